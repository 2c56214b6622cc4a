/*
 * Hosts the chip-reading screen and is the view and callback target for a CardReadPresenter and a
 * CardPinSession. Calls from reader or worker code are moved onto the UI thread with
 * runOnUiThread, which is skipped when no activity is attached, and dialogs go through
 * LifecycleSafeDispatcher or FragmentLauncher. onAttach must run first: it creates the presenter
 * once, builds the controller and points the presenter at this fragment and its host, which
 * onViewCreated then relies on. The back-press callback, the uncaught-exception handler and the
 * dispatcher registration are each set up and torn down by paired methods.
 */
package app.verify;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.mynumber.params.PinKey;
import app.res.LayoutIds;
import app.res.ViewIds;

import asia.liquidinc.ekyc.applicant.common.ui.LifecycleSafeDispatcher;
import asia.liquidinc.ekyc.applicant.common.ui.ProgressOverlayView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipDriverLicenseView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipHeaderView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberCardView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipPermanentView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipResidenceCardView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.LiquidChipResidenceCardInputDataView;

public class ChipVerificationFragment extends Fragment implements FaceEventListener, DetectionCallback, Marker, CardStateListener, DocumentObserver, ChipViewCallback, StepListener, ChipNfcErrorCallback, RestartDialogListener, ResultCallback8, CompletionListener {
    public static final int DEFAULT_VALUE;
    public CardReadPresenter presenter;
    public BackPressHandler lifecycleObserver;
    public CardPinSession controller;
    public ChipHeaderView headerView;
    public ChipDriverLicenseView driverLicenseView;
    public ChipMyNumberCardView myNumberCardView;
    public ChipResidenceCardView residenceCardView;
    public ChipPermanentView permanentView;
    public ProgressOverlayView progressOverlay;
    public final DebugLogger logger = ObjectFactory.createDefaultState();
    /**
     * Captured at construction, before installCrashHandler replaces the process-wide handler, so
     * that restoreExceptionHandler can put this one back.
     */
    public final Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * One listener per document type handled in onPinEntered, created once so the same instance
     * goes to every result task for that type.
     */
    public final RecognitionListener driverLicenseListener;
    public final FragmentEventListener fragmentListener;
    public final ServiceListener serviceListener;
    public final EventRelay eventRelay;

    static {
        DEFAULT_VALUE = 0;
    }

    public ChipVerificationFragment() {
        this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.driverLicenseListener = new RecognitionListener(this);
        this.fragmentListener = new FragmentEventListener(this);
        this.serviceListener = new ServiceListener(this);
        this.eventRelay = new EventRelay(this);
    }

    /**
     * Static so it can serve as a FragmentManagerListener method reference in
     * dismissReadingDialog. A fragment under the tag that is not a ReadingDialogFragment, or one
     * not yet added, is left alone.
     */
    public static void hideReadingDialog(FragmentManager fragmentManager) {
        ReadingDialogFragment readingDialogFragment;
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag("document.chip.he.ui.ChipReadingDialogFragment");
        if (findFragmentByTag instanceof ReadingDialogFragment) {
            readingDialogFragment = (ReadingDialogFragment) findFragmentByTag;
        } else {
            readingDialogFragment = null;
        }
        if (readingDialogFragment != null && readingDialogFragment.isAdded()) {
            readingDialogFragment.dismiss();
        }
    }

    /**
     * The dialog receives only the enum constant's name under "name", and display goes through the
     * dialog's showOnce.
     */
    public static void showInfoDialog(ChipCardErrorCode infoType, FragmentManager fragmentManager) {
        ChipNfcErrorDialogFragment infoDialogFragment = new ChipNfcErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", infoType.name());
        infoDialogFragment.setArguments(bundle);
        infoDialogFragment.showOnce(fragmentManager);
    }

