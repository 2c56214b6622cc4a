/*
 * Runs the chip-reading screen for several ID document types, relaying between its views, a
 * CardReadPresenter and a card PIN session. onAttach builds the presenter from the fragment
 * arguments once and, for a ChipCommandMarker host, the session components. onViewCreated binds
 * the views and runs setup only on a fresh start, and onActivityCreated registers the back
 * callback that onDetach removes. Many callbacks post their UI work with Activity.runOnUiThread
 * and drop it when no activity is attached. installCrashHandler is undone by
 * restoreExceptionHandler, which onPause reaches through the presenter's view.
 */
package app.verify;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import asia.liquidinc.ekyc.applicant.common.ui.LifecycleSafeDispatcher;

import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipHeaderView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ExtraneousChipDriverLicenseView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ExtraneousChipMyNumberCardView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ExtraneousChipPermanentView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ExtraneousChipResidenceCardView;

public class ChipVerificationFragment2 extends Fragment implements FaceEventListener,
		DetectionCallback, RestartDialogListener, ChipViewCallback,
		ChipNfcErrorCallback, CompletionListener, ResultCallback8, CardStateListener, StepListener, Marker {

	/**
	 * Always 0; assigned in the static initialiser below.
	 */
	public static final int DEFAULT_VALUE;   // = 0
	public final DebugLogger logger = ObjectFactory.createDefaultState();
	public CardReadPresenter presenter;
	public ChipHeaderBackCallback backCallback;
	/**
	 * Read when the fragment is constructed, so restoreExceptionHandler puts back the default
	 * handler of that moment, not of install time.
	 */
	public final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	/**
	 * Set in onAttach only for a ChipCommandMarker host; onPinEntered and onReadModeSelected need
	 * it set.
	 */
	public CardPinSession components;
	public ChipHeaderView headerView;
	public ExtraneousChipDriverLicenseView driverLicenseView;
	public ExtraneousChipMyNumberCardView myNumberCardView;
	public ExtraneousChipResidenceCardView residenceCardView;
	public ExtraneousChipPermanentView permanentView;
	/**
	 * One listener per document branch of onPinEntered, each bound to this fragment.
	 */
	public final ResultListener6 resultListener = new ResultListener6(this);
	public final ResultCallback9 resultCallback = new ResultCallback9(this);
	public final ChipEventListener eventListener = new ChipEventListener(this);
	public final StateListenerAdapter stateListener = new StateListenerAdapter(this);

	static {
		DEFAULT_VALUE = 0;
	}

	/**
	 * Posts a ChipPostTask with the frame to the UI thread, then a ChipDelayTask on the main
	 * looper 1000 ms later. Each post is skipped on its own when the fragment has no activity.
	 */
	public static void postSafely(ChipVerificationFragment2 fragment, CardData frame) {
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
	public final void onResidenceCardStateChanged(ResidenceCardReadStep notice) {
		NoticeTask task = new NoticeTask(this, notice);
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}

	/**
	 * Views are bound and chip guidance refreshed from the read state on every view creation.
	 * scheduleSetup runs only when bundle is null, so a view recreated with saved state skips it.
	 */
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
	public final void onMyNumberCardStateChanged(MyNumberReadStep event) {
		GuideTask task = new GuideTask(this, event);
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}

	/**
	 * Touches views directly, so it must run on the UI thread; showHeaderOnUi posts it there. 0 is
	 * View.VISIBLE and 8 is View.GONE.
	 */
	public final void showHeader(HeaderTitle title) {
		this.headerView.setVisibility(0);
		ChipHeaderView headerView = this.headerView;
		headerView.titleView.setText(title.text);
		headerView.divider.setVisibility(8);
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
	 * Only CHIP_CAPTURE_GUIDELINE shows the header with the event's title; every other event hides
	 * it. The permanent view is made visible and given the event either way.
	 */
	public final void showGuideline(ProgressEvent event) {
		if (event == ProgressEvent.CHIP_CAPTURE_GUIDELINE) {
			this.showHeaderOnUi(event.header);
		} else {
			this.hideHeader();
		}

		permanentView.setVisibility(0);
		permanentView.setStep(event);
	}

	@Override
	public final void onDriverLicenseStateChanged(DriverLicenseReadStep step) {
		DriverLicenseUpdater2 updater = new DriverLicenseUpdater2(this, step);
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(updater);
		}
	}

	public final void hideHeader() {
		// 4 is View.INVISIBLE, so the hidden header still keeps its layout space.
		Runnable runnable = () -> headerView.setVisibility(4);
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}

	@Override
	public final void onProgressStarted() {
		presenter.getClass();
	}

	@Override
	public final void onRetry(DialogType error) {
		presenter.onCancelRequested();
	}

	/**
	 * Picks a task by document type ordinal: 0 posts ResultTask with resultListener, 1 posts
	 * FragmentResultTask with resultCallback, 2 posts ServiceResultTask with eventListener and 19
	 * posts ServiceResultTask with stateListener. Each goes to the components' store; any other
	 * ordinal returns without posting.
	 */
	@Override
	public final void onPinEntered(StatusPair selection) {
		IdDocumentType type = selection.type;
		int ordinal = type.ordinal();
		ChipReaderCallback executor;
		VerificationStep step;
		if (ordinal != 0) {
			if (ordinal != 1) {
				if (ordinal != 2) {
					if (ordinal != 19) {
						DebugLogger logger = this.logger;
						type.toString();
						logger.getClass();
						return;
					}

					CardPinSession components = this.components;
					StateListenerAdapter stateListener = this.stateListener;
					executor = components.store;
					step = new ServiceResultTask(components, stateListener);
				} else {
					CardPinSession components = this.components;
					ChipEventListener eventListener = this.eventListener;
					executor = components.store;
					step = new ServiceResultTask(components, eventListener);
				}
			} else {
				CardPinSession components = this.components;
				ResultCallback9 resultCallback = this.resultCallback;
				executor = components.store;
				step = new FragmentResultTask(components, resultCallback);
			}
		} else {
			CardPinSession components = this.components;
			ResultListener6 resultListener = this.resultListener;
			executor = components.store;
			step = new ResultTask(components, resultListener);
		}

		executor.post(step);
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
		// A presenter that already exists is kept on re-attach; otherwise it is built once from
		// the fragment arguments.
		if (this.presenter == null) {
			this.presenter = ServiceAssembler.createService(context, BundleReader.fromBundle(requireArguments()));
		}

		Context hostContext = getActivity();
		if (hostContext != null) {
			// Components are built only for a ChipCommandMarker host. Otherwise onHostMissing is
			// called and components stays unset.
			if (hostContext instanceof ChipCommandMarker) {
				components = CardPinSessionFactory.create(getActivity(), this);
				components.config = new StateHolder();
				CardReadPresenter presenter = this.presenter;
				ChipCommandMarker host = (ChipCommandMarker) hostContext;
				// The presenter takes this fragment as its view and the host as pendingState.
				// onCancel, onDone and the multi-window result later cast pendingState to
				// ChipVerificationActivity, so the host must be that class.
				presenter.pendingView = this;
				presenter.pendingState = host;
			} else {
				this.presenter.onAttachError();
			}
		}
	}

	@Override
	public final void connectReader() {
	}

	@Override
	public final void checkReader() {
		logger.getClass();
		CardReadPresenter presenter = this.presenter;
		// Schedules an update only while the read state's stage is 1; any other stage does
		// nothing.
		if (presenter.model.camera.presenter.state.stage == 1) {
			presenter.scheduleUpdate();
		}
	}

	@Override
	public final void onReadModeSelected(int step) {
		// requireArguments throws IllegalStateException when the fragment has no arguments, so
		// this fails before the timeout is set.
		BundleReader.fromBundle(requireArguments()).getClass();
		// The selected mode value becomes the chip API timeout before ChipLaunchTask is posted.
		components.chipApi.setTimeout(step);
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
		// The next button hands the permanent view's current next info to the presenter; view
		// updates go to applyProgressEvent.
		permanentView.setNextButtonListener(view1 -> presenter.onStepChanged(permanentView.getNextInfo()));
		permanentView.setOnViewUpdatedListener(o -> presenter.applyProgressEvent(o));
	}

	@Override
	public final void showQuitDialog() {
		QuitReason quitType = QuitReason.QUIT_VERIFY_CHIP;
		FragmentLauncher.showDialogOnUiThread(this, new QuitVerifyDialogLauncher());
	}

	/**
	 * OK fills the renderer, while any other code reports through the textures; audio is reset in
	 * both cases.
	 */
	@Override
	public final void onResult(ResultCode reason) {
		CardReadPresenter presenter;
		if (reason == ResultCode.OK) {
			presenter = this.presenter;
			presenter.model.renderer.populate();
		} else {
			presenter = this.presenter;
			presenter.model.textures.reportResult();
		}

		presenter.model.audio.reset();
	}

	@Override
	public final void showMultiWindowWarning() {
		MultiWindowState code = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;
		FragmentLauncher.showDialogOnUiThread(this, (activity, manager) -> MultiWindowErrorDialogFragment.newInstance(code).showOnce(manager));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		return inflater.inflate(app.res.LayoutIds.chipVerification, group, false);
	}

	/**
	 * Replaces the process-wide default uncaught exception handler with a CrashReporter and
	 * registers it in ProcessorRegistry under 3; restoreExceptionHandler reverses both steps.
	 */
	@Override
	public final void installCrashHandler() {
		logger.getClass();
		CrashReporter handler = new CrashReporter(this);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		ProcessorRegistry.setUncaughtHandlers(3, handler);
	}

	@Override
	public final void onDetach() {
		backCallback.remove();
		super.onDetach();
	}

	@Override
	public final void dismissReadingDialog() {
	}

	@Override
	public final void showStep(ProgressEvent event) {
		Runnable runnable = () -> showGuideline(event);
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}

	@Override
	public final void onProgressFinished() {
	}

	@Override
	public final void showChipDialog(DialogType error) {
		FragmentLauncher.showDialogDelayed(this, new NameDialogLauncher(error));
		presenter.getClass();
	}

	@Override
	public final void showInfo(ChipCardErrorCode event) {
		// Goes through LifecycleSafeDispatcher for this fragment, which supplies the fragment
		// manager that ChipVerificationFragment.showInfoDialog uses.
		LifecycleSafeDispatcher.forFragment(this).submit((FragmentManagerListener) manager -> ChipVerificationFragment.showInfoDialog(event, manager));
		presenter.getClass();
	}

	@Override
	public final void showErrorDialog(ErrorType result) {
		FragmentLauncher.showDialogOnUiThread(this, new ChipDialogShower(result));
		presenter.getClass();
	}

	/**
	 * Clears the read state's primary error, then has the host activity refresh with CANCEL on its
	 * UI thread.
	 */
	@Override
	public final void onCancel() {
		CardReadPresenter presenter = this.presenter;
		presenter.model.camera.presenter.state.primaryError = null;
		ChipCommandMarker host = presenter.pendingState;
		ResultCode reason = ResultCode.CANCEL;
		ChipVerificationActivity activity = (ChipVerificationActivity) host;
		activity.getClass();
		activity.runOnUiThread(new ChipFragmentRefresher(activity, reason));
	}

	/**
	 * Only ordinal 0 sets quitRequested, before quit() runs; any other quit reason is ignored.
	 */
	@Override
	public final void onResult(QuitReason type) {
		CardReadPresenter presenter = this.presenter;
		FlowState status = presenter.model.camera.presenter.state;
		if (type.ordinal() == 0) {
			status.quitRequested = true;
			presenter.quit();
		}

	}

	@Override
	public final void onPause() {
		super.onPause();
		CardReadPresenter presenter = this.presenter;
		presenter.host.getClass();
		presenter.pendingView.restoreExceptionHandler();
	}

	@Override
	public final void showReadingState(ReadStatus event) {
		presenter.getClass();
	}

	/**
	 * Multi-window mode is rechecked on every resume and passed to the presenter.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		boolean inMultiWindow = MultiWindowUtils.isInMultiWindow(getActivity());
		presenter.onMultiWindowChanged(inMultiWindow);
	}

	/**
	 * Same CANCEL refresh as onCancel, but the read state's primary error is left unchanged.
	 */
	@Override
	public final void onDone() {
		ChipCommandMarker host = presenter.pendingState;
		ResultCode reason = ResultCode.CANCEL;
		ChipVerificationActivity activity = (ChipVerificationActivity) host;
		activity.getClass();
		activity.runOnUiThread(new ChipFragmentRefresher(activity, reason));
	}

	/**
	 * Ordinal 0 reports MULTI_WINDOW_UNSUPPORTED with -1 to the scheduler and then ends the screen
	 * with CANCEL; any other state does nothing.
	 */
	@Override
	public final void onResult(MultiWindowState code) {
		CardReadPresenter presenter = this.presenter;
		presenter.getClass();
		if (code.ordinal() == 0) {
			presenter.model.scheduler.notifyStatus(ErrorCode.MULTI_WINDOW_UNSUPPORTED, -1);
			ChipCommandMarker host = presenter.pendingState;
			ResultCode reason = ResultCode.CANCEL;
			ChipVerificationActivity activity = (ChipVerificationActivity) host;
			activity.getClass();
			activity.runOnUiThread(new ChipFragmentRefresher(activity, reason));
		}
	}

	/**
	 * A null saved handler leaves the current default handler in place, but entry 3 in
	 * ProcessorRegistry is cleared either way.
	 */
	@Override
	public final void restoreExceptionHandler() {
		logger.getClass();
		Thread.UncaughtExceptionHandler previousHandler = this.previousHandler;
		if (previousHandler != null) {
			Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		}

		ProcessorRegistry.clearUncaughtHandlers(3);
	}

	@Override
	public final void onStepStarted() {
	}

	/**
	 * Clears the read error. Then, when the verify state has no error and its stage resolves to 2,
	 * it moves nextStage to the policy's next index unless that index is 0. Afterwards it checks
	 * the resource state and refreshes chip guidance, e.g. a next index of 3 sets nextStage to 3.
	 */
	@Override
	public final void onClear() {
		CardReadPresenter presenter = this.presenter;
		ContextBundle2 model = presenter.model;
		FlowState readStatus = model.camera.presenter.state;
		readStatus.primaryError = null;
		FlowState verifyStatus = model.resources.stateTracker.state;
		if (verifyStatus.primaryError == null && StateMapper.resolve(verifyStatus.stage) == 2) {
			int next = verifyStatus.policy.nextIndex(verifyStatus.nextStage);
			if (next != 0) {
				verifyStatus.nextStage = next;
			}
		}

		presenter.model.resourceIndex.checkState();
		presenter.updateChipGuidance(readStatus);
	}

	@Override
	public final void onReset() {
		presenter.getClass();
	}

	// The card session's events (CardPinSessionFactory): each error goes to the presenter, as in
	// ChipVerificationFragment.
	@Override
	public final void onCardReady(ErrorDetail errorDetail) {
		presenter.onAuthResult(errorDetail);
	}

	@Override
	public final void onCardFailed(ErrorDetail errorDetail) {
		presenter.onAuthResult(errorDetail);
	}

	@Override
	public final void onCardCanceled(ErrorDetail errorDetail) {
		presenter.onAuthResult(errorDetail);
	}

	@Override
	public final void onCardDone(ErrorDetail errorDetail) {
		presenter.onAuthResult(errorDetail);
	}
}
