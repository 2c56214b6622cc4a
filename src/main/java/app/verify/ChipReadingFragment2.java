/*
 * Runs a chip-reading screen. onAttach builds a ProgressController from the arguments bundle. When
 * the host activity implements ResultCallback3, onAttach also builds a CallbackRegistry and a
 * ChipReader and makes the activity the presenter's navigator. Card events, fetched text and
 * incoming intents are routed to the controller's ChipFlowPresenter (component.session) or to its
 * EventHub. Work on the bottom sheet and the reader is submitted through LifecycleSafeDispatcher,
 * which the fragment registers with in onAttach and leaves in onDestroy. The fragment can also
 * install a default uncaught-exception handler; it reports the crash through the presenter, then
 * passes it to the handler saved when the fragment was constructed.
 */
package app.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.res.ColorIds;
import app.velbebex.VelbeBexClient;
import asia.liquidinc.ekyc.applicant.common.ui.LifecycleSafeDispatcher;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipReadingBottomSheetView;

import java.util.Objects;

public class ChipReadingFragment2 extends Fragment implements ResultListener5, IntentHandler, CardStateListener, MarkerInterface {
	public final DebugLogger logger = ObjectFactory.createDefaultState();
	/**
	 * Built once in onAttach and kept across later attachments, because onAttach only creates it
	 * while it is still null.
	 */
	public ProgressController component;
	/**
	 * This registry and chipSession are set in onAttach only when the activity implements
	 * ResultCallback3, so with any other host both stay null.
	 */
	public CallbackRegistry callbackRegistry;
	public final ResultForwarder lifecycleObserver = new ResultForwarder(this);
	public ChipReadingBottomSheetView bottomSheet;
	public ChipReader chipSession;

	// region Fragment LifeCycle
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(ColorIds.colorw, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Relies on component having been created in onAttach, which runs before onViewCreated.
		EventHub commands = component.session.hub;
		// A null bundle means a fresh start rather than a recreation, so only then does the hub's
		// reset action run and a cancel get scheduled.
		if (savedInstanceState == null) {
			commands.resetAction.run();
			component.session.scheduleCancel();
		}

		component.session.view.bindViews();

		component.session.reportReadProgress(commands.sessionHolder.holder.holder);
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);

		// Paired with the unregister call in onDestroy.
		LifecycleSafeDispatcher.register(this);

		if (component == null) {
			// requireArguments throws IllegalStateException when the fragment has no arguments
			// bundle. The same bundle is parsed again below to get the credentials.
			component = new ProgressController(context, ChipRequestFactory.fromBundle(requireArguments()), this);
		}

		androidx.fragment.app.FragmentActivity parent = getActivity();