    /**
     * Reuses an existing reading dialog by updating its view model in place, so repeated state
     * changes do not stack dialogs, while a new dialog gets the enum name under "viewModel". The
     * second tag lookup matters only when a fragment of another type holds the tag: then nothing
     * is shown.
     */
    public static void showOrUpdateReadingDialog(ReadStatus readingViewModel, FragmentManager fragmentManager) {
        ReadingDialogFragment readingDialogFragment;
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag("document.chip.he.ui.ChipReadingDialogFragment");
        if (findFragmentByTag instanceof ReadingDialogFragment) {
            readingDialogFragment = (ReadingDialogFragment) findFragmentByTag;
        } else {
            readingDialogFragment = null;
        }
        if (readingDialogFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("viewModel", readingViewModel.name());
            ReadingDialogFragment readingDialogFragment2 = new ReadingDialogFragment();
            readingDialogFragment2.setArguments(bundle);
            if (fragmentManager.findFragmentByTag("document.chip.he.ui.ChipReadingDialogFragment") == null) {
                readingDialogFragment2.show(fragmentManager, "document.chip.he.ui.ChipReadingDialogFragment");
            }
        } else {
            readingDialogFragment.updateViewModel(readingViewModel);
        }
    }

    /**
     * Reader state changes may arrive off the UI thread, so the update is posted to it and skipped
     * if the fragment has no activity; the residence card and driver licence variants follow the
     * same rule.
     */
    @Override
    public final void onMyNumberCardStateChanged(MyNumberReadStep myNumberCardState) {
        MyNumberCardStateTask myNumberCardStateTask = new MyNumberCardStateTask(this, myNumberCardState);
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(myNumberCardStateTask);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        CardReadPresenter presenter = this.presenter;
        presenter.pendingView.bindViews();
        presenter.updateChipGuidance(presenter.model.camera.presenter.state);
        if (bundle == null) {
            presenter.scheduleSetup();
        }
    }

