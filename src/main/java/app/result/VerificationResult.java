package app.result;

/**
 * The optional checks of a verification as the SDK reports them; each part is null when not done.
 */
public final class VerificationResult {
    public final ScoreResult score;
    public final MatchResult match;
    public final FlagResult flag;

    public VerificationResult(ScoreResult score, MatchResult match, FlagResult flag) {
        this.score = score;
        this.match = match;
        this.flag = flag;
    }
}
