/*
 * Uncaught exception handler for the card reading flow. It logs the throwable through the
 * presenter's analytics navigator, reports an UNEXPECTED status and re-renders the current card
 * state. It then restores the fragment's previous default handler and hands the crash to it.
 */
package app.verify;

import java.util.Objects;

/**
 * 카드 판독 플로우 중 예기치 않은 오류가 발생했을 때
 * 앱의 에러 처리기(notifier)로 스택 정보를 알리기 위한 핸들러
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    public final ChipVerificationFragment2 owner;

    public CrashReporter(ChipVerificationFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        thread.toString();
        throwable.toString();
        owner.logger.getClass();
        CardReadPresenter presenter = owner.presenter;
        Objects.toString(thread);
        Objects.toString(throwable);
        presenter.host.getClass();
        ((AnalyticsReporter) presenter.navigator).logException("UncaughtException", throwable);
        presenter.model.scheduler.notifyStatus(ErrorCode.UNEXPECTED, -1);
        presenter.renderCardState(presenter.model.camera.presenter.state);
        // The previous handler is restored before the crash is passed on, so later uncaught
        // exceptions go straight to it.
        Thread.setDefaultUncaughtExceptionHandler(owner.previousHandler);
        ProcessorRegistry.passOnMainThreadCrash(owner.previousHandler, thread, throwable);
    }
}