    @Override
    public final void onResidenceCardStateChanged(ResidenceCardReadStep residenceCardState) {
        ResidenceCardViewUpdater residenceCardViewUpdater = new ResidenceCardViewUpdater(this, residenceCardState);
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(residenceCardViewUpdater);
        }
    }

    /**
     * onCardReady, onCardFailed, onCardCanceled and onCardDone all forward the ErrorDetail to
     * presenter.onAuthResult; which callback fired is not passed on.
     */
    @Override
    public final void onCardReady(ErrorDetail errorDetail) {
        this.logger.getClass();
        this.presenter.onAuthResult(errorDetail);
    }

    /**
     * Submits the card data on the presenter's task runner, then schedules resumeReading on the
     * main looper 1000 ms later; the delay is a fixed time, not tied to the submit task finishing.
     */
    public final void onContinueRequested(CardData cardData) {
        CardReadPresenter presenter = this.presenter;
        Dispatcher2 executor = presenter.taskRunner;
        SubmitCardDataTask submitCardDataTask = new SubmitCardDataTask(presenter, cardData);
        executor.post(submitCardDataTask);
        new Handler(Looper.getMainLooper()).postDelayed(this::resumeReading, 1000L);
    }

    @Override
    public final void onDriverLicenseStateChanged(DriverLicenseReadStep driverLicenseState) {
        DriverLicenseUpdater driverLicenseUpdater = new DriverLicenseUpdater(this, driverLicenseState);
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(driverLicenseUpdater);
        }
    }

    /**
     * The header is posted to the UI thread, but the rest touches views directly, so this is
     * reached through showStep's runOnUiThread.
     */
    public final void renderCardState(ProgressEvent step) {
        HeaderTitle progressDetail = step.header;
        HeaderUpdateRunnable headerUpdateRunnable = new HeaderUpdateRunnable(this, progressDetail);
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(headerUpdateRunnable);
        }
        // Visibility values are View.VISIBLE (0) and View.GONE (8), and the next button is
        // re-enabled on every render.
        this.permanentView.setVisibility(0);
        ChipPermanentView chipPermanentView = this.permanentView;
        chipPermanentView.nextButton.setEnabled(true);
        // Exactly one of the four sub-views is shown per step: ordinal 0 shows the reading
        // guideline, 1 the input form, 2 to 4 the explanation and 5 the capture guideline. Any
        // other ordinal keeps the previous visibility.
        switch (step.ordinal()) {
            case 0:
                chipPermanentView.readingGuidelineView.setVisibility(0);
                chipPermanentView.explanationFirstView.setVisibility(8);
                chipPermanentView.inputDataView.setVisibility(8);
                chipPermanentView.captureGuidelineView.setVisibility(8);
                break;
            case 1:
                chipPermanentView.inputDataView.setVisibility(0);
                chipPermanentView.readingGuidelineView.setVisibility(8);
                chipPermanentView.explanationFirstView.setVisibility(8);
                chipPermanentView.captureGuidelineView.setVisibility(8);
                LiquidChipResidenceCardInputDataView liquidChipResidenceCardInputDataView = chipPermanentView.inputDataView;
                // Step 1 immediately tells the next-button status listener whether the prefix
                // field has text, so an empty prefix reports false.
                liquidChipResidenceCardInputDataView.nextButtonStatusListener.onResult(liquidChipResidenceCardInputDataView.prefixView.getText().length() > 0);
                break;
            case 2:
            case 3:
            case 4:
                chipPermanentView.explanationFirstView.setVisibility(0);
                chipPermanentView.readingGuidelineView.setVisibility(8);
                chipPermanentView.inputDataView.setVisibility(8);
                chipPermanentView.captureGuidelineView.setVisibility(8);
                break;
            case 5:
                chipPermanentView.captureGuidelineView.setVisibility(0);
                chipPermanentView.readingGuidelineView.setVisibility(8);
                chipPermanentView.explanationFirstView.setVisibility(8);
                chipPermanentView.inputDataView.setVisibility(8);
                break;
        }
        chipPermanentView.nextButton.setText(step.buttonText);
        // Scrolling to the top and notifying the view-updated listener happen only on a real step
        // change, so re-rendering the same step does not dispatch again; bindViews routes that
        // dispatch to presenter.applyProgressEvent.
        if (chipPermanentView.step != step) {
            chipPermanentView.step = step;
            chipPermanentView.scrollView.scrollTo(0, 0);
            chipPermanentView.viewUpdatedListener.dispatch(step);
        }
    }

    @Override
    public final void onStepStarted() {
        this.presenter.getClass();
    }

    public final void hideProgress() {
        this.progressOverlay.setVisibility(8);
    }

    @Override
    public final void onRetry(DialogType chipDialogType) {
        this.presenter.onCancelRequested();
    }

    public final void resumeReading() {
        CardReadPresenter presenter = this.presenter;
        Dispatcher2 executor = presenter.taskRunner;
        ResumeReadingTask resumeReadingTask = new ResumeReadingTask(presenter);
        executor.post(resumeReadingTask);
    }

    public final void showProgress() {
        this.progressOverlay.setVisibility(0);
    }

    /**
     * Runs in two phases: first the PIN is verified or handed to the controller according to the
     * document type's ordinal, then a result task for that type is posted to the controller's
     * store. Ordinals other than 0, 1, 2 and 19 do neither.
     */
    @Override
    public final void onPinEntered(StatusPair statusPair) {
        IdDocumentType type = statusPair.type;
        String str = statusPair.message;
        int ordinal = type.ordinal();
        if (ordinal == 0) {
            // The 8-digit input holds both driver licence PINs, four digits each.
            CardPinSession controller = this.controller;
            controller.logger.getClass();
            ErrorDetail i;
            // A null PIN, or any length other than 8, yields ErrorDetail(59) and skips both
            // verifications; for example, a 7-character entry never reaches the chip.
            if (str != null && str.length() == 8) {
                i = null;
            } else {
                i = new ErrorDetail(59);
            }
            if (i == null) {
                String substring = str.substring(0, 4);
                i = ErrorEvents.fromResultCode(controller.chipApi.verifyPin(PinKey.DRIVERLICENSE_PIN1, substring), controller.config);
            }
            // The second PIN is tried only if the first produced no error, so "12345678" checks
            // 1234 first and checks 5678 only after that passes.
            if (i == null) {
                String substring2 = str.substring(4, 8);
                i = ErrorEvents.fromResultCode(controller.chipApi.verifyPin(PinKey.DRIVERLICENSE_PIN2, substring2), controller.config);
            }
            // Any failure, including the length check, is delivered as a card cancel, which this
            // fragment forwards to presenter.onAuthResult.
            if (i != null) {
                controller.eventSink.onCardCanceled(i);
            }
        } else if (ordinal == 1) {
            // The other supported types pass the whole string to requestPin, with index 1, 2 or 3
            // for ordinals 1, 2 and 19.
            this.controller.requestPin(1, str);
        } else if (ordinal == 2) {
            this.controller.requestPin(2, str);
        } else if (ordinal == 19) {
            this.controller.requestPin(3, str);
        }
        // The result task is posted even when verification failed above; the controller's store
        // runs it with the listener for the same type.
        IdDocumentType type2 = statusPair.type;
        int ordinal2 = type2.ordinal();
        ChipReaderCallback executor;
        VerificationStep task;
        if (ordinal2 == 0) {
            CardPinSession controller = this.controller;
            RecognitionListener driverLicenseListener = this.driverLicenseListener;
            executor = controller.store;
            task = new ResultTask(controller, driverLicenseListener);
        } else if (ordinal2 == 1) {
            CardPinSession controller = this.controller;
            FragmentEventListener fragmentEventListener = this.fragmentListener;
            executor = controller.store;
            task = new FragmentResultTask(controller, fragmentEventListener);
        } else if (ordinal2 == 2) {
            CardPinSession controller = this.controller;
            ServiceListener serviceListener = this.serviceListener;
            executor = controller.store;
            task = new ServiceResultTask(controller, serviceListener);
        } else if (ordinal2 == 19) {
            CardPinSession controller = this.controller;
            EventRelay eventRelay = this.eventRelay;
            executor = controller.store;
            // Ordinal 19 reuses ServiceResultTask, but with eventRelay instead of serviceListener.
            task = new ServiceResultTask(controller, eventRelay);
        } else {
            // Unsupported types return here without posting any task.
            DebugLogger debugLogger = this.logger;
            type2.toString();
            debugLogger.getClass();
            return;
        }
        executor.post(task);
    }

    /**
     * Registers the back-press callback with the host activity; onDetach calls remove on it, so
     * onDetach expects this to have run first.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.lifecycleObserver = new BackPressHandler(this);
        requireActivity().getOnBackPressedDispatcher().addCallback(this.lifecycleObserver);
    }

    /**
     * The presenter is built from the fragment arguments only if absent, so it survives a detach
     * and re-attach. The controller is rebuilt on each attach, with a fresh StateHolder around a
     * new CounterHolder as its config, which ErrorEvents.fromResultCode reads when mapping chip
     * results.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        LifecycleSafeDispatcher.register(this);
        if (this.presenter == null) {
            this.presenter = ServiceAssembler.createService(context, BundleReader.fromBundle(requireArguments()));
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The host must implement ChipCommandMarker; otherwise the presenter is told of the
            // attach error, gets no pendingView or pendingState, and no new controller is created.
            if (activity instanceof ChipCommandMarker) {
                CardPinSession cardPinSession = this.controller = CardPinSessionFactory.create(activity, this);
                CounterHolder counterHolder = new CounterHolder();
                StateHolder stateHolder = new StateHolder();
                stateHolder.state = counterHolder;
                cardPinSession.config = stateHolder;
                CardReadPresenter cardReadPresenter = this.presenter;
                ChipCommandMarker host = (ChipCommandMarker) activity;
                cardReadPresenter.pendingView = this;
                cardReadPresenter.pendingState = host;
            } else {
                this.presenter.onAttachError();
            }
        }
    }

    /**
     * Initialises the reader first; only the start call's result is mapped, and a non-null error
     * goes to the session's event sink as a card-ready callback.
     */
    @Override
    public final void connectReader() {
        CardPinSession controller = this.controller;
        controller.logger.getClass();
        controller.chipApi.initializeReader();
        CardPinSession controller2 = this.controller;
        controller2.logger.getClass();
        ErrorDetail i = ErrorEvents.fromResultCode(controller2.chipApi.startReader(), controller2.config);
        if (i != null) {
            controller2.eventSink.onCardReady(i);
        }
    }

    /**
     * Three outcomes: with no NFC feature, i stays 1 and UNSUPPORTED_DEVICE_NFC is reported; with
     * NFC present but disabled, i becomes 2 and NFC_DISABLED is reported; with NFC enabled nothing
     * is reported, and an update is scheduled only when the flow stage is 1. Both error cases
     * notify the scheduler with -1 and re-render from the current state.
     */
    @Override
    public final void checkReader() {
        boolean available = this.controller.hasNfcFeature();
        int i = 1;
        CardReadPresenter cardReadPresenter;
        if (!available) {
            this.logger.getClass();
            cardReadPresenter = this.presenter;
            cardReadPresenter.getClass();
        } else {
            if (this.controller.isNfcEnabled()) {
                this.logger.getClass();
                CardReadPresenter cardReadPresenter2 = this.presenter;
                if (cardReadPresenter2.model.camera.presenter.state.stage == 1) {
                    cardReadPresenter2.scheduleUpdate();
                }
                return;
            }
            this.logger.getClass();
            cardReadPresenter = this.presenter;
            cardReadPresenter.getClass();
            i = 2;
        }
        ErrorCode modeEvent = i == 1 ? ErrorCode.UNSUPPORTED_DEVICE_NFC : ErrorCode.NFC_DISABLED;
        cardReadPresenter.model.scheduler.notifyStatus(modeEvent, -1);
        cardReadPresenter.renderCardState(cardReadPresenter.model.camera.presenter.state);
    }

    /**
     * The selected mode is passed straight to the chip API as its timeout before the card status
     * is checked.
     */
    @Override
    public final void onReadModeSelected(int mode) {
        CardPinSession controller = this.controller;
        controller.logger.getClass();
        controller.chipApi.setTimeout(mode);
        this.controller.checkCardStatus();
    }

    /**
     * Does nothing until the fragment has a view. Each of the four card views gets a next-button
     * listener, an input listener and a view-updated listener that forwards steps to the matching
     * presenter apply method; showProgress and hideProgress rely on the overlay found last.
     */
    @Override
    public final void bindViews() {
        View view = getView();
        if (view == null) {
            return;
        }
        ChipHeaderView chipHeaderView = (ChipHeaderView) view.findViewById(ViewIds.chipHeader);
        this.headerView = chipHeaderView;
        chipHeaderView.setBackButtonListener(new ClickDelegate(this));
        ChipDriverLicenseView chipDriverLicenseView = (ChipDriverLicenseView) view.findViewById(ViewIds.chipDriverLicense);
        this.driverLicenseView = chipDriverLicenseView;
        chipDriverLicenseView.setNextButtonListener(new NextInfoClickListener(this));
        this.driverLicenseView.setOnDriverLicenseInputListener(new ChipResultListener(this));
        this.driverLicenseView.setOnViewUpdatedListener(step -> this.presenter.applyDriverLicenseStep(step));
        ChipMyNumberCardView chipMyNumberCardView = (ChipMyNumberCardView) view.findViewById(ViewIds.chipMyNumberCard);
        this.myNumberCardView = chipMyNumberCardView;
        chipMyNumberCardView.setNextButtonListener(new MyNumberNextClickListener(this));
        this.myNumberCardView.setOnMyNumberInputListener(new ChipResultListener(this));
        this.myNumberCardView.setOnViewUpdatedListener(step -> this.presenter.applyMyNumberStep(step));
        ChipResidenceCardView chipResidenceCardView = (ChipResidenceCardView) view.findViewById(ViewIds.chipResidenceCard);
        this.residenceCardView = chipResidenceCardView;
        chipResidenceCardView.setNextButtonListener(new PresenterClickListener(this));
        this.residenceCardView.setOnResidenceInputListener(new ChipEventReporter(this));
        this.residenceCardView.setOnViewUpdatedListener(step -> this.presenter.applyResidenceCardStep(step));
        ChipPermanentView chipPermanentView = (ChipPermanentView) view.findViewById(ViewIds.chipPermanent);
        this.permanentView = chipPermanentView;
        // Whatever getNextInfo returns at click time is sent to presenter.onStepChanged.
        chipPermanentView.setNextButtonListener(clickedView -> this.presenter.onStepChanged(this.permanentView.getNextInfo()));
        this.permanentView.setOnResidenceInputListener(new ChipEventReporter(this));
        this.permanentView.setOnViewUpdatedListener(step -> this.presenter.applyProgressEvent(step));
        this.progressOverlay = (ProgressOverlayView) view.findViewById(ViewIds.progressOverlay);
    }

    @Override
    public final void showQuitDialog() {
        QuitReason quitReason = QuitReason.QUIT_VERIFY_CHIP;
        FragmentLauncher.showDialogOnUiThread(this, new QuitVerifyDialogLauncher());
    }

    /**
     * OK populates through the model's renderer, and any other code goes to reportResult on the
     * model's textures field; the audio reset runs for every code.
     */
    @Override
    public final void onResult(ResultCode resultCode) {
        CardReadPresenter cardReadPresenter;
        if (resultCode == ResultCode.OK) {
            cardReadPresenter = this.presenter;
            cardReadPresenter.model.renderer.populate();
        } else {
            cardReadPresenter = this.presenter;
            cardReadPresenter.model.textures.reportResult();
        }
        cardReadPresenter.model.audio.reset();
    }

    @Override
    public final void showMultiWindowWarning() {
        MultiWindowState multiWindowState = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;
        FragmentLauncher.showDialogOnUiThread(this, (activity, fragmentManager) -> MultiWindowErrorDialogFragment.newInstance(multiWindowState).showOnce(fragmentManager));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutIds.chipVerificationFragment, viewGroup, false);
    }

    /**
     * Replaces the process-wide handler and also registers it with ProcessorRegistry under 3;
     * restoreExceptionHandler undoes both.
     */
    @Override
    public final void installCrashHandler() {
        this.logger.getClass();
        CrashHandler3 crashHandler = new CrashHandler3(this);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        ProcessorRegistry.setUncaughtHandlers(3, crashHandler);
    }

    @Override
    public final void onDetach() {
        this.lifecycleObserver.remove();
        super.onDetach();
    }

    /**
     * onProgressStarted, showStep and onProgressFinished post their work to the UI thread and do
     * nothing when no activity is attached.
     */
    @Override
    public final void onProgressStarted() {
        Runnable runnable = this::showProgress;
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    @Override
    public final void showStep(ProgressEvent step) {
        Runnable runnable = () -> renderCardState(step);
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    @Override
    public final void onProgressFinished() {
        Runnable runnable = this::hideProgress;
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LifecycleSafeDispatcher.unregister(this);
    }

    /**
     * The quit, multi-window and error dialogs use showDialogOnUiThread; only this chip dialog
     * goes through showDialogDelayed.
     */
    @Override
    public final void showChipDialog(DialogType chipDialogType) {
        FragmentLauncher.showDialogDelayed(this, new NameDialogLauncher(chipDialogType));
        this.presenter.getClass();
    }

    /**
     * Routed through the LifecycleSafeDispatcher that this fragment registers in onAttach and
     * unregisters in onDestroy; showReadingState and dismissReadingDialog use the same path.
     */
    @Override
    public final void showInfo(ChipCardErrorCode infoType) {
        LifecycleSafeDispatcher.forFragment(this).submit((FragmentManagerListener) fragmentManager -> showInfoDialog(infoType, fragmentManager));
        this.presenter.getClass();
    }

    @Override
    public final void showErrorDialog(ErrorType errorNotice) {
        FragmentLauncher.showDialogOnUiThread(this, new ChipDialogShower(errorNotice));
        this.presenter.getClass();
    }

    @Override
    public final void onCardFailed(ErrorDetail errorDetail) {
        this.logger.getClass();
        this.presenter.onAuthResult(errorDetail);
    }

    /**
     * Clears the recorded primary error, then posts a ChipFragmentRefresher with CANCEL to the
     * host, which is cast to ChipVerificationActivity and so must be one.
     */
    @Override
    public final void onCancel() {
        CardReadPresenter cardReadPresenter = this.presenter;
        cardReadPresenter.model.camera.presenter.state.primaryError = null;
        ChipCommandMarker host = cardReadPresenter.pendingState;
        ResultCode resultCode = ResultCode.CANCEL;
        ChipVerificationActivity activity = (ChipVerificationActivity) host;
        activity.getClass();
        activity.runOnUiThread(new ChipFragmentRefresher(activity, resultCode));
    }

    @Override
    public final void onCardCanceled(ErrorDetail errorDetail) {
        this.logger.getClass();
        this.presenter.onAuthResult(errorDetail);
    }

    /**
     * Only the first QuitReason constant acts; the quit flag is set on the flow state before
     * quit() is called, so it is already true when quit runs.
     */
    @Override
    public final void onResult(QuitReason quitReason) {
        CardReadPresenter cardReadPresenter = this.presenter;
        FlowState state = cardReadPresenter.model.camera.presenter.state;
        if (quitReason.ordinal() == 0) {
            state.quitRequested = true;
            cardReadPresenter.quit();
        }
    }

    /**
     * Leaving the foreground restores the saved uncaught-exception handler through the presenter's
     * pendingView, which onAttach set to this fragment.
     */
    @Override
    public final void onPause() {
        super.onPause();
        CardReadPresenter cardReadPresenter = this.presenter;
        cardReadPresenter.host.getClass();
        cardReadPresenter.pendingView.restoreExceptionHandler();
    }

    @Override
    public final void onCardDone(ErrorDetail errorDetail) {
        DebugLogger debugLogger = this.logger;
        int i2 = errorDetail.errorCode;
        debugLogger.getClass();
        this.presenter.onAuthResult(errorDetail);
    }

    @Override
    public final void showReadingState(ReadStatus readingViewModel) {
        LifecycleSafeDispatcher.forFragment(this).submit((FragmentManagerListener) fragmentManager -> showOrUpdateReadingDialog(readingViewModel, fragmentManager));
        this.presenter.getClass();
    }

    /**
     * Multi-window status is re-checked on every resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        boolean inMultiWindow = MultiWindowUtils.isInMultiWindow(getActivity());
        this.presenter.onMultiWindowChanged(inMultiWindow);
    }

    /**
     * Posts the same CANCEL refresh as onCancel, but leaves primaryError as it is.
     */
    @Override
    public final void onDone() {
        ChipCommandMarker host = this.presenter.pendingState;
        ResultCode resultCode = ResultCode.CANCEL;
        ChipVerificationActivity activity = (ChipVerificationActivity) host;
        activity.getClass();
        activity.runOnUiThread(new ChipFragmentRefresher(activity, resultCode));
    }

    /**
     * For ordinal 0 the scheduler is notified of MULTI_WINDOW_UNSUPPORTED with -1 before the
     * CANCEL refresh is posted; other states are ignored.
     */
    @Override
    public final void onResult(MultiWindowState multiWindowState) {
        CardReadPresenter cardReadPresenter = this.presenter;
        cardReadPresenter.getClass();
        if (multiWindowState.ordinal() == 0) {
            cardReadPresenter.model.scheduler.notifyStatus(ErrorCode.MULTI_WINDOW_UNSUPPORTED, -1);
            ChipCommandMarker host = cardReadPresenter.pendingState;
            ResultCode resultCode = ResultCode.CANCEL;
            ChipVerificationActivity activity = (ChipVerificationActivity) host;
            activity.getClass();
            activity.runOnUiThread(new ChipFragmentRefresher(activity, resultCode));
        }
    }

    /**
     * A null saved handler leaves the current default in place, but the ProcessorRegistry entry
     * under 3 is cleared either way.
     */
    @Override
    public final void restoreExceptionHandler() {
        this.logger.getClass();
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultExceptionHandler;
        if (uncaughtExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        }
        ProcessorRegistry.clearUncaughtHandlers(3);
    }

    @Override
    public final void dismissReadingDialog() {
        LifecycleSafeDispatcher.forFragment(this).submit((FragmentManagerListener) ChipVerificationFragment::hideReadingDialog);
    }

    /**
     * Clears the camera flow state's error, then looks at the state tracked under model.resources.
     * If that state also has no error and its stage resolves to 2, nextStage moves to
     * policy.nextIndex(nextStage), and a return of 0 leaves it unchanged. The state check and
     * guidance refresh run in every case.
     */
    @Override
    public final void onReset() {
        CardReadPresenter cardReadPresenter = this.presenter;
        ContextBundle2 model = cardReadPresenter.model;
        FlowState state = model.camera.presenter.state;
        state.primaryError = null;
        FlowState pendingState = model.resources.stateTracker.state;
        if (pendingState.primaryError == null && StateMapper.resolve(pendingState.stage) == 2) {
            int attempt = pendingState.policy.nextIndex(pendingState.nextStage);
            if (attempt != 0) {
                pendingState.nextStage = attempt;
            }
        }
        cardReadPresenter.model.resourceIndex.checkState();
        cardReadPresenter.updateChipGuidance(state);
    }

    @Override
    public final void onClear() {
        this.presenter.getClass();
    }
}
