/*
 * Hosts the terms-of-use screen and ties it to its presenter. onAttach builds the presenter graph
 * once, from new units and lazily created static singletons, and binds the fragment and the host
 * activity to it. onViewCreated finds the header, content and progress views, attaches listeners
 * and resets the shared session state. It then either applies the colors from the
 * terms_of_use_settings argument and refreshes, or records INVALID_ARGUMENT and reports it. Resume
 * and pause forward to the web view, multi-window mode raises a warning dialog, and the progress
 * helpers toggle the overlay, their async forms through the UI thread.
 */
package app.verify;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings.TermsOfUseSettings;

import asia.liquidinc.ekyc.applicant.common.ui.ProgressOverlayView;
import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseContentView;
import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseHeaderView;
import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseNextButtonView;

import java.io.Serializable;

public class TermsOfUseFragment extends Fragment implements MarkerInterface3, Marker7, ChipFlowEvent, ResultCallback8 {
    public TermsOfUsePresenter presenter;
    public View rootView;
    public TermsOfUseHeaderView headerView;
    public TermsOfUseContentView contentView;
    public ProgressOverlayView progressOverlay;
    public TermsLifecycleObserver lifecycleObserver;

    public TermsOfUseFragment() {
        Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The graph is built only while no presenter exists, so a later attach keeps the existing
        // presenter and its state.
        if (this.presenter == null) {
            Context appContext = context.getApplicationContext().getApplicationContext();
            ErrorReporterProvider.get();
            // Each shared object below is created only when its static slot is null and is then
            // reused, so every instance of this fragment shares the same AppConfig, error
            // converter, result holder, handler scheduler and event holder.
            if (AppState.sharedInstance == null)
                AppState.sharedInstance = new AppConfig(ErrorReporterProvider.get());

            AppConfig a = AppState.sharedInstance;

            ConfigHolder configHolder = ConfigHolderProvider.getInstance();

            if (ChipSharedCache.sharedCache == null) {
                TermsApiClient client = new TermsApiClient(new DebugLogger(), ThreadPoolProvider.get());
                // The cached converter lives in a static field beyond this fragment and is given
                // only the application context.
                ChipSharedCache.sharedCache = new ErrorConverter(client, new ScanFormatter(), new MaintenanceParser(), new DateRangeMessageFormatter(appContext.getApplicationContext()), new AppContextProvider(appContext.getApplicationContext()));
            }

            ErrorConverter errorConverter = ChipSharedCache.sharedCache;

            if (SharedHolder3.sharedInstance == null)
                SharedHolder3.sharedInstance = new MutableVerificationResult();

            MutableVerificationResult d = SharedHolder3.sharedInstance;
            SchedulerProvider provider = ProcessorRegistry.networkMain(4);

            if (GlobalDependencies.primaryApi == null)
                GlobalDependencies.primaryApi = new HandlerScheduler();

            HandlerScheduler dispatcher = GlobalDependencies.primaryApi;

            // One UnitTriple and one AppConfig are passed into several units below, so those units
            // all work on the same instances.
            UnitTriple unitTriple = new UnitTriple();
            SessionRefs c = new SessionRefs(unitTriple, a);

            ConfigHolder5 i = new ConfigHolder5(a);
            TermsInitLoader h = new TermsInitLoader(unitTriple, a, configHolder, errorConverter, provider, dispatcher);
            DataHolder k = new DataHolder(a);
            ContactType contactType = new ContactType(unitTriple, a, errorConverter, provider, dispatcher);
            TermsTimer j = new TermsTimer(a, d);
            TermsFinisher l = new TermsFinisher(a, d);
            SessionHolder7 sessionHolder = new SessionHolder7(a);
            ConfigHolder2 o = new ConfigHolder2(a);
            // The ten units go into ServiceHolder3 in this order, and the presenter later reaches
            // them through its services field.
            ServiceHolder3 b = new ServiceHolder3(unitTriple, c, i, h, k, contactType, j, l, sessionHolder, o);
            ErrorReporter reporter = ErrorReporterProvider.get();
            if (CvEventHolder.instance == null)
                CvEventHolder.instance = new ConfigHolder9(new DocumentSource());
            ConfigHolder9 eventHolder = CvEventHolder.instance;
            TermsOfUsePresenter newPresenter = new TermsOfUsePresenter(b, reporter, eventHolder);
            this.presenter = newPresenter;
        }

        FragmentActivity activity = this.getActivity();
        // Binding runs on every attach, also when the presenter already existed, so the presenter
        // points at the current fragment and host. A host that is not a ChipDataMarker leaves the
        // old binding in place.
        if (activity != null && activity instanceof ChipDataMarker) {
            TermsOfUsePresenter current = this.presenter;
            ChipDataMarker marker = (ChipDataMarker) activity;
            current.view = this;
            current.activity = marker;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleObserver = new TermsLifecycleObserver(this);

        // The callback is added without a lifecycle owner, so onDestroyView has to remove it
        // explicitly.
        requireActivity().getOnBackPressedDispatcher().addCallback(this.lifecycleObserver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the fragment has no arguments; a missing or wrongly typed
        // setting only leads to the INVALID_ARGUMENT path below.
        Serializable serializable = this.requireArguments().getSerializable("terms_of_use_settings");

        TermsOfUsePresenter pre = this.presenter;

        // Views are looked up through the presenter's view, which onAttach binds to this fragment
        // when the host is a ChipDataMarker.
        TermsOfUseFragment fragment = (TermsOfUseFragment) pre.view;
        View fragmentView = fragment.getView();
        NextButtonListener nextButtonListener = null;
        TermsWebViewListener termsWebViewListener = null;
        // Without a root view, the view fields and listeners stay unset.
        if (fragmentView != null) {
            fragment.rootView = fragmentView;
            fragment.headerView = (TermsOfUseHeaderView) fragmentView.findViewById(ViewIds.termsHeader);
            nextButtonListener = new NextButtonListener(fragment);
            fragment.headerView.setBackButtonListener(nextButtonListener);
            fragment.contentView = (TermsOfUseContentView) fragmentView.findViewById(ViewIds.termsContent);
            termsWebViewListener = new TermsWebViewListener(fragment);
            fragment.contentView.setWebViewListener(termsWebViewListener);
            AgreeTermsClickListener listener = new AgreeTermsClickListener(fragment);
            fragment.contentView.setNextButtonListener(listener);
            fragment.progressOverlay = (ProgressOverlayView) fragmentView.findViewById(ViewIds.progressOverlay);
        }

        // A new TimingRecord is stored only on a fresh start; after recreation, the event holder,
        // held in a static slot, keeps the existing one.
        if (savedInstanceState == null) {
            ConfigHolder9 configHolder = pre.config;
            configHolder.settings = new TimingRecord();
        }

        TermsStyle style = null;

        if (serializable != null && serializable instanceof TermsOfUseSettings) {
            TermsOfUseSettings termsSettings = (TermsOfUseSettings) serializable;
            // The six colors are copied as Integer values, each of which may be null; a null falls
            // back to a resource color below.
            style = new TermsStyle(termsSettings.getTitleTextColor(), termsSettings.getBackgroundColor(), termsSettings.getPrefaceTextColor(), termsSettings.getNextButtonPrimaryColor(), termsSettings.getNextButtonSecondaryColor(), termsSettings.getNextButtonTextColor());
        }

        SessionRefs sessionRefs = pre.services.network;
        AppConfig secondary = sessionRefs.secondary;
        SessionState state = secondary.state;

        // The shared session state is reset on every view creation: no request, reader or
        // listener, state 1, and not closed.
        state.request = null;
        state.reader = null;
        state.state = 1;
        state.listener = null;
        state.closed = false;

        if (style != null) {
            // The style is stored before the presenter reads it back from its session state to
            // apply the colors.
            state.reader = style;
            TermsOfUsePresenter tp = sessionRefs.primary.firstUnit;
            TermsStyle currentStyle = tp.services.session.holder.state.reader;
            TermsOfUseFragment fT = (TermsOfUseFragment) tp.view;
            Integer titleColor = currentStyle.titleTextColor;
            Integer backgroundColor = currentStyle.backgroundColor;
            Integer prefaceColor = currentStyle.prefaceTextColor;
            Integer buttonPrimaryColor = currentStyle.nextButtonPrimaryColor;
            Integer buttonSecondaryColor = currentStyle.nextButtonSecondaryColor;
            Integer buttonTextColor = currentStyle.nextButtonTextColor;

            // Each color falls back to its resource default when the settings left it null; a null
            // title color, for example, uses ColorIds.termsTitleText.
            fT.headerView.setTitleTextColor(titleColor != null ? titleColor : ContextCompat.getColor(fT.requireContext(), ColorIds.termsTitleText));

            fT.rootView.setBackgroundColor(backgroundColor != null ? backgroundColor : ContextCompat.getColor(fT.requireContext(), ColorIds.termsBackground));

            fT.contentView.setPrefaceTextColor(prefaceColor != null ? prefaceColor : ContextCompat.getColor(fT.requireContext(), ColorIds.termsPrefaceText));

            TermsOfUseContentView contentView1 = fT.contentView;
            int colorD = buttonPrimaryColor != null ? buttonPrimaryColor : ContextCompat.getColor(fT.requireContext(), ColorIds.termsNextButtonPrimary);
            int colorE = buttonSecondaryColor != null ? buttonSecondaryColor : ContextCompat.getColor(fT.requireContext(), ColorIds.termsNextButtonSecondary);
            TermsOfUseNextButtonView nextButtonView = contentView1.nextButton;
            // The next button takes the primary color first and the secondary color second.
            nextButtonView.setBackgroundColors(colorD, colorE);

            fT.contentView.setNextButtonTextColor(buttonTextColor != null ? buttonTextColor : ContextCompat.getColor(fT.requireContext(), ColorIds.termsNextButtonText));

            // onRefresh runs only after all six colors are applied.
            tp.onRefresh();
        } else {
            // The error is stored first, because onError is handed the presenter's session state,
            // read back right after.
            secondary.setError(TermsOfUseError.INVALID_ARGUMENT);

            TermsOfUsePresenter presenter3 = sessionRefs.primary.firstUnit;
            presenter3.onError(presenter3.services.session.holder.state);
        }

    }

    @Override
    public void onResult(MultiWindowState windowState) {
        TermsOfUsePresenter presenter = this.presenter;

        // Only ordinal 0 is acted on: the multi-window error goes into the clock unit's holder
        // before onAgreeSuccess is called, and other states are ignored.
        if (windowState.ordinal() == 0) {
            TermsOfUseError error = TermsOfUseError.MULTI_WINDOW_UNSUPPORTED;

            presenter.services.clock.holder.setError(error);
            presenter.onAgreeSuccess();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.termsOfUseFragment, container, false);
    }

    @Override
    public void onDestroyView() {
        // Removes the back-press callback added in onCreate before the view is torn down.
        this.lifecycleObserver.remove();

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // contentView is set in onViewCreated only when a root view existed, and both pause and
        // resume rely on it.
        this.contentView.pauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = this.getActivity();

        boolean isMulti = MultiWindowUtils.isInMultiWindow(activity);

        TermsOfUsePresenter presenter = this.presenter;
        // In multi-window mode the session state is marked closed and the warning dialog is shown;
        // the web view resumes either way.
        if (isMulti) {
            presenter.services.session.holder.state.closed = true;

            MarkerInterface3 view = presenter.view;
            MultiWindowState sta = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;

            TermsOfUseFragment fragment = (TermsOfUseFragment) view;

            fragment.showMultiWindowWarning();
        }

        this.contentView.resumeWebView();
    }

    /**
     * Must run on the UI thread, as changes to view visibility require; the async variants take
     * care of that.
     */
    public final void hideProgress() {
        this.progressOverlay.setVisibility(View.GONE);
    }

    public final void hideProgressAsync() {
        // The overlay change is posted to the UI thread; with no activity, as after detaching, the
        // call is dropped.
        Runnable runnable = this::hideProgress;

        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }

    }

    public final void showMultiWindowWarning() {
        MultiWindowState state = MultiWindowState.MULTI_WINDOW_UNSUPPORTED;

        // The dialog is built in a lambda that FragmentLauncher calls with an activity and a
        // fragment manager, and it is shown through showOnce with that manager.
        FragmentLauncher.showDialogOnUiThread(this, (activity, manager) -> MultiWindowErrorDialogFragment.newInstance(state).showOnce(manager));
    }

    public final void showProgress() {
        this.progressOverlay.setVisibility(View.VISIBLE);
    }

    public final void showProgressAsync() {
        // As with hideProgressAsync, nothing happens when no activity is attached.
        Runnable runnable = this::showProgress;

        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }

    }
}