		if (parent != null) {

			// Only a ResultCallback3 host becomes the presenter's navigator. Any other host gets
			// onAttachError instead, and chipSession stays null.
			if (parent instanceof ResultCallback3) {
				callbackRegistry = new CallbackRegistry(ChipRequestFactory.fromBundle(requireArguments()).credentials);
				this.chipSession = NfcSupportFactory.create(parent, this);

				ProgressController component = this.component;

				ResultCallback3 activity = (ResultCallback3) parent;

				ChipFlowPresenter flow = component.session;
				// The presenter's view becomes the controller's timeoutTask, which onViewCreated
				// and onPause then call through flow.view.
				flow.view = component.timeoutTask;
				flow.navigator = activity;

			} else {
				component.session.onAttachError();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		LifecycleSafeDispatcher.unregister(this);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Each resume tells the presenter that multi-window mode is off.
		component.session.onMultiWindowChanged(false);
	}

	@Override
	public final void onPause() {
		super.onPause();
		ChipFlowPresenter flow = component.session;
		DebugLogger logger = flow.context;
		logger.getClass();

		flow.view.restoreUncaughtHandler();
	}
	// endregion


	public final void finishReading() {
		// start's result code is mapped with the reader's config into an ErrorDetail. A non-null
		// detail is sent to the reader's eventSink as onCardFailed.
		ChipReader reader = this.chipSession;
		DebugLogger policy = reader.resultPolicy;
		policy.getClass();
		VelbeBexClient chipErrorHandler = reader.chipApi;
		StateHolder config = reader.config;
		ErrorDetail nfcError = ErrorEvents.fromResultCode(chipErrorHandler.start(), config);
		if (nfcError != null) {
			reader.eventSink.onCardFailed(nfcError);
			return;
		}

		// read runs only when the start above produced no error.
		reader = this.chipSession;
		policy = reader.resultPolicy;
		policy.getClass();
		chipErrorHandler = reader.chipApi;
		chipErrorHandler.read();
	}

	public final void fetchText(ChipScreen request) {
		// The registry calls handleResult with the fetched TextSpec through this method reference.
		callbackRegistry.fetch(request, this::handleResult);
	}

	public final void handleResult(TextSpec result) {
		// onUpdate runs before refreshFlow, so the refreshed flow already reflects the new text.
		ChipFlowPresenter flow = this.component.session;
		flow.onUpdate(result);
		flow.refreshFlow();
	}

	/**
	 * Failure, cancel and done events are handled alike: each passes its ErrorDetail to the
	 * presenter's onError.
	 */
	@Override
	public final void onCardFailed(ErrorDetail cancelReason) {
		DebugLogger logger = this.logger;
		logger.getClass();
		ProgressController component = this.component;
		ChipFlowPresenter flow = component.session;
		flow.onError(cancelReason);
	}

	/**
	 * A ready card only touches the logger; the presenter is not called.
	 */
	@Override
	public final void onCardReady(ErrorDetail nfcError) {
		DebugLogger logger = this.logger;
		logger.getClass();
	}

	/**
	 * An OK result runs the hub's resultPublisher and any other code runs its listener. In both
	 * cases resetAction runs afterwards, so the hub is reset after every result.
	 */
	@Override
	public final void onResult(ResultCode result) {
		ProgressController controller = this.component;
		if (result == ResultCode.OK) {
			controller.session.hub.resultPublisher.run();
		} else {
			controller.session.hub.listener.execute();
		}
		controller.session.hub.resetAction.run();
	}

	@Override
	public final void onCardCanceled(ErrorDetail nfcError) {
		DebugLogger logger = this.logger;
		logger.getClass();

		ProgressController progressController = this.component;
		ChipFlowPresenter chipFlow = progressController.session;
		chipFlow.onError(nfcError);
	}

	@Override
	public final void onCardDone(ErrorDetail nfcError) {
		DebugLogger logger = this.logger;
		int errCode = nfcError.errorCode;
		logger.getClass();

		ProgressController flow = this.component;
		ChipFlowPresenter chipFlow = flow.session;
		chipFlow.onError(nfcError);
	}

	@Override
	public final void handleIntent(Intent nfcIntent) {
		// Intents that arrive while chipSession is unset are dropped. That happens before
		// onAttach, or when the host is not a ResultCallback3.
		if (this.chipSession == null) {
			this.logger.getClass();
			return;
		}
		DebugLogger logger = this.chipSession.resultPolicy;
		Objects.toString(nfcIntent);
		logger.getClass();
		ChipReader nfcSession = this.chipSession;
		StateHolder config = nfcSession.config;
		// The intent is parsed by the chip API and its result code is mapped with the reader's
		// config. A non-null ErrorDetail is reported as a card failure, but the method still goes
		// on to the status check below.
		ErrorDetail nfcError = ErrorEvents.fromResultCode(nfcSession.chipApi.parseIntent(nfcIntent), config);
		if (nfcError != null) {
			nfcSession.eventSink.onCardFailed(nfcError);
		}

		ProgressController progressController = this.component;
		// While the controller's clock has no status, a ConfirmCallback2 for the presenter is
		// posted to the presenter's scheduler. The cast requires that scheduler to be a
		// WorkerThread, or it throws ClassCastException.
		if (progressController.clock.getStatus() == null) {
			ChipFlowPresenter presenter = progressController.session;
			presenter.context.getClass();
			ConfirmCallback2 task = new ConfirmCallback2(presenter);
			((WorkerThread) presenter.scheduler).post(task);
		}
	}

	public final void startReader() {
		// Only hides the bottom sheet, submitted as an ExecutableTask to this fragment's
		// dispatcher.
		LifecycleSafeDispatcher.forFragment(this).submit((ExecutableTask) () -> this.bottomSheet.hide());
	}

	/**
	 * Requires chipSession; before onAttach has set it, the first line throws
	 * NullPointerException.
	 */
	public final void selectStep(int step) {
		DebugLogger logger = this.chipSession.resultPolicy;
		logger.getClass();
		ChipReader chipHandler = this.chipSession;
		// The card library (VelbeBexClient) has no step of its own to select, so a step only
		// initialises the reader again.
		this.chipSession.reportCardStatus();
	}

	// region uncaughtException
	/**
	 * Installs a handler that reports uncaught exceptions and then restores the previous default handler.
	 */
	public final void installCrashHandler() {
		logger.getClass();
		// The method reference captures this fragment, so the installed handler keeps the fragment
		// reachable until handleUncaughtException puts the saved handler back.
		Thread.UncaughtExceptionHandler exceptionHandler = this::handleUncaughtException;
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
		ProcessorRegistry.setUncaughtHandlers(3, exceptionHandler);
	}

	/**
	 * Reports the crash in order. It logs the crash as UncaughtException to the presenter's
	 * eventSink, then reports ErrorCode.UNEXPECTED with code -1 to the hub's tracker, then
	 * dispatches the current read state. After that it restores the saved default handler and
	 * passes the crash on to it.
	 */
	public final void handleUncaughtException(Thread thread, Throwable throwable) {
		DebugLogger logger = this.logger;
		Objects.toString(thread);
		Objects.toString(throwable);
		logger.getClass();

		ProgressController flow = this.component;
		DebugLogger loggerChip = flow.session.context;
		Objects.toString(thread);
		Objects.toString(throwable);
		loggerChip.getClass();

		// The presenter's eventSink must be an AnalyticsReporter, or the cast below throws
		// ClassCastException.
		ChipFlowPresenter uncaughtExceptionFlow = flow.session;
		((AnalyticsReporter) uncaughtExceptionFlow.eventSink).logException("UncaughtException", throwable);

		EventHub commands = uncaughtExceptionFlow.hub;
		ErrorCode chipCode = ErrorCode.UNEXPECTED;
		StatusReporter errorAdapter = commands.tracker;
		int nfcErrorCode = -1;
		errorAdapter.reportStatus(chipCode, nfcErrorCode);

		uncaughtExceptionFlow.dispatchReadState(commands.sessionHolder.holder.holder);

		// The handler is restored before the crash is passed on, so a further crash goes straight
		// to the saved handler instead of coming back here.
		Thread.setDefaultUncaughtExceptionHandler(this.defaultExceptionHandler);
		ProcessorRegistry.passOnMainThreadCrash(this.defaultExceptionHandler, thread, throwable);
	}

	/**
	 * Field initialisers run during construction, before installCrashHandler can replace the
	 * default, so this field holds whatever handler was installed when the fragment was created.
	 */
	public final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
	// endregion


	public final void selectStepSafely(int step) {
		// Captures step in the task so selectStep receives it when the dispatcher runs the task.
		LifecycleSafeDispatcher.forFragment(this).submit((ExecutableTask) () -> selectStep(step));
	}

	public final void showBottomSheetSafely(ChipReadStatus bottomSheetState) {
		LifecycleSafeDispatcher.forFragment(this).submit((ExecutableTask) () -> showBottomSheet(bottomSheetState));
	}

	/**
	 * The reveal animations play only while the sheet is not already showing, and the sheet is
	 * marked as showing first. The state is applied on every call, so repeated calls just update
	 * the content.
	 */
	public final void showBottomSheet(ChipReadStatus bottomSheetState) {
		ChipReadingBottomSheetView readingBottomSheet = this.bottomSheet;
		boolean v = readingBottomSheet.isShowing;
		if (!v && !v) {
			readingBottomSheet.isShowing = true;
			readingBottomSheet.setVisibility(View.VISIBLE);
			SlideFadeAnimations animations = readingBottomSheet.animations;
			readingBottomSheet.headerView.startAnimation(animations.fadeIn);
			animations = readingBottomSheet.animations;
			readingBottomSheet.contentContainer.startAnimation(animations.slideUp);
		}
		this.bottomSheet.setState(bottomSheetState);
		ProgressController component = this.component;
		ChipFlowPresenter memoPresenter = component.session;
		memoPresenter.getClass();
	}

	public final void selectStepDeferred() {
		// Submits finishReading, so the chip API's start and read run through the dispatcher and
		// not on the caller's stack.
		LifecycleSafeDispatcher.forFragment(this).submit((ExecutableTask) this::finishReading);
	}

}
