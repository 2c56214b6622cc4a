/*
 * Runs the NFC chip-reading screen of an identity check, and serves as both the presenter's view
 * and the target of card, PIN, dialog and lifecycle callbacks. onAttach builds the
 * ChipFlowPresenter or keeps the existing one, and creates the ChipReader. When the host activity
 * is a ResultCallback3, it also makes this fragment the presenter's view and the activity its
 * navigator. onViewCreated then binds the views and renders the ChipSessionState held in the
 * presenter's EventHub. Most incoming events are forwarded to the presenter, with work posted to
 * its WorkerThread or run on the UI thread. Dialogs go through FragmentLauncher or
 * LifecycleSafeDispatcher, and a logging uncaught-exception handler is installed and later
 * restored around the read.
 */
package app.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.res.ColorIds;
import app.res.ViewIds;

import asia.liquidinc.ekyc.applicant.common.ui.LifecycleSafeDispatcher;
import asia.liquidinc.ekyc.applicant.common.ui.ProgressOverlayView;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipHeaderView;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipMyNumberCardView;

import java.util.ArrayList;
import java.util.Objects;

public class ChipReadingFragment extends Fragment implements ResultListener5, ChipScanView, IntentHandler, CardStateListener, ChipNfcErrorCallback, CaptureCallbacks, ChipViewCallback, RestartDialogListener, CompletionListener, Marker5, ResultCallback8 {

    public static final int STATE_IDLE = 0;

    public final DebugLogger logger = ObjectFactory.createDefaultState();
    /**
     * Captured when the fragment is constructed, before registerUncaughtHandler replaces the
     * process default, so restoreUncaughtHandler can put it back; it is null when no default was
     * set.
     */
    public final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Passed to postChipRequest in handleRequest as the receiver of the chip read's results.
     */
    public final ReadingCallbacks callbacks = new ReadingCallbacks(this);
    /**
     * Created in onAttach only while still null, so the same instance reattached keeps its
     * presenter and session state.
     */
    public ChipFlowPresenter presenter;
    /**
     * Added to the activity's back-press dispatcher in onActivityCreated and removed in onDetach.
     */
    public BackPressCallback4 lifecycleObserver;
    /**
     * Set in onAttach only when the host activity is a ResultCallback3; handleIntent returns early
     * while it is null.
     */
    public ChipReader flowController;

