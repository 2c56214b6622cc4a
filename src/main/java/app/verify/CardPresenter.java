/*
 * Presenter for the card-reading flow, registered with its model in five listener roles so that
 * model and view callbacks arrive here. Each callback does one of two things: it posts a
 * CaptureStateListener render task on the chip-processing worker, or it passes the model's current
 * session state (model.document.timeoutHolder.holder) to handleState, which shows an error dialog
 * on the view. showGuideline turns that same session state into a MynaStep for the card view, and
 * reportError logs the formatted error code as an analytics event. scheduleStop and onStop post
 * their work on the same worker rather than running it on the caller's thread.
 */
package app.verify;

import java.util.ArrayList;

public final class CardPresenter implements FeedbackListener, ResultListener3, CompletionCallback, VisibilityListener2, ActionListener {
    public final DebugLogger host;
    public final ErrorReporter navigator;
    public final StateHolder2 model;
    /**
     * All posted work (renders, release and stop) goes through this chip-processing dispatcher,
     * cast to WorkerThread at each post.
     */
    public final Dispatcher2 taskRunner = ProcessorRegistry.chipProcessing();
    public Tag5 view;
    public ResultCallback3 cardReader;

    public CardPresenter(DebugLogger host, ErrorReporter navigator, StateHolder2 model) {
        this.host = host;
        this.navigator = navigator;
        this.model = model;
        // Each setter stores this presenter in one role; the overridden callbacks below are
        // reached through these registrations.
        model.setPhase(this);
        model.setProfile(this);
        model.setListener(this);
        model.setDocument(this);
        model.setConsent(this);
    }

    @Override
    public final void onFirstAction() {
        scheduleRender();
    }

    @Override
    public final void onSecondAction() {
        handleState(this.model.document.timeoutHolder.holder);
    }

    public final void scheduleRender() {
        ((WorkerThread) this.taskRunner).post(new CaptureStateListener(this));
    }

    /**
     * Acts only when the session's card type is the first constant (ordinal 0); a null or other
     * type returns without touching the view. A mode that resolves to 0 or 1 always gives the
     * guideline step; 2 picks a step from the current result. For example, mode 2 with a step of
     * ordinal 3 gives MYNA_READING_PROCESSING_SECOND.
     */
    public final void showGuideline(ChipSessionState w) {
        MynaStep mynaStep;
        MyNumberCardType cardType = w.getSession();
        if (cardType == null || cardType.ordinal() != 0) {
            return;
        }
        ChipReadingStep step = (ChipReadingStep) w.getCurrentResult();
        switch (StateMapper.resolve(w.mode)) {
            case 0:
                mynaStep = MynaStep.MYNA_READING_GUIDELINE;
                break;
            case 1:
                mynaStep = MynaStep.MYNA_READING_GUIDELINE;
                break;
            case 2:
                switch (step.ordinal()) {
                    case 0:
                    case 1:
                        mynaStep = MynaStep.MYNA_READING_GUIDELINE;
                        break;
                    case 2:
                        mynaStep = MynaStep.MYNA_READING_PROCESSING_FIRST;
                        break;
                    case 3:
                        mynaStep = MynaStep.MYNA_READING_PROCESSING_SECOND;
                        break;
                    case 4:
                        mynaStep = MynaStep.MYNA_READING_PROCESSING_THIRD;
                        break;
                    default:
                        mynaStep = null;
                        break;
                }
                break;
            // Any other resolved mode leaves mynaStep null, so the card view is not updated.
            default:
                mynaStep = null;
                break;
        }
        if (mynaStep != null) {
            ((MynaFlowFragment) this.view).updateCardViewOnUiThread(mynaStep);
        }
    }

    /**
     * Without error info the code is "IT99999"; otherwise it is formatted for MY_NUMBER_CARD, and
     * a null result means nothing is logged. The event carries the transaction built with "59" and
     * one errorKpiCode entry.
     */
    public final void reportError(ChipSessionState w) {
        ApduRequest errorInfo = w.errorInfo;
        String code2 = errorInfo == null ? "IT99999" : ErrorCodeFormatter.format(errorInfo, CardCategory.MY_NUMBER_CARD);
        if (code2 == null) {
            return;
        }
        ErrorReporter sink = this.navigator;
        Quad transaction = RequestException.buildError(w.session, "59");
        ArrayList arrayList = new ArrayList<>();
        String transactionId = transaction.toString();
        arrayList.add(new KpiEntry("errorKpiCode", code2));
        ((AnalyticsReporter) sink).logEvent(new EventPayload(transactionId, arrayList));
    }

    /**
     * Nothing is shown for an aborted session or one with no recorded error.
     */
    public final void handleState(ChipSessionState w) {
        if (w.aborted) {
            return;
        }
        ApduRequest errorInfo = w.errorInfo;
        if (errorInfo == null) {
            return;
        }
        // A resolved DialogType wins; the ResultScreen error dialog, titled with the error's name
        // and worded with its description, is used only when no DialogType matches.
        DialogType detectErrorType = DialogType.resolve(w);
        if (detectErrorType != null) {
            MynaFlowFragment fragment = (MynaFlowFragment) this.view;
            fragment.getClass();
            FragmentLauncher.showDialogDelayed(fragment, new NameDialogLauncher(detectErrorType));
            fragment.presenter.getClass();
            return;
        }
        ErrorType errorDialogInfo = ResultScreen.resolve(w);
        String str = errorInfo.name;
        String str2 = errorInfo.description;
        errorDialogInfo.title = str;
        errorDialogInfo.message = str2;
        MynaFlowFragment dialogFragment = (MynaFlowFragment) this.view;
        dialogFragment.getClass();
        FragmentLauncher.showDialogOnUiThread(dialogFragment, new ChipDialogShower(errorDialogInfo));
        dialogFragment.presenter.getClass();
    }

    @Override
    public final void onComplete() {
        scheduleRender();
    }

    @Override
    public final void onError() {
        ((MynaFlowFragment) this.view).hideProgressOnUiThread();
        handleState(this.model.document.timeoutHolder.holder);
    }

    @Override
    public final void onStart() {
        handleState(this.model.document.timeoutHolder.holder);
    }

    @Override
    public final void onShow() {
        scheduleRender();
    }

    @Override
    public final void onHide() {
        handleState(this.model.document.timeoutHolder.holder);
    }

    /**
     * Progress is hidden every time, but a new render is scheduled only when the fragment
     * presenter's session mode is exactly 1.
     */
    @Override
    public final void onResult() {
        ((MynaFlowFragment) this.view).hideProgressOnUiThread();
        MynaFlowFragment fragment = (MynaFlowFragment) this.view;
        fragment.stateHolder.getClass();
        CardPresenter presenter = fragment.presenter;
        if (presenter.model.document.timeoutHolder.holder.mode == 1) {
            presenter.scheduleRender();
        }
    }

    /**
     * Posts a ControllerRelease task for this presenter on the worker.
     */
    @Override
    public final void onStop() {
        ((WorkerThread) this.taskRunner).post(new ControllerRelease(this));
    }

    /**
     * Queues stopReader on the worker so it runs off the caller's thread.
     */
    public final void scheduleStop() {
        VerificationStep task = this::stopReader;
        ((WorkerThread) this.taskRunner).post(task);
    }

    public final void stopReader() {
        ((ScanSessionDeps) this.model.profile).start();
        // The new session waits in INIT_START for its API info (ScanSessionDeps), so it is loaded here.
        this.model.liveness.loadApiInfo();
    }
}
