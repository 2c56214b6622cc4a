package app.verify;

/**
 * 키 홀더와 세션 상태 홀더를 쌍으로 묶는 데이터 클래스
 */
public final class SessionPair2 {
    public final Settings2 keyHolder;
    public final StepPresenter sessionHolder;

    /**
     * Both references are stored as given, without null checks.
     */
    public SessionPair2(Settings2 keyHolder, StepPresenter sessionHolder) {
        this.keyHolder = keyHolder;
        this.sessionHolder = sessionHolder;
    }
}
