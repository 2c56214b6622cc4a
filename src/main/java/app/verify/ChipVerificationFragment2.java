package app.verify;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipHeaderView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ExtraneousChipDriverLicenseView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ExtraneousChipMyNumberCardView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ExtraneousChipPermanentView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ExtraneousChipResidenceCardView;

/**
 * Chip reading screen. Callbacks from other threads are posted with runOnUiThread and silently
 * dropped while no activity is returned.
 */
public class ChipVerificationFragment2 extends Fragment implements FaceEventListener,
		DetectionCallback, ViewCallbacks, ChipViewCallback,
		ViewCallbacks2, CompletionListener, ResultCallback8 {

	public static final int DEFAULT_VALUE;   // = 0
	public final ChipLogger logger = Loggers.get();
	public CardReadPresenter presenter;
	public ChipHeaderBackCallback backCallback;
	/**
	 * Captured at construction, before onShow installs ChipExceptionHandler.
	 * restoreExceptionHandler puts this value back.
	 */
	public final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	public ComponentBundle2 components;
	public ChipHeaderView headerView;
	public ExtraneousChipDriverLicenseView driverLicenseView;
	public ExtraneousChipMyNumberCardView myNumberCardView;
	public ExtraneousChipResidenceCardView residenceCardView;
	public ExtraneousChipPermanentView permanentView;
	public final ResultListener6 resultListener = new ResultListener6(this);
	public final ResultCallback9 resultCallback = new ResultCallback9(this);
	public final ChipEventListener eventListener = new ChipEventListener(this);
	public final StateListenerAdapter stateListener = new StateListenerAdapter(this);

	static {
		DEFAULT_VALUE = 0;
	}

	/**
	 * The frame is posted to the UI thread, then a delay task is scheduled 1000 ms later on the
	 * main looper. Each is skipped on its own when no activity is returned.
	 */
	public static void postSafely(ChipVerificationFragment2 fragment, FrameData frame) {
		fragment.getClass();
		ChipPostTask postTask = new ChipPostTask(fragment, frame);
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(postTask);
		}

		ChipDelayTask delayTask = new ChipDelayTask(fragment);
		Context context = fragment.getActivity();
		if (context != null) {
			(new Handler(context.getMainLooper())).postDelayed(delayTask, 1000);
		}

	}

	@Override
	public final void onNotice(ReadNotice notice) {
		NoticeTask task = new NoticeTask(this, notice);
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		CardReadPresenter presenter = this.presenter;
		presenter.view.bindViews();
		presenter.render(presenter.model.readStatus.store.status);
		// presenter.start runs only on first creation. On recreation, state comes back through
		// render from the stored status.
		if (bundle == null) {
			presenter.start();
		}

	}

	@Override
	public final void onGuideEvent(GuideEvent event) {
		GuideTask task = new GuideTask(this, event);
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}

	public final void showHeader(HeaderTitle title) {
		this.headerView.setVisibility(0);
		ChipHeaderView headerView = this.headerView;
		headerView.titleView.setText(title.text);
		headerView.dividerView.setVisibility(8);
		headerView.backButton.setEnabled(true);
	}

	public final void showHeaderOnUi(HeaderTitle title) {
		Runnable runnable = () -> showHeader(title);
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}


	/**
	 * The header shows only for CHIP_CAPTURE_GUIDELINE. The header change is posted, so it lands
	 * after the permanent view is shown.
	 */
	public final void showGuideline(ProgressEvent event) {
		if (event == ProgressEvent.CHIP_CAPTURE_GUIDELINE) {
			this.showHeaderOnUi(event.headerTitle);
		} else {
			this.hideHeader();
		}

		permanentView.setVisibility(0);
		permanentView.show(event);
	}

	@Override
	public final void onDriverLicenseStep(DriverLicenseReadStep step) {
		DriverLicenseUpdater2 updater = new DriverLicenseUpdater2(this, step);
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(updater);
		}
	}

	public final void hideHeader() {
		// 4 is View.INVISIBLE, so the header keeps its layout space.
		Runnable runnable = () -> headerView.setVisibility(4);
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}

	@Override
	public final void onReadStarted() {
		presenter.getClass();
	}

	@Override
	public final void onReadFailed(ReadError error) {
		presenter.retry();
	}

	/**
	 * Document type ordinals 0, 1, 2 and 19 each pick a task and listener, all submitted to the
	 * same executor. Ordinals 2 and 19 share ChipVerifyTask but use different listeners.
	 */
	@Override
	public final void onDocumentSelected(StatusPair selection) {
		IdDocumentType type = selection.documentType;
		int ordinal = type.ordinal();
		ChipReaderCallback executor;
		VerificationStep step;
		if (ordinal != 0) {
			if (ordinal != 1) {
				if (ordinal != 2) {
					// Any other document type is only logged, and nothing is submitted.
					if (ordinal != 19) {
						ChipLogger logger = this.logger;
						type.toString();
						logger.getClass();
						return;
					}

					ComponentBundle2 components = this.components;
					StateListenerAdapter stateListener = this.stateListener;
					executor = components.executor;
					step = new ChipVerifyTask(components, stateListener);
				} else {
					ComponentBundle2 components = this.components;
					ChipEventListener eventListener = this.eventListener;
					executor = components.executor;
					step = new ChipVerifyTask(components, eventListener);
				}
			} else {
				ComponentBundle2 components = this.components;
				ResultCallback9 resultCallback = this.resultCallback;
				executor = components.executor;
				step = new ChipReadTask(components, resultCallback);
			}
		} else {
			ComponentBundle2 components = this.components;
			ResultListener6 resultListener = this.resultListener;
			executor = components.executor;
			step = new TaskExecutor(components, resultListener);
		}

		executor.submit(step);
	}

	/**
	 * Registers the back callback. h1 calls backCallback.remove() before super.onDetach(), so the two stay
	 * paired.
	 */
	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		this.backCallback = new ChipHeaderBackCallback(this);
		requireActivity().getOnBackPressedDispatcher().addCallback(this.backCallback);
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// The presenter is created once, so a reattach keeps the existing presenter and its state.
		if (this.presenter == null) {
			this.presenter = CardReadPresenterFactory.create(context, ChipSessionProvider.from(requireArguments()));
		}

		Context hostContext = getActivity();
		if (hostContext != null) {
			// Components are built only for a ChipCommandMarker host. Otherwise onHostMissing is
			// called and components stays unset.
			if (hostContext instanceof ChipCommandMarker) {
				Dispatcher2 dispatcher = SchedulerFactory.get(3);
				Context applicationContext = hostContext.getApplicationContext().getApplicationContext();
				CodecConverter converter = new CodecConverter(applicationContext);
				ChipCodec codec = new ChipCodec(converter);
				hostContext.getPackageManager();
				DeviceSupport.init();
				ChipLogger logger = new ChipLogger();
				components = new ComponentBundle2(dispatcher, codec, logger);
				CardReadPresenter presenter = this.presenter;
				ChipCommandMarker host = (ChipCommandMarker) hostContext;
				presenter.view = this;
				presenter.pendingState = host;
			} else {
				this.presenter.onHostMissing();
			}
		}
	}

	@Override
	public final void onStarted() {
	}

	/**
	 * Resumes only when the read status phase is 1. Other phases are ignored.
	 */
	@Override
	public final void onOpen() {
		logger.getClass();
		CardReadPresenter presenter = this.presenter;
		if (presenter.model.readStatus.store.status.phase == 1) {
			presenter.resume();
		}
	}

	@Override
	public final void onStep(int step) {
		ChipSessionProvider.from(requireArguments()).getClass();
		components.codec.getClass();
		ChipLaunchTask task = new ChipLaunchTask(this);
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}

	/**
	 * Does nothing when getView() returns null. Otherwise all listeners are rebound on each call.
	 */
	@Override
	public final void bindViews() {
		View view = getView();
		if (view == null) {
			return;
		}
		headerView = (ChipHeaderView) view.findViewById(app.res.ViewIds.headerView);
		headerView.setBackButtonListener(new ChipBackListener(this));
		driverLicenseView = (ExtraneousChipDriverLicenseView) view.findViewById(app.res.ViewIds.driverLicenseView);
		driverLicenseView.setOnViewUpdatedListener(new ChipDriverLicenseListener(this));
		myNumberCardView = (ExtraneousChipMyNumberCardView) view.findViewById(app.res.ViewIds.myNumberCardView);
		myNumberCardView.setOnViewUpdatedListener(new MyNumberCardListener(this));
		residenceCardView = (ExtraneousChipResidenceCardView) view.findViewById(app.res.ViewIds.residenceCardView);
		residenceCardView.setNextButtonListener(new ChipResidenceListener(this));
		residenceCardView.setOnViewUpdatedListener(new ChipResidenceUpdateListener(this));
		permanentView = (ExtraneousChipPermanentView) view.findViewById(app.res.ViewIds.permanentView);
		permanentView.setNextButtonListener(view1 -> presenter.onNext(permanentView.getNextInfo()));
		permanentView.setOnViewUpdatedListener(o -> presenter.onPermanentViewUpdated(o));
	}

	@Override
	public final void onClose() {
		ConfirmDialogType quitType = ConfirmDialogType.QUIT_VERIFY_CHIP;
		FragmentLauncher.showDialog(this, new QuitVerifyDialogLauncher());
	}

	/**
	 * OK runs the confirm action and any other reason runs cancel. The close action runs
	 * afterwards in both cases.
	 */
	@Override
	public final void onCancelDialog(ResultCode reason) {
		CardReadPresenter presenter;
		if (reason == ResultCode.OK) {
			presenter = this.presenter;
			presenter.model.confirmAction.handle();
		} else {
			presenter = this.presenter;
			presenter.model.cancelAction.handle();
		}

		presenter.model.closeAction.handle();
	}

	@Override
	public final void onMultiWindow() {
		MultiWindowState code = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;
		FragmentLauncher.showDialog(this, (activity, manager) -> MultiWindowErrorDialogFragment.newInstance(code).showIn(manager));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		return inflater.inflate(app.res.LayoutIds.chipVerification, group, false);
	}

	@Override
	public final void onShow() {
		logger.getClass();
		ChipExceptionHandler handler = new ChipExceptionHandler(this);
		// Covers both plain threads and scheduler 3, the same scheduler id onAttach uses.
		// restoreExceptionHandler undoes both.
		Thread.setDefaultUncaughtExceptionHandler(handler);
		ProcessorRegistry.setUncaughtHandlers(3, handler);
	}

	@Override
	public final void onDetach() {
		backCallback.remove();
		super.onDetach();
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void onProgress(ProgressEvent event) {
		Runnable runnable = () -> showGuideline(event);
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}

	@Override
	public final void onStopped() {
	}

	@Override
	public final void onError(ReadError error) {
		FragmentLauncher.launch(this, new ChipErrorAction(error));
		presenter.getClass();
	}

	@Override
	public final void onDialogShown(DialogEvent event) {
		FragmentLauncher.showDialog(this, new DialogDisplayAction(event));
		presenter.getClass();
	}

	@Override
	public final void onDialogHidden(DialogResult result) {
		FragmentLauncher.showDialog(this, new ChipDialogAction(result));
		presenter.getClass();
	}

	/**
	 * The pending read result is cleared before the cancel is posted to the host activity.
	 */
	@Override
	public final void onCancelRequested() {
		CardReadPresenter presenter = this.presenter;
		presenter.model.readStatus.store.status.pendingResult = null;
		ChipCommandMarker host = presenter.pendingState;
		ResultCode reason = ResultCode.CANCEL;
		ChipVerificationActivity activity = (ChipVerificationActivity) host;
		activity.getClass();
		activity.runOnUiThread(new ChipResultPoster(activity, reason));
	}

	@Override
	public final void onAuthResult(ConfirmDialogType type) {
		CardReadPresenter presenter = this.presenter;
		ChipStatus status = presenter.model.readStatus.store.status;
		// Only dialog type ordinal 0 quits. quitRequested is set before quit runs.
		if (type.ordinal() == 0) {
			status.quitRequested = true;
			presenter.quit();
		}

	}

	@Override
	public final void onPause() {
		super.onPause();
		CardReadPresenter presenter = this.presenter;
		presenter.session.getClass();
		presenter.view.restoreExceptionHandler();
	}

	@Override
	public final void onClose2(CloseEvent event) {
		presenter.getClass();
	}

	/**
	 * The multi-window state is checked again every time this runs.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		boolean inMultiWindow = MultiWindowUtils.isInMultiWindow(getActivity());
		presenter.setMultiWindow(inMultiWindow);
	}

	@Override
	public final void onCancel() {
		ChipCommandMarker host = presenter.pendingState;
		ResultCode reason = ResultCode.CANCEL;
		ChipVerificationActivity activity = (ChipVerificationActivity) host;
		activity.getClass();
		activity.runOnUiThread(new ChipResultPoster(activity, reason));
	}

	@Override
	public final void onResult(MultiWindowState code) {
		CardReadPresenter presenter = this.presenter;
		presenter.getClass();
		// Only ordinal 0 reports a multi-window failure (with -1) and cancels. Other codes do
		// nothing.
		if (code.ordinal() == 0) {
			presenter.model.failureReporter.report(ChipReadFailure.MULTI_WINDOW_UNSUPPORTED, -1);
			ChipCommandMarker host = presenter.pendingState;
			ResultCode reason = ResultCode.CANCEL;
			ChipVerificationActivity activity = (ChipVerificationActivity) host;
			activity.getClass();
			activity.runOnUiThread(new ChipResultPoster(activity, reason));
		}
	}

	@Override
	public final void restoreExceptionHandler() {
		logger.getClass();
		Thread.UncaughtExceptionHandler previousHandler = this.previousHandler;
		// With no previous handler, the current default handler stays installed.
		if (previousHandler != null) {
			Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		}

		// The scheduler 3 error handler is always cleared, even when no previous default handler
		// existed.
		ProcessorRegistry.clearUncaughtHandlers(3);
	}

	@Override
	public final void onFinish() {
	}

	/**
	 * Clears the read result, may advance the verify step, then refreshes and renders the read
	 * status.
	 */
	@Override
	public final void onClear() {
		CardReadPresenter presenter = this.presenter;
		ChipReadModel model = presenter.model;
		ChipStatus readStatus = model.readStatus.store.status;
		readStatus.pendingResult = null;
		ChipStatus verifyStatus = model.verifyStatus.store.status;
		// Advances only when no verify result is pending and the verify phase ordinal is 2.
		if (verifyStatus.pendingResult == null && StateOrdinals.ordinalOf(verifyStatus.phase) == 2) {
			int next = verifyStatus.stepSequence.next(verifyStatus.step);
			// A next step of 0 means there is no further step, so the current one is kept.
			if (next != 0) {
				verifyStatus.step = next;
			}
		}

		presenter.model.refreshAction.handle();
		presenter.render(readStatus);
	}

	@Override
	public final void onResetCardState() {
		presenter.getClass();
	}
}
