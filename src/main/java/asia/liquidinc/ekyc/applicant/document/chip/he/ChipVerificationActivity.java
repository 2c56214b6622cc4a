/*
 * Hosts the chip-reading step and a document capture step in one fragment container. onCreate
 * passes the window to ChipWindowSecurity and posts a VerificationSubmitAction to the analytics
 * reporter's dispatcher. Unless a fragment was restored, it then picks the first fragment from the
 * function type in the intent's argument bundle. While resumed, TagDispatch delivers scanned cards
 * to onNewIntent, which hands each intent to the controller and presenter of every chip fragment.
 * handleReadResult and handleCaptureResult either switch route through showRoute or report a final
 * result to DetectionCallback fragments and a ChipResultPoster. When finishing, onPause schedules
 * cleanUp to reset shared static state.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.verify.ErrorReporterProvider;
import app.verify.AnalyticsReporter;
import app.verify.BundleReader;
import app.verify.CacheCleaner;
import app.verify.ResultCode;
import app.verify.CardPinSession;
import app.verify.CardReadPresenter;
import app.verify.ChipCommandMarker;
import app.verify.ChipReaderInfo;
import app.verify.ChipResultPoster;
import app.verify.ChipVerificationFragment;
import app.verify.ChipVerificationFragment2;
import app.verify.ChipWindowSecurity;
import app.verify.DebugLogger;
import app.verify.DetectionCallback;
import app.verify.DocumentCaptureFragment2;
import app.verify.ErrorDetail;
import app.verify.ErrorEvents;
import app.verify.GlobalDependencies;
import app.verify.HandlerThreadScheduler;
import app.verify.Prefixes;
import app.verify.Marker;
import app.verify.ObjectFactory;
import app.verify.ProcessorRegistry;
import app.verify.RequestInfo;
import app.verify.RouteModel;
import app.verify.ScreenArguments;
import app.verify.SchedulerProvider;
import app.verify.ServiceProvider;
import app.verify.SharedStore;
import app.verify.SingletonReset;
import app.verify.StaticsReset;
import app.verify.TagDispatch;
import app.verify.VerificationSubmitAction;
import app.verify.ViewFinishCallback;

import java.util.List;

public class ChipVerificationActivity extends AppCompatActivity implements ChipCommandMarker {
    public static final int DEFAULT_VALUE = 0;
    public final DebugLogger sessionScope = ObjectFactory.createDefaultState();
    // Routes the card the reader finds to onNewIntent while the activity is in front (NFC foreground
    // dispatch); without it the tag would go to whatever app the system picks.
    public TagDispatch tagDispatch;

    // Lets other classes call the inherited finish().
    public static void finishDirectly(ChipVerificationActivity activity) {
        activity.superFinish();
    }

    /**
     * Sends READ_CHIP through handleCaptureResult on the UI thread; its ordinal decides whether
     * the flow moves to CAPTURE or ends with OK.
     */
    public final void startReadChip() {
        RouteModel route = RouteModel.READ_CHIP;
        runOnUiThread(() -> handleCaptureResult(route));
    }

    /**
     * Wrapped in runOnUiThread so any thread may call it; the poster receives this activity and
     * the code.
     */
    public final void deliverResult(ResultCode reason) {
        runOnUiThread(new ChipResultPoster(this, reason));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        sessionScope.getClass();
        ChipWindowSecurity.applyWindowSecureFlag(getWindow());
        setContentView(LayoutIds.liquid_activity_chip_verification);
        AnalyticsReporter analyticsReporter = (AnalyticsReporter) ErrorReporterProvider.get();
        analyticsReporter.getClass();
        RequestInfo requestInfo = new RequestInfo(Prefixes.name(3), 2, AnalyticsReporter.currentUtcTimestamp());
        ChipReaderInfo readerInfo = new ChipReaderInfo(requestInfo);
        analyticsReporter.dispatcher.post(new VerificationSubmitAction(analyticsReporter, readerInfo));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment into the
        // container, so a new one is added only on first creation; replacing it would restart the
        // step.
        if (supportFragmentManager.findFragmentById(ViewIds.liquid_chip_verification_container) == null) {
            Bundle bundleExtra = getIntent().getBundleExtra("liquid_function_arguments");
            if (bundleExtra == null) {
                // The intent must carry the argument bundle under this key, or the activity fails
                // at startup.
                throw new IllegalStateException("No function arguments");
            } else {
                ScreenArguments functionArgs = BundleReader.fromBundle(bundleExtra);
                Fragment fragment;
                // Function ordinal 0 gets ChipVerificationFragment, 1 and 2 get
                // ChipVerificationFragment2, and any other value throws; the parsed arguments are
                // passed on as the fragment's arguments.
                switch (functionArgs.function.ordinal()) {
                    case 1:
                    case 2:
                        fragment = new ChipVerificationFragment2();
                    break;
                    case 0:
                        fragment = new ChipVerificationFragment();
                    break;
                    default:
                        throw new IllegalArgumentException("Unknown type: " + functionArgs.function);
                }
                fragment.setArguments(functionArgs.toBundle());
                supportFragmentManager.beginTransaction().replace(ViewIds.liquid_chip_verification_container, fragment).commit();
            }
        }
    }

    @Override
    public final void onDestroy() {
        sessionScope.getClass();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent is ignored; otherwise every Marker fragment in the manager gets the
        // intent, not only the first one.
        if (intent == null) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof Marker) {
                Marker reader = (Marker) fragment;
                // A Marker fragment is a ChipVerificationFragment or the sign-only ChipVerificationFragment2.
                boolean signOnly = reader instanceof ChipVerificationFragment2;
                CardPinSession controller = signOnly ? ((ChipVerificationFragment2) reader).components : ((ChipVerificationFragment) reader).controller;
                // A fragment whose controller is not set yet is skipped, and the loop moves on to
                // the next fragment.
                if (controller == null) {
                    sessionScope.getClass();
                    continue;
                }
                DebugLogger debugLogger = controller.logger;
                intent.toString();
                debugLogger.getClass();
                // The intent goes to the controller's chipApi, and the returned result code is
                // mapped with the controller's config to an ErrorDetail; null means there is
                // nothing to report to the event sink.
                ErrorDetail errorDetail = ErrorEvents.fromResultCode(controller.chipApi.parseIntent(intent), controller.config);

                if (errorDetail != null) {
                    controller.eventSink.onCardFailed(errorDetail);
                }
                // Whether or not a failure was reported, the presenter then gets a
                // ViewFinishCallback posted on its task runner.
                CardReadPresenter chipPresenter = signOnly ? ((ChipVerificationFragment2) reader).presenter : ((ChipVerificationFragment) reader).presenter;
                chipPresenter.host.getClass();
                SchedulerProvider executor = chipPresenter.taskRunner;
                ViewFinishCallback callback = new ViewFinishCallback(chipPresenter);
                executor.post(callback);
            }
        }
    }

    @Override
    public final void onPause() {
        sessionScope.getClass();
        // Stopping dispatch before super.onPause mirrors onResume, which starts it after
        // super.onResume, so cards reach this activity only while it is in the foreground.
        if (this.tagDispatch != null) {
            this.tagDispatch.stop();
        }
        super.onPause();
        // Cleanup happens only when the activity is really finishing, not on a plain pause or a
        // configuration change.
        if (isFinishing()) {
            // The scheduler is created once and kept in the static GlobalDependencies field, so
            // later finishing activities reuse it.
            if (GlobalDependencies.secondaryApi == null) {
                GlobalDependencies.secondaryApi = new HandlerThreadScheduler("cleanUp");
            }
            // cleanUp is posted to that scheduler instead of running inside onPause.
            GlobalDependencies.secondaryApi.post(this::cleanUp);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        sessionScope.getClass();
        // Created on the first resume and reused on later ones, so start and stop always act on
        // the same object.
        if (this.tagDispatch == null) {
            this.tagDispatch = new TagDispatch(this);
        }
        this.tagDispatch.start();
    }

    /**
     * Posts to the UI thread because handleReadResult touches fragments and runs fragment
     * transactions.
     */
    public final void postReadResult(RouteModel route) {
        runOnUiThread(() -> handleReadResult(route));
    }

    /**
     * Route ordinal 1 moves to READ_CHIP: every DetectionCallback fragment is cleared first, then
     * showRoute swaps the fragment. Any other ordinal ends the flow, and those fragments and a
     * ChipResultPoster all receive CANCEL.
     */
    public final void handleReadResult(RouteModel route) {
        RouteModel next;
        switch (route.ordinal()) {
            case 1:
                next = RouteModel.READ_CHIP;
            break;
            default:
                next = null;
                break;
        }
        if (next == null) {
            ResultCode result = ResultCode.CANCEL;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof DetectionCallback) {
                    ((DetectionCallback) fragment).onResult(result);
                }
            }
            // When called on the UI thread, as from postReadResult, runOnUiThread runs the poster
            // at once rather than queueing it.
            runOnUiThread(new ChipResultPoster(this, result));
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DetectionCallback) {
                ((DetectionCallback) fragment).onClear();
            }
        }
        showRoute(next);
    }

    /**
     * Mirrors handleReadResult: route ordinal 0 moves to CAPTURE after clearing callbacks, and any
     * other ordinal ends the flow with OK.
     */
    public final void handleCaptureResult(RouteModel route) {
        RouteModel next;
        switch (route.ordinal()) {
            case 0:
                next = RouteModel.CAPTURE;
            break;
            default:
                next = null;
                break;
        }
        if (next == null) {
            ResultCode result = ResultCode.OK;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof DetectionCallback) {
                    ((DetectionCallback) fragment).onResult(result);
                }
            }
            runOnUiThread(new ChipResultPoster(this, result));
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DetectionCallback) {
                ((DetectionCallback) fragment).onClear();
            }
        }
        showRoute(next);
    }

    /**
     * Builds the fragment for a route from the same intent arguments. Ordinal 0 picks a chip
     * fragment by function type, as onCreate does, and ordinal 1 a DocumentCaptureFragment2; other
     * values throw. replace discards whatever the container held.
     */
    public final void showRoute(RouteModel route) {
        Fragment fragment;
        Bundle bundleExtra = getIntent().getBundleExtra("liquid_function_arguments");
        if (bundleExtra == null) {
            throw new IllegalStateException("No function arguments");
        } else {
            ScreenArguments functionArgs = BundleReader.fromBundle(bundleExtra);
            switch (route.ordinal()) {
                case 0:
                    switch (functionArgs.function.ordinal()) {
                        case 1:
                        case 2:
                            fragment = new ChipVerificationFragment2();
                        break;
                        case 0:
                            fragment = new ChipVerificationFragment();
                        break;
                        default:
                            throw new IllegalStateException("Unknown type = " + functionArgs.function);
                    }
                    break;
                case 1:
                    fragment = new DocumentCaptureFragment2();
                    break;
                default:
                    throw new IllegalStateException("Unknown route model = " + route);
            }
            fragment.setArguments(functionArgs.toBundle());
            getSupportFragmentManager().beginTransaction().replace(ViewIds.liquid_chip_verification_container, fragment).commit();

        }
    }

    /**
     * Runs on the cleanUp scheduler after the activity finishes. It stops processors with the
     * argument 3, nulls the shared store and service provider, and clears singletons and caches.
     * Code that runs later must recreate these before using them.
     */
    public final void cleanUp() {
        ProcessorRegistry.stopProcessors(3);
        SharedStore.currentStore = null;
        SingletonReset.clearAll();
        CacheCleaner.clear();
        StaticsReset.clearCaches();
        ServiceProvider.instance = null;
    }

    private void superFinish() {
        super.finish();
    }
}
