/*
 * Coordinates a chip-reading session through delayed posts on the main thread. requestAsync posts
 * the result to the session's worker thread and schedules the session timeout one second later.
 * checkAndCancel looks at the shared scan status: for a listed set of session states it delays the
 * cancel click by one second, and otherwise it reports CANCEL to the navigator at once. Both
 * delayed posts share the one main-looper handler.
 */
package app.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ProgressController {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created with this during field initialisation, before the constructor body has set session,
     * listener and clock.
     */
    public final ChipReadingCallbacks timeoutTask = new ChipReadingCallbacks(this);
    public final ChipFlowPresenter session;
    public final ResultListener5 listener;
    public final ScanStatusManager clock;

    public ProgressController(Context context, ChipRequestParams settings, ResultListener5 callback) {
        this.session = ComponentFactory.createComponent(context, settings);
        this.listener = callback;
        // The clock is the shared ScanStatusManager, so the status read here is whatever any other
        // component last stored there.
        this.clock = SharedInstanceProvider.getSharedInstance();
    }

    public final void checkAndCancel() {
        ApduRequest captureState = this.clock.getStatus();
        // With no status at all, control falls through to the immediate CANCEL failure.
        if (captureState != null) {
            // Matching is by ordinal, so reordering the session enum changes which states get the
            // delayed cancel; for example ordinal 3 delays, while ordinal 9 reports CANCEL at
            // once.
            switch (captureState.session.ordinal()) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                case 11:
                case 12:
                case 28:
                case 29:
                case 32:
                case 33:
                case 36:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 60:
                case 69:
                case 70:
                case 71:
                case 73:
                case 74:
                case 75:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                case 90:
                case 91:
                case 92:
                    mainHandler.postDelayed(session::onCancelClick, 1000L);
                    return;
                default:
                    break;
            }
        }

        session.navigator.onFailure(ResultCode.CANCEL);
    }

    public final void requestAsync(ResultPayload apiResult) {
        ChipFlowPresenter session = this.session;
        ((WorkerThread) session.scheduler).post(new ResultDispatch(session, apiResult));
        mainHandler.postDelayed(this.session::scheduleTimeout, 1000L);
    }
}
