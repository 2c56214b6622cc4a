/*
 * Runs the card chip-reading screen and routes its events to a CardPresenter. onAttach builds the
 * presenter once from many session helpers that share one ScanStatusManager and several lazily
 * created static singletons. When the host implements ResultCallback3, it also binds this fragment
 * and the host as the presenter's view and card reader. onViewCreated starts the flow on a fresh
 * start and binds the views, whose buttons call back into this class. View updates are posted to
 * the UI thread, result callbacks fill the ResultData and log analytics, and onResume and onPause
 * swap the default crash handler.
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.HandlerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import asia.liquidinc.ekyc.applicant.common.ui.ProgressOverlayView;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.MynaHeaderView;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.MynaMyNumberCardView;

import app.velbebex.VelbeBexClient;
import app.res.LayoutIds;
import app.res.ViewIds;
import national.id.chip.MynaResultCode;

import java.util.ArrayList;
import java.util.HashSet;

public class MynaFlowFragment extends Fragment
        implements Tag5, ResultListener5, ChipViewCallback, RestartDialogListener, CompletionListener, ResultCallback8 {

  // -------------------------------------------------------------------------
  // Views
  // -------------------------------------------------------------------------
  public MynaHeaderView headerView;
  /**
   * Like headerView, this is set only by bindViews. updateCardView, showHeader and the progress
   * methods depend on bindViews having run after the view was created.
   */
  public MynaMyNumberCardView cardView;
  public ProgressOverlayView progressOverlay;

  // -------------------------------------------------------------------------
  // Presenters / helpers
  // -------------------------------------------------------------------------
  public CardPresenter presenter;
  public final DebugLogger stateHolder = ObjectFactory.createDefaultState();
  public final SessionResultHolder sessionFactory = SingletonHolder.getInstance();
  /**
   * Captured when the fragment is constructed, before onResume installs a MynaCrashHandler, so
   * onPause can restore the handler that was active beforehand. If it is null, onPause leaves the
   * current handler in place.
   */
  public final Thread.UncaughtExceptionHandler defaultExceptionHandler =
      Thread.getDefaultUncaughtExceptionHandler();

  public final Handler mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());
  /**
   * Registered in a field initializer because AndroidX requires registerForActivityResult to be
   * called before the fragment is created. Activity results go to a ScanResultHandler built with
   * this fragment.
   */
  public final ActivityResultLauncher permissionLauncher =
      registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ScanResultHandler(this));

  public final ResultPostTask closeListener = new ResultPostTask(this);
  /**
   * Passed to the FlowController in onAttach as its listener.
   */
  public final ChipResultHandler dialogLauncher = new ChipResultHandler(this);

  /**
   * Back-press callback that is added in onActivityCreated and removed in onDetach.
   */
  public DeviceBackCallback lifecycleObserver;
  /**
   * Set only when the host implements ResultCallback3; for any other host it stays null.
   */
  public FlowController flowController;

  // -------------------------------------------------------------------------
  // Fragment lifecycle
  // -------------------------------------------------------------------------
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the FragmentManager adds the returned view to the container
    // itself.
    return inflater.inflate(LayoutIds.velbeBexFragment, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    CardPresenter presenter = this.presenter;
    // The phase step and scheduleStop run only on a fresh start. After recreation with saved state
    // both are skipped, but the views are still bound and the guideline is still shown.
    if (savedInstanceState == null) {
      presenter.model.phase.run();
      presenter.scheduleStop();
    }
    ((MynaFlowFragment) presenter.view).bindViews();
    presenter.showGuideline(presenter.model.document.timeoutHolder.holder);
  }

  /**
   * Registers the back callback, removing any earlier one first. h1 unregisters the last one, so
   * each registration has exactly one removal.
   */
  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (lifecycleObserver != null) {
      lifecycleObserver.remove();
    }
    lifecycleObserver = new DeviceBackCallback(this);
    // addCallback gets no LifecycleOwner here, so the callback stays registered until remove is
    // called, as onDetach does.
    requireActivity().getOnBackPressedDispatcher().addCallback(lifecycleObserver);
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // The presenter is built only on this instance's first attach. A later re-attach keeps the
    // same presenter and its session state.
    if (presenter == null) {
      ChipRequestParams params = ChipRequestFactory.fromBundle(requireArguments());

      Context appContext = context.getApplicationContext();
      DebugLogger diskUtilsCom = new DebugLogger();
      ErrorReporter presenterReporter = ErrorReporterProvider.get();
      Context dpi = appContext.getApplicationContext();
      ErrorReporter reporter = ErrorReporterProvider.get();
      DebugLogger logger = new DebugLogger();
      ScanStatusManager nacAppRequest = SharedInstanceProvider.getSharedInstance();
      // These shared singletons are created on first use and reused by every later attach, so
      // their state outlives this fragment.
      if (ModelHolderSingleton.instance == null) {
        ModelHolderSingleton.instance = new ModelHolder();
      }
      ModelHolder myNAFCollector = ModelHolderSingleton.instance;
      ConfigHolder configHolder = ConfigHolderProvider.getInstance();
      ApiClient apiClient = ServiceLocator.getInstance(dpi);
      if (AnimatorHolder.instance == null) {
        AnimatorHolder.instance = new DefaultConfig();
      }
      DefaultConfig apiConfig = AnimatorHolder.instance;
      if (ResourceSingleton.instance == null) {
        ResourceSingleton.instance = new ChipStateHolder();
      }
      ChipStateHolder prefHelper = ResourceSingleton.instance;

      SchedulerProvider schedulers = ProcessorRegistry.networkMain(3);
      SchedulerProvider executors = ProcessorRegistry.chipProcessing();
      ServiceHolder undefined = new ServiceHolder();
      NfcVideoDownloader statusHolder =
          ServiceProvider.getInstance(dpi);
      SessionResultHolder sessionFactory = SingletonHolder.getInstance();
      // The ChipApiRunner is built once, with its own reporter, model holder, status manager, API
      // client and three schedulers. Later attaches reuse it, and both ApiCallStarter and
      // VerificationStarter receive it.
      if (GlobalHolder2.factory == null) {
        ErrorReporter serviceReporter = ErrorReporterProvider.get();
        if (ModelHolderSingleton.instance == null) {
          ModelHolderSingleton.instance = new ModelHolder();
        }
        ModelHolder serviceModelHolder = ModelHolderSingleton.instance;
        ScanStatusManager serviceStatusManager = SharedInstanceProvider.getSharedInstance();
        ApiClient serviceApiClient = ServiceLocator.getInstance(dpi);
        SchedulerProvider workerScheduler = ProcessorRegistry.networkSub1(3);
        SchedulerProvider callbackScheduler = ProcessorRegistry.networkSub2(3);
        SchedulerProvider chipScheduler = ProcessorRegistry.chipProcessing();
        GlobalHolder2.factory =
            new ChipApiRunner(
                serviceReporter,
                serviceModelHolder,
                serviceStatusManager,
                serviceApiClient,
                workerScheduler,
                callbackScheduler,
                chipScheduler);
      }
      ChipApiRunner cameraSetting = GlobalHolder2.factory;

      // Every helper built below receives the same ScanStatusManager instance, so they all work on
      // one shared object.
      ScanSessionDeps initObject =
          new ScanSessionDeps(
              params,
              undefined,
              nacAppRequest,
              ListenerHolder.instance,
              sessionFactory,
              null);
      SubFlowProcessor webFrameworkDataImpl =
          new SubFlowProcessor(params, nacAppRequest, statusHolder);
      ChipDocumentHolder watcher = new ChipDocumentHolder(nacAppRequest);
      SessionResetAction predicate =
          new SessionResetAction(nacAppRequest, statusHolder);
      SessionCacheUpdater cacheUpdater = new SessionCacheUpdater(nacAppRequest);
      SessionBinding trackerHistory = new SessionBinding(myNAFCollector, nacAppRequest);
      StatusReporter cacheStorage = new StatusReporter(nacAppRequest);
      ConfigHolder4 api = new ConfigHolder4(nacAppRequest);
      ApiInfoLoader binaryMessenger =
          new ApiInfoLoader(
              params, undefined, nacAppRequest, configHolder, apiClient, schedulers, executors);
      ChipErrorReporter abTestConfig = new ChipErrorReporter(params, reporter, nacAppRequest, apiConfig, prefHelper);
      ResultPublisher myNacManager = new ResultPublisher(params, reporter, nacAppRequest, apiConfig, prefHelper);
      ApiCallStarter logger2 = new ApiCallStarter(params, undefined, cameraSetting, nacAppRequest);
      StatusResetHelper defaultConfig = new StatusResetHelper(params, nacAppRequest);
      RetryRequest phoneInfoProvider =
          new RetryRequest(undefined, schedulers, executors, apiClient, prefHelper, nacAppRequest);
      VerificationStarter drmInitData =
          new VerificationStarter(
              logger, reporter, undefined, cameraSetting, executors, nacAppRequest);
      StateHolder5 sb = new StateHolder5(nacAppRequest);
      // StateHolder2 gathers all of these helpers, and the CardPresenter wraps it together with
      // its own logger and reporter.
      StateHolder2 interactor =
          new StateHolder2(
              undefined,
              initObject,
              webFrameworkDataImpl,
              watcher,
              predicate,
              cacheUpdater,
              trackerHistory,
              cacheStorage,
              api,
              binaryMessenger,
              abTestConfig,
              myNacManager,
              logger2,
              defaultConfig,
              phoneInfoProvider,
              drmInitData,
              sb);
      presenter = new CardPresenter(diskUtilsCom, presenterReporter, interactor);
    }

    // With no activity attached, nothing further happens and presenter.view and cardReader stay
    // unset.
    FragmentActivity activity = getActivity();
    if (activity != null) {
      // A ResultCallback3 host gets a FlowController and becomes the presenter's card reader.
      if (activity instanceof ResultCallback3) {
        ChipResultHandler listener = dialogLauncher;
        // The HandlerScheduler is a lazily created shared instance that serves as the
        // FlowController's executor.
        if (GlobalDependencies.primaryApi == null) {
          GlobalDependencies.primaryApi = new HandlerScheduler();
        }
        HandlerScheduler executor = GlobalDependencies.primaryApi;
        // VelbeBexClient is built from an AppCompatActivity. A CardReaderHost of any other type
        // fails the attach with this exception.
        if (!(activity instanceof AppCompatActivity)) {
          throw new IllegalArgumentException("Context used in iTrust must be AppCompatActivity.");
        }
        AppCompatActivity activity1 =
            (AppCompatActivity) activity;
        VelbeBexClient myNumberClient = new VelbeBexClient(activity1);
        ChipResultFactory dimensCache = new ChipResultFactory();
        ConfigHolder configHolder = ConfigHolderProvider.getInstance();
        DebugLogger logger = new DebugLogger();
        // dialogLauncher is the listener, so FlowController results reach the ChipResultHandler
        // built with this fragment.
        FlowController flowController =
            new FlowController(
                executor, myNumberClient, listener, dimensCache, configHolder, logger);
        this.flowController = flowController;
        CardPresenter presenter = this.presenter;
        ResultCallback3 cardReaderHostActivity = (ResultCallback3) activity;
        // The later callbacks rely on these two bindings: presenter.view for UI work and
        // cardReader.onFailure for ending the flow.
        presenter.view = this;
        presenter.cardReader = cardReaderHostActivity;
      } else {
        CardPresenter presenter = this.presenter;
        ((AnalyticsReporter) presenter.navigator).logTagged("OnAttachError", "");
        presenter.model.network.reportStatus(ErrorCode.UNEXPECTED, -1);
        presenter.handleState(presenter.model.document.timeoutHolder.holder);
      }
    }
  }

  public final void bindViews() {
    View view = getView();
    // Nothing is bound when the fragment has no view, either not yet or no longer.
    if (view == null) return;

    headerView = view.findViewById(ViewIds.mynaHeader);
    // The click and update listeners route back to this fragment's handlers below.
    headerView.setBackButtonListener(this::onBackButtonClicked);

    cardView = view.findViewById(ViewIds.velbeBex);
    cardView.setNextButtonListener(this::onNextButtonClicked);
    cardView.setOnViewUpdatedListener(this::onStateChanged);

    progressOverlay = view.findViewById(ViewIds.progressOverlay);
  }

  // -------------------------------------------------------------------------
  // UI state and transitions
  // -------------------------------------------------------------------------
  public final void updateCardViewOnUiThread(MynaStep flowState) {
    // runOnUiThread runs the action at once when called on the UI thread and posts it otherwise.
    // With no activity attached, the update is dropped.
    Runnable action = () -> updateCardView(flowState);
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(action);
    }
  }

  public final void updateCardView(MynaStep flowState) {
    // The header uses the posting variant, which also runs at once on the UI thread, so the header
    // changes before the card view does.
    updateHeaderOnUiThread(flowState.step);
    cardView.setVisibility(View.VISIBLE);
    MynaMyNumberCardView view = cardView;
    // An unchanged state does nothing, so repeated calls neither reset the scroll position nor
    // notify the update listener again.
    if (view.state != flowState) {
      view.state = flowState;
      view.nextButton.setEnabled(true);
      // Ordinal 0 shows only the guideline view and keeps Next visible. Ordinals 1 to 3 show only
      // the processing view and hide Next; for example, ordinal 2 hides every child and then shows
      // processingView. Any higher ordinal leaves the children as they are but still updates the
      // label, scroll and listener.
      int ordinal = flowState.ordinal();
      if (ordinal != 0) {
        if (ordinal == 1 || ordinal == 2 || ordinal == 3) {
          View readingView = view.processingView;
          // The target view must be one of childViews; otherwise the update stops with
          // IllegalArgumentException before any visibility changes.
          if (!view.childViews.contains(readingView)) {
            throw new IllegalArgumentException("view is not child view");
          }
          // Only the reading view stays visible.
          for (View child : (HashSet<View>) view.childViews) {
            child.setVisibility(View.GONE);
          }
          readingView.setVisibility(View.VISIBLE);
          view.nextButton.setVisibility(View.GONE);
        }
      } else {
        View guideView = view.guidelineView;
        if (!view.childViews.contains(guideView)) {
          throw new IllegalArgumentException("view is not child view");
        }
        // Only the guide view stays visible.
        for (View child : (HashSet<View>) view.childViews) {
          child.setVisibility(View.GONE);
        }
        guideView.setVisibility(View.VISIBLE);
        view.nextButton.setVisibility(View.VISIBLE);
      }
      // The label, scroll-to-top and listener notification run for every new state, after the
      // visibility changes.
      view.nextButton.setText(flowState.label);
      view.scrollView.scrollTo(0, 0);
      view.viewUpdatedListener.onViewUpdated(flowState);
    }
  }

  public final void updateHeaderOnUiThread(MyNumberReadingStep state) {
    Runnable action = () -> showHeader(state);
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(action);
    }
  }

  public final void showHeader(MyNumberReadingStep state) {
    MynaHeaderView header = headerView;
    header.titleView.setText(state.title);
    // INVISIBLE, unlike GONE, keeps the button's space in the layout, and the button is also
    // disabled whenever backEnabled is false.
    header.backButton.setVisibility(state.backEnabled ? View.VISIBLE : View.INVISIBLE);
    header.backButton.setEnabled(state.backEnabled);
  }

  public final void showProgressOnUiThread() {
    Runnable action = this::showProgress;
    // As with the card update, the progress change is dropped when no activity is attached.
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(action);
    }
  }

  public final void hideProgressOnUiThread() {
    Runnable action = this::hideProgress;
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(action);
    }
  }

  public final void showProgress() {
    progressOverlay.setVisibility(View.VISIBLE);
  }

  public final void hideProgress() {
    // GONE takes the overlay out of layout as well as hiding it.
    progressOverlay.setVisibility(View.GONE);
  }

  // -------------------------------------------------------------------------
  // View actions
  // -------------------------------------------------------------------------
  public final void onBackButtonClicked(View view) {
    // The quit runs through the presenter's task runner rather than in the click handler, and the
    // runner must be a WorkerThread for this cast to succeed.
    CardPresenter presenter = this.presenter;
    ((WorkerThread) presenter.taskRunner).post(new QuitVerifyAction(presenter));
  }

  public final void onNextButtonClicked(View view) {

    CardPresenter presenter = this.presenter;
        cardView.getNextInfo();
    // The guideline step waits for the reader to be ready; in this flow Next is what readies it.
    presenter.model.document.timeoutHolder.holder.ready = true;
    // The ready flag is set before scheduleRender so that the render it schedules sees the reader
    // as ready.
    presenter.scheduleRender();
  }

  public final void onStateChanged(MynaStep state) {
    CardPresenter presenter = this.presenter;
    ChipSessionState globalStatus = presenter.model.document.timeoutHolder.holder;

    // state must be non-null. A state equal to the stored payload is ignored, so each distinct
    // change is stored and logged once.
    if (state.equals(globalStatus.payload)) return;
    globalStatus.payload = state;

    ChipSessionState sessionDetails = presenter.model.document.timeoutHolder.holder;
    EventPayload event = null;
    // Ordinal 0 logs an event whose tracking id is built from the session with "11", and ordinal 1
    // with "21". Other states are stored but not logged.
    switch (state.ordinal()) {
      case 0:
        event =
            new EventPayload(
                RequestException.buildError(sessionDetails.session, "11").toString(),
                new ArrayList<>());
        break;
      case 1:
        event =
            new EventPayload(
                RequestException.buildError(sessionDetails.session, "21").toString(),
                new ArrayList<>());
        break;
      default:
        break;
    }

    if (event != null) ((AnalyticsReporter) presenter.navigator).logEvent(event);
  }

  // -------------------------------------------------------------------------
  // Dialogs
  // -------------------------------------------------------------------------
  public final void showMultiWindowWarning() {
    MultiWindowState state = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;
    FragmentLauncher.showDialogOnUiThread(
        this, (a, fm) -> MultiWindowErrorDialogFragment.newInstance(state).showOnce(fm));
  }

  // -------------------------------------------------------------------------
  // Callbacks
  // -------------------------------------------------------------------------
  public final void onClosed() {
  }

  @Override
  public final void onResult(ResultCode result) {
    CardPresenter presenter;
    // On success, the result is built from the pending card data in the shared session state.
    if (result == ResultCode.OK) {
      presenter = this.presenter;
      ResultPublisher resultFlow = presenter.model.validator;
      ChipSessionState state = resultFlow.session.holder;
      ResponseData cardData = state.pendingAction;
      if (cardData == null) {
        // When there is no pending data, ResponseData.EMPTY supplies the fields so that the copy
        // below still runs.
        cardData = ResponseData.EMPTY;
      }
      // The success path writes into the existing ResultData held by the DefaultConfig, while the
      // error path below replaces it with a new one.
      ResultData data = ((DefaultConfig) resultFlow.resultHolder).result;
      data.status = MynaResultCode.SUCCESS;
      data.code = "SE00000";
      data.documentType = state.getSession();
      data.name = cardData.name;
      data.nameKana = cardData.nameKana;
      data.address = cardData.address;
      data.birthDate = cardData.birthDate;
      data.gender = cardData.gender;
      data.expiryDate = cardData.expiryDate;
      data.myNumber = cardData.documentNumber;
      data.device = resultFlow.stateProvider.store.getFunctionResult();
      data.environment = resultFlow.stateProvider.store.getOperationMode();
      data.faceImage = cardData.faceImage;
      data.signature = cardData.signature;
      data.certificate = cardData.certificate;
      data.issuer = cardData.issuer;
      data.serialNumber = cardData.serialNumber;
      data.readAt = cardData.readAt;
      // Success is logged with a tracking id built with "91" and an empty parameter list.
      EventPayload event =
          new EventPayload(
              RequestException.buildError(resultFlow.sessionState, "91").toString(),
              new ArrayList<>());
      ((AnalyticsReporter) resultFlow.sink).logEvent(event);
    } else {
      presenter = this.presenter;
      ChipErrorReporter errorFlow = presenter.model.quality;
      ChipSessionState state = errorFlow.state.holder;
      ApduRequest error = state.errorInfo;
      MynaResultCode status;
      String code;
      // Maps the recorded error to the reported status and result code.
      if (error == null) {
        // When no error was recorded, the result is a user cancel with code SE80001 and no error
        // message or detail.
        status = MynaResultCode.USER_CANCEL;
        code = "SE80001";
      } else {
        // The cases key on ErrorCode ordinals, so reordering or inserting ErrorCode constants
        // changes this mapping. For example, ordinal 14 or 26 gives MAINTENANCE with SE10002,
        // while an unlisted ordinal such as 15 falls through to ERROR with SE90000.
        switch (error.session.ordinal()) {
          case 13:
            status = MynaResultCode.MAINTENANCE;
            code = "SE10001";
            break;
          case 14:
          case 26:
            status = MynaResultCode.MAINTENANCE;
            code = "SE10002";
            break;
          case 18:
            status = MynaResultCode.SESSION_TIMEOUT;
            code = "SE10022";
            break;
          case 20:
            status = MynaResultCode.ERROR;
            code = "SE90001";
            break;
          case 21:
            status = MynaResultCode.ERROR;
            code = "SE94002";
            break;
          case 22:
            status = MynaResultCode.ERROR;
            code = "SE94003";
            break;
          case 23:
            status = MynaResultCode.ERROR;
            code = "SE94004";
            break;
          case 25:
            status = MynaResultCode.ERROR;
            code = "SE90006";
            break;
          case 27:
            status = MynaResultCode.ERROR;
            code = "SE90003";
            break;
          case 36:
            status = MynaResultCode.ERROR;
            code = "SE91018";
            break;
          case 37:
            status = MynaResultCode.IC_CHIP_EXPIRED;
            // An expired chip also logs a separate KPI event, built with "59" and carrying
            // errorKpiCode IC21205, before the generic error event below.
            String kpiTrackingId = RequestException.buildError(errorFlow.session, "59").toString();
            ArrayList<KpiEntry> kpiParams = new ArrayList<>();
            kpiParams.add(new KpiEntry("errorKpiCode", "IC21205"));
            ((AnalyticsReporter) errorFlow.callback).logEvent(new EventPayload(kpiTrackingId, kpiParams));
            code = "SE21205";
            break;
          case 47:
            status = MynaResultCode.ERROR;
            // Ordinal 47 gives SE91025 for a MY_NUMBER_CARD session and SE90000 for any other card
            // type.
            if (state.getSession() == MyNumberCardType.MY_NUMBER_CARD) {
              code = "SE91025";
            } else {
              code = "SE90000";
            }
            break;
          case 52:
          case 59:
            status = MynaResultCode.ERROR;
            code = "SE90004";
            break;
          case 60:
            status = MynaResultCode.ERROR;
            code = "SE91021";
            break;
          case 62:
            status = MynaResultCode.IC_CHIP_IDENTIFY_DENIED;
            code = "SE25001";
            break;
          case 63:
            status = MynaResultCode.IC_CHIP_IDENTIFY_ERROR;
            code = "SE25011";
            break;
          case 64:
            status = MynaResultCode.ERROR;
            code = "SE91031";
            break;
          case 72:
            status = MynaResultCode.MYNA_NOTHING_ERROR;
            code = "SE26000";
            break;
          case 73:
            status = MynaResultCode.ERROR;
            code = "SE91037";
            break;
          case 74:
            status = MynaResultCode.ERROR;
            code = "SE91038";
            break;
          case 75:
            status = MynaResultCode.ERROR;
            code = "SE91039";
            break;
          case 76:
            status = MynaResultCode.MYNA_NOTHING_ERROR;
            code = "SE26100";
            break;
          case 77:
            status = MynaResultCode.MYNA_ERROR;
            code = "SE26201";
            break;
          case 78:
            status = MynaResultCode.MYNA_ERROR;
            code = "SE26202";
            break;
          case 79:
            status = MynaResultCode.MYNA_ERROR;
            code = "SE26203";
            break;
          case 81:
            status = MynaResultCode.MYNA_NOTHING_ERROR;
            code = "SE26105";
            break;
          case 82:
            status = MynaResultCode.ERROR;
            code = "SE91040";
            break;
          case 83:
            status = MynaResultCode.ERROR;
            code = "SE90005";
            break;
          case 85:
            status = MynaResultCode.ERROR;
            code = "SE91041";
            break;
          case 87:
            status = MynaResultCode.ERROR;
            code = "SE91042";
            break;
          case 88:
            status = MynaResultCode.ERROR;
            code = "SE91043";
            break;
          case 89:
            status = MynaResultCode.ERROR;
            code = "SE91044";
            break;
          case 90:
            status = MynaResultCode.ERROR;
            code = "SE91045";
            break;
          case 91:
            status = MynaResultCode.ERROR;
            code = "SE91046";
            break;
          case 92:
            status = MynaResultCode.ERROR;
            code = "SE91047";
            break;
          case 93:
            status = MynaResultCode.ERROR;
            code = "SE91050";
            break;
          case 94:
            status = MynaResultCode.ERROR;
            code = "SE91051";
            break;
          default:
            status = MynaResultCode.ERROR;
            code = "SE90000";
            break;
        }
      }
      // Every error path, including the user cancel, logs one event built with "99" whose
      // errorCode parameter carries the chosen code.
      String trackingId = RequestException.buildError(errorFlow.session, "99").toString();
      ArrayList<KpiEntry> params = new ArrayList<>();
      params.add(new KpiEntry("errorCode", code));
      ((AnalyticsReporter) errorFlow.callback).logEvent(new EventPayload(trackingId, params));
      DefaultConfig store = (DefaultConfig) errorFlow.target;
      // A fresh ResultData ensures that no fields from an earlier result remain.
      store.result = new ResultData();
      ResultData data = store.result;
      data.status = status;
      data.code = code;
      data.device = errorFlow.context.store.getFunctionResult();
      data.environment = errorFlow.context.store.getOperationMode();
      // The message and detail come from the ApduRequest only when an error was recorded.
      if (error != null) {
        data.errorMessage = error.name;
        data.errorDetail = error.description;
      }
    }
    // Both paths fill the result before phase.run, the same step that onViewCreated runs on a
    // fresh start.
    presenter.model.phase.run();
  }

  @Override
  public final void onResult(MultiWindowState state) {
    CardPresenter presenter = this.presenter;
    // Only ordinal 0 reports MULTI_WINDOW_UNSUPPORTED and ends the flow with CANCEL; other states
    // are ignored.
    if (state.ordinal() == 0) {
      presenter.model.network.reportStatus(ErrorCode.MULTI_WINDOW_UNSUPPORTED, -1);
      presenter.cardReader.onFailure(ResultCode.CANCEL);
    }
  }

  @Override
  public final void onCancel() {
    CardPresenter presenter = this.presenter;
    // errorInfo is cleared first, so the cancelled session keeps no recorded error.
    presenter.model.document.timeoutHolder.holder.errorInfo = null;
    presenter.cardReader.onFailure(ResultCode.CANCEL);
  }

  // The fatal-error dialog (ChipFatalDialog) closes through CompletionListener.onDone.
  @Override
  public final void onDone() {
    presenter.cardReader.onFailure(ResultCode.CANCEL);
  }

  @Override
  public final void onRetry(DialogType reason) {
    CardPresenter presenter = this.presenter;
    ChipSessionState state = presenter.model.document.timeoutHolder.holder;
    // errorInfo is read without a null check, so this callback expects an error to have been
    // recorded.
    ErrorCode code = state.errorInfo.session;
    if (code != null) {
      switch (code.ordinal()) {
        case 10:
        case 11:
        case 12:
          // These errors only clear the error and keep the current session.
          state.errorInfo = null;
          presenter.model.analyzer.updateSessionCache();
          presenter.model.logger.resetStatus();
          presenter.showGuideline(state);
          return;
        default:
          break;
      }
    }
    // Any other error, or a null ErrorCode, resets the whole session state and clears the capture
    // model. The guideline is then shown again and a ControllerRelease is posted to the task
    // runner.
    state.reset();
    presenter.model.capture.settings.model = null;
    presenter.showGuideline(state);
    ((WorkerThread) presenter.taskRunner).post(new ControllerRelease(presenter));
  }

  // -------------------------------------------------------------------------
  // Fragment lifecycle
  // -------------------------------------------------------------------------
  @Override
  public final void onPause() {
    super.onPause();
    CardPresenter presenter = this.presenter;
    MynaFlowFragment view = (MynaFlowFragment) presenter.view;
    Thread.UncaughtExceptionHandler handler = view.defaultExceptionHandler;
    // Restores the handler captured at construction, undoing the one onResume installed. A null
    // capture leaves the current handler in place.
    if (handler != null) {
      Thread.setDefaultUncaughtExceptionHandler(handler);
    }
    // Clears the processors' handlers that onResume set, using the same argument.
    ProcessorRegistry.clearUncaughtHandlers(3);
  }

  @Override
  public final void onResume() {
    super.onResume();
    boolean multiWindow = MultiWindowUtils.isInMultiWindow(getActivity());
    CardPresenter presenter = this.presenter;
    // In multi-window mode the session is marked aborted, the warning is shown and no crash
    // handler is installed. Otherwise a MynaCrashHandler becomes the default handler and the
    // processors' handler until onPause.
    if (multiWindow) {
      presenter.model.document.timeoutHolder.holder.aborted = true;
      ((MynaFlowFragment) presenter.view).showMultiWindowWarning();
    } else {
      MynaFlowFragment view = (MynaFlowFragment) presenter.view;
      MynaCrashHandler handler = new MynaCrashHandler(view);
      Thread.setDefaultUncaughtExceptionHandler(handler);
      ProcessorRegistry.setUncaughtHandlers(3, handler);
    }
  }

  @Override
  public final void onDetach() {
    // Balances the addCallback made in onActivityCreated.
    lifecycleObserver.remove();
    super.onDetach();
  }

  // -------------------------------------------------------------------------
  // DialogType callback
  // -------------------------------------------------------------------------
  @Override
  public final void onResult(QuitReason result) {
    CardPresenter presenter = this.presenter;
    ChipSessionState state = presenter.model.document.timeoutHolder.holder;
    // Only ordinal 1 marks the session finished and posts the quit; any other reason does nothing.
    if (result.ordinal() == 1) {
      state.finished = true;
      ((WorkerThread) presenter.taskRunner).post(new QuitVerifyAction(presenter));
    }
  }

  // -------------------------------------------------------------------------
  // Constants
  // -------------------------------------------------------------------------
  public static final int DEFAULT_CODE = 0;
}