    /**
     * These three views are assigned in bindViews, so showProgress and hideProgress need bindViews
     * to have run.
     */
    public ChipHeaderView headerView;
    public ChipMyNumberCardView numberCardView;
    public ProgressOverlayView progressOverlay;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChipFlowPresenter pr = this.presenter;
        // A null bundle means this is a fresh creation, so the shared state is reset and the
        // session started only once. On recreation the stored state is only rebound and rendered
        // again.
        if (savedInstanceState == null) {
            pr.hub.resetAction.run();
            pr.scheduleCancel();
        }
        // bindViews is reached through presenter.view, which onAttach sets to this fragment for a
        // ResultCallback3 host.
        pr.view.bindViews();
        // Renders the current state in both cases, so a recreated view shows the same step and
        // error it had before.
        pr.reportReadProgress(pr.hub.sessionHolder.holder.holder);

    }

    @Override
    public final void handleRequest(RequestWrapper2 wrapper) {
        // The request must be a SignedRequest, or this cast throws ClassCastException. Its PIN is
        // set on the reader before the read so that it is present when the read begins.
        SignedRequest request = (SignedRequest) wrapper;
        flowController.requestPin(request.getKey(), request.getValue());

        // A request with a second credential sets that PIN too, also before the read.
        if (wrapper instanceof PinRequest) {

            PinRequest pairedRequest = (PinRequest) wrapper;
            flowController.requestPin(pairedRequest.getExtraKey(), pairedRequest.getExtraValue());
        }

        // Both casts are to SignedRequest, so a PinRequest only gets here if it is also a
        // SignedRequest; the read result is delivered to callbacks.
        flowController.postChipRequest((SignedRequest) wrapper, callbacks);
    }

    @Override
    public final void onSessionChanged(ChipScreen displayState, ChipSessionState state) {
        // May be called off the UI thread, so the preview is posted to the UI thread; it is
        // dropped when the fragment has no activity.
        ShowPreviewRunnable r = new ShowPreviewRunnable(this, displayState, state);

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(r);
        }
    }

    public final void onNextClicked(View v) {
        ChipFlowPresenter pr = this.presenter;
        // The next info must be handed over before the flow goes on, which runs with whatever info
        // is set.
        pr.onUpdate(numberCardView.getNextInfo());

        pr.refreshFlow();
    }

    @Override
    public final void onCardReady(ErrorDetail error) {
        logger.getClass();
        presenter.onError(error);
    }
    /**
     * Posts the payload to the presenter's worker thread, then after a fixed 1000 ms on the main
     * looper asks the presenter to schedule its timeout; the delay does not wait for the worker,
     * and the lambda reads this.presenter when it fires rather than the local taken at entry.
     */
    public final void dispatchResult(ResultPayload payload){
        ChipFlowPresenter presenter = this.presenter;
        ((WorkerThread) presenter.scheduler).post(new ResultDispatch(presenter, payload));
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> this.presenter.scheduleTimeout(), 1000L);
    }
    @Override
    public final void handleIntent(Intent intent) {
        final ChipReader controller = this.flowController;
        // Without a reader, for example when the host is not a ResultCallback3, the intent is
        // ignored.
        if (controller == null) {
            logger.getClass();
            return;
        }

        Objects.toString(intent);
        controller.resultPolicy.getClass();
        // readIntent yields a result code that fromResultCode turns into an ErrorDetail, with null
        // meaning no error; a failure goes to the reader's event sink as onCardFailed.
        ErrorDetail error = ErrorEvents.fromResultCode(controller.chipApi.readIntent(intent), controller.config);
        if (error != null) {
            controller.eventSink.onCardFailed(error);
        }
        // The confirm step is posted to the worker whether or not an error was reported above.
        ChipFlowPresenter pr = this.presenter;
        pr.context.getClass();
        ((WorkerThread) pr.scheduler).post(new ConfirmCallback2(pr));
    }

    @Override
    public final void onViewModelChanged(ChipReadingViewModel viewModel) {
        // Submitted through the LifecycleSafeDispatcher registered in onAttach, so the dialog work
        // runs with the FragmentManager the dispatcher hands it.
        LifecycleSafeDispatcher.forFragment(this)
                .submit((FragmentManagerListener) manager ->
                        showOrUpdateReadingDialog(viewModel, manager)
                );
        this.presenter.getClass();
    }

    @Override
    public final void onDone() {
        ChipFlowPresenter pr = this.presenter;
        // Reports CANCEL to the navigator, which onAttach set to the host activity.
        pr.navigator.onFailure(ResultCode.CANCEL);
    }

    @Override
    public final void onReadingStarted() {
        this.presenter.getClass();
    }

    public final void onScanQrCodeClicked() {
        ChipRequestHolder holder = this.presenter.model;
        ErrorReporter reporter = holder.errorReporter;

        // Builds an error from the request parameters with code "29" and logs it as an analytics
        // event with an empty issue list; the reporter must be an AnalyticsReporter or the cast
        // throws.
        Quad message = RequestException.buildError(holder.params, "29");
        ArrayList issues = new ArrayList<>();

        EventPayload event;
        String text = message.toString();
        event = new EventPayload(text, issues);

        ((AnalyticsReporter) reporter).logEvent(event);
    }

    /**
     * Keeps one reading dialog under the fixed tag: an existing one is rebound to the new view
     * model. Otherwise a new one is created, carrying the view model's enum name in its arguments,
     * which the FragmentManager keeps across recreation.
     */
    public static void showOrUpdateReadingDialog(ChipReadingViewModel viewModel,
                                                 FragmentManager fragmentManager) {
        Fragment existing =
                fragmentManager.findFragmentByTag("document.chip.wa.ui.ChipReadingDialogFragment");

        ChipReadingDialogFragment fragment =
                existing instanceof ChipReadingDialogFragment
                        ? (ChipReadingDialogFragment) existing
                        : null;

        if (fragment == null) {
            Bundle args = new Bundle();
            args.putString("viewModel", viewModel.name());

            fragment = new ChipReadingDialogFragment();
            fragment.setArguments(args);

            // If the tag is held by a fragment of another type, fragment is null above, so a new
            // dialog is built but not shown here.
            if (fragmentManager.findFragmentByTag("document.chip.wa.ui.ChipReadingDialogFragment") == null) {
                fragment.show(fragmentManager, "document.chip.wa.ui.ChipReadingDialogFragment");
            }
        } else {
            fragment.bindViewModel(viewModel);
        }
    }

    @Override
    public final void onRetry(DialogType dialogType) {
        ChipFlowPresenter pr = this.presenter;

        EventHub hub = pr.hub;
        ChipSessionState state = hub.sessionHolder.holder.holder;

        // These error codes only clear the error instead of resetting the session.
        if (state.errorInfo != null && state.errorInfo.session != null) {
            switch (state.errorInfo.session.ordinal()) {
                case 10:
                case 11:
                case 12:
                    // These steps match onReset: the error is cleared, the cache updated and the
                    // status reset, but the session itself is kept.
                    state.errorInfo = null;
                    hub.completionStep.updateSessionCache();
                    hub.cleanupStep.resetStatus();
                    pr.reportReadProgress(state);
                    return;
                default:
                    break;
            }
        }

        // Any other error, or none, resets the whole session and the binding's model, re-renders,
        // then posts a FlowStepCallback to the worker; the case labels above depend on the enum's
        // declaration order.
        state.reset();
        hub.binding.settings.model = null;
        pr.reportReadProgress(state);

        ((WorkerThread) pr.scheduler).post(new FlowStepCallback(pr));
    }

    public final void showProgress() {
        progressOverlay.setVisibility(View.VISIBLE);
    }

    public final void onSwitchFunction() {
        // Shown on the UI thread through FragmentLauncher, as the quit dialog is in onQuit.
        FragmentLauncher.showDialogOnUiThread(
                this,
                new SwitchFunctionAction()
        );
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Added without a lifecycle owner, so the callback stays active until onDetach removes it.
        this.lifecycleObserver = new BackPressCallback4(this);
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this.lifecycleObserver);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Registered here and unregistered in onDestroy; every dispatcher submit in this class
        // goes through this registration.
        LifecycleSafeDispatcher.register(this);

        // The request is read from requireArguments, so the fragment must be created with
        // arguments or it throws IllegalStateException.
        if (this.presenter == null) {
            this.presenter = ComponentFactory.createComponent(context, ChipRequestFactory.fromBundle(this.requireArguments()));
        }

        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        // Only a ResultCallback3 host gets a reader and becomes the navigator; otherwise the
        // presenter is told of the attach error and flowController stays null.
        if (activity instanceof ResultCallback3) {
            this.flowController = NfcSupportFactory.create(activity, this);
            Object callback = activity;
            ChipFlowPresenter presenter = this.presenter;
            presenter.view = this;
            presenter.navigator = (ResultCallback3) callback;
        } else {
            this.presenter.onAttachError();
        }

    }

    @Override
    public final void onFirstAction() {
        // Starts the chip API and reads at once; a non-null ErrorDetail from the read is delivered
        // to the reader's event sink as onCardReady.
        this.flowController.resultPolicy.getClass();
        this.flowController.chipApi.start();

        ChipReader reader = this.flowController;
        reader.resultPolicy.getClass();
        ErrorDetail err = ErrorEvents.fromResultCode(reader.chipApi.read(), reader.config);
        if (err != null) {
            reader.eventSink.onCardReady(err);
        }

    }

    @Override
    public final void onSecondAction() {
        // Checked in order: no NFC hardware, then NFC switched off. Each reports its ErrorCode
        // with -1 and dispatches the current state. With NFC on, the flow is refreshed only when
        // the session mode is 1.
        if (!this.flowController.hasNfcFeature()) {
            this.logger.getClass();

            presenter.getClass();
            ErrorCode errorCode = ErrorCode.UNSUPPORTED_DEVICE_NFC;
            presenter.hub.tracker.reportStatus(errorCode, -1);

            presenter.dispatchReadState(presenter.hub.sessionHolder.holder.holder);

        } else if (this.flowController.isNfcEnabled()) {
            this.logger.getClass();
            ChipFlowPresenter pr = this.presenter;
            if (pr.hub.sessionHolder.holder.holder.mode == 1) {
                pr.refreshFlow();
            }

        } else {
            this.logger.getClass();

            presenter.getClass();
            ErrorCode errorCode = ErrorCode.NFC_DISABLED;
            presenter.hub.tracker.reportStatus(errorCode, -1);

            presenter.dispatchReadState(presenter.hub.sessionHolder.holder.holder);

        }
    }

    public final void onPageSelected(int index) {
        flowController.resultPolicy.getClass();
        // The card library (VelbeBexClient) has no page of its own to select, so a page only
        // initialises the reader again.
        flowController.reportCardStatus();
    }

    @Override
    public final void bindViews() {
        View root = this.getView();
        // With no view the method returns and the earlier view references stay as they were.
        if (root == null) {
            return;
        }

        headerView = root.findViewById(ViewIds.chipHeaderView);
        // The header's back button schedules a presenter refresh.
        headerView.setBackButtonListener(v -> this.presenter.scheduleRefresh());

        numberCardView = root.findViewById(ViewIds.chipMyNumberCardView);
        numberCardView.setNextButtonListener(this::onNextClicked);
        numberCardView.setOnSwitchFunctionListener(this::onSwitchFunction);
        // Credential edits from the card view reach the presenter together with the display state
        // they came from.
        numberCardView.setOnViewUpdatedListener((displayState, update) ->
                this.presenter.onCredentialInput(displayState, update));

        numberCardView.setOnClickScanQrCodeButtonListener(this::onScanQrCodeClicked);
        progressOverlay = root.findViewById(ViewIds.progressOverlayView);
    }

    @Override
    public final void onQuit() {
        QuitReason quitReason = QuitReason.QUIT_VERIFY_CHIP;

        FragmentLauncher.showDialogOnUiThread(
                this,
                new QuitIdentifyChipAction()
        );
    }

    @Override
    public final void onResult(ResultCode resultCode) {
        ChipFlowPresenter pr = this.presenter;
        // OK publishes the result and anything else runs the hub listener; resetAction runs last
        // either way, the same reset onViewCreated does on a fresh start.
        if (resultCode == ResultCode.OK) {
            pr.hub.resultPublisher.run();
        } else {
            pr.hub.listener.execute();
        }
        pr.hub.resetAction.run();
    }

    @Override
    public final void onMultiWindowUnsupported() {
        MultiWindowState state = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;
        FragmentLauncher.showDialogOnUiThread(
                this,
                (activity, fragmentManager) ->
                        MultiWindowErrorDialogFragment.newInstance(state).showOnce(fragmentManager)
        );
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(ColorIds.chipReadingLayout, container, false);
    }

    @Override
    public final void registerUncaughtHandler() {
        logger.getClass();

        // One handler replaces the process default and is also registered under key 3 in
        // ProcessorRegistry; restoreUncaughtHandler undoes both.
        UncaughtExceptionLogger handle = new UncaughtExceptionLogger(this);
        Thread.setDefaultUncaughtExceptionHandler(handle);
        ProcessorRegistry.setUncaughtHandlers(3, handle);
    }

    @Override
    public final void onDetach() {
        // The callback is removed before super.onDetach, so back presses stop reaching this
        // fragment once it detaches.
        this.lifecycleObserver.remove();
        super.onDetach();
    }

    @Override
    public final void onProgressStart() {
        // Both progress callbacks may arrive off the UI thread and are skipped when the fragment
        // has no activity.
        Runnable showProgressCallback = this::showProgress;

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(showProgressCallback);
        }
    }

    @Override
    public final void onProgressEnd() {
        Runnable hideProgressRunnable = this::hideProgress;

        Activity currentActivity = getActivity();
        if (currentActivity != null) {
            currentActivity.runOnUiThread(hideProgressRunnable);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LifecycleSafeDispatcher.unregister(this);
    }

    @Override
    public final void onErrorShown(ChipCardErrorCode errorType) {
        // As with the reading dialog, the error dialog is shown only through the dispatcher's
        // FragmentManager.
        LifecycleSafeDispatcher.forFragment(this)
                .submit(
                        (FragmentManagerListener) manager -> showErrorDialog(errorType, manager)
                );
        this.presenter.getClass();
    }

    @Override
    public final void onNameRequested(DialogType dialogType) {
        // Uses the delayed launcher, while the other dialogs here use showDialogOnUiThread.
        FragmentLauncher.showDialogDelayed(
                this,
                new NameFragmentLauncher(dialogType)
        );

        this.presenter.getClass();
    }

    @Override
    public final void onConfirmRequested(ErrorType viewModel) {
        FragmentLauncher.showDialogOnUiThread(
                this,
                new ConfirmDialogLauncher(viewModel)
        );

        this.presenter.getClass();
    }

    @Override
    public final void onCardFailed(ErrorDetail errorDetail) {
        this.logger.getClass();
        this.presenter.onError(errorDetail);
    }

    @Override
    public final void onCancel() {
        ChipFlowPresenter pr = this.presenter;
        EventHub hub = pr.hub;
        ChipSessionState state = hub.sessionHolder.holder.holder;
        // The error is cleared before CANCEL is reported; onDone reports CANCEL and leaves the
        // state unchanged.
        state.errorInfo = null;

        pr.navigator.onFailure(ResultCode.CANCEL);
    }

    @Override
    public final void onCardCanceled(ErrorDetail errorDetail) {
        logger.getClass();
        presenter.onError(errorDetail);
    }

    @Override
    public final void onResult(QuitReason reason) {
        ChipFlowPresenter pr = this.presenter;
        ChipSessionState state = pr.hub.sessionHolder.holder.holder;

        // This depends on declaration order: only the QuitReason constant with ordinal 1 marks the
        // session finished and quits, and FORGOT_PIN (2) quits with that error. Every other
        // reason is ignored.
        if (reason.ordinal() == 1) {
            state.finished = true;
            pr.onCancelClick();
        } else if (reason == QuitReason.FORGOT_PIN) {
            // In both branches finished is set before onCancelClick runs.
            state.finished = true;
            pr.hub.tracker.reportStatus(ErrorCode.IC_CHIP_FORGOT_PIN, -1);
            pr.onCancelClick();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        ChipFlowPresenter pr = this.presenter;
        pr.context.getClass();
        // Reached through presenter.view, so onAttach must have set the view; the handler from
        // registerUncaughtHandler is dropped each time the screen pauses.
        pr.view.restoreUncaughtHandler();
    }

    @Override
    public final void onCardDone(ErrorDetail errorDetail) {
        DebugLogger l = this.logger;
        int code = errorDetail.errorCode;
        l.getClass();

        ChipFlowPresenter p = this.presenter;
        // onCardReady, onCardFailed, onCardCanceled and this method all pass their ErrorDetail to
        // presenter.onError.
        p.onError(errorDetail);

    }
    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, since the window mode can change while paused, and handed to
        // the presenter.
        boolean inMultiWindow = MultiWindowUtils.isInMultiWindow(getActivity());
        presenter.onMultiWindowChanged(inMultiWindow);
    }
    @Override
    public final void onResult(MultiWindowState state) {
        ChipFlowPresenter pr = this.presenter;
        pr.getClass();
        // Depends on declaration order: only ordinal 0 reports MULTI_WINDOW_UNSUPPORTED and
        // cancels, and any other state is ignored.
        if (state.ordinal() == 0) {
            pr.hub.tracker.reportStatus(ErrorCode.MULTI_WINDOW_UNSUPPORTED, -1);
            pr.navigator.onFailure(ResultCode.CANCEL);
        }
    }
    @Override
    public final void restoreUncaughtHandler() {
        this.logger.getClass();

        Thread.UncaughtExceptionHandler defaultHandler =
                this.defaultExceptionHandler;

        // A null saved default is not set back, so the process default stays as it is; the
        // registry entry under key 3 is cleared either way.
        if (defaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }

        ProcessorRegistry.clearUncaughtHandlers(3);
    }

    @Override
    public final void onFragmentManagerReady() {
        // Dismisses the reading dialog through the dispatcher, as finishReadingDialog needs a
        // FragmentManager.
        LifecycleSafeDispatcher.forFragment(this)
                .submit((FragmentManagerListener) ChipReadingFragment::finishReadingDialog);
    }

    @Override
    public final void onReset() {
        ChipFlowPresenter pr = this.presenter;
        EventHub hub = pr.hub;
        ChipSessionState state = hub.sessionHolder.holder.holder;
        // This matches the error-only branch of onRetry: it clears the error, goes back to the
        // step that asks for the card, and re-renders without resetting the session.
        state.errorInfo = null;
        hub.completionStep.updateSessionCache();
        pr.hub.cleanupStep.resetStatus();
        pr.reportReadProgress(state);
    }

    public final void hideProgress() {
        progressOverlay.setVisibility(View.GONE);
    }

    public static void finishReadingDialog(FragmentManager manager) {
        Fragment existing =
                manager.findFragmentByTag("document.chip.wa.ui.ChipReadingDialogFragment");

        ChipReadingDialogFragment dialog =
                existing instanceof ChipReadingDialogFragment
                        ? (ChipReadingDialogFragment) existing
                        : null;

        // isAdded skips a dialog found by tag that is no longer added; when no dialog is found,
        // nothing happens.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
    }

    /**
     * Unlike showOrUpdateReadingDialog, no existing dialog is looked up by tag; a new one is built
     * on each call and handed to showOnce.
     */
    public static void showErrorDialog(ChipCardErrorCode errorType,
                                       FragmentManager fragmentManager) {

        ChipNfcErrorDialogFragment dialog = new ChipNfcErrorDialogFragment();

        Bundle args = new Bundle();
        args.putString("name", errorType.name());
        dialog.setArguments(args);

        dialog.showOnce(fragmentManager);
    }
}
