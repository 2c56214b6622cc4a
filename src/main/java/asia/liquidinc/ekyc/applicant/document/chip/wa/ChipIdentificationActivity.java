/*
 * Hosts a chip-reading flow. onCreate posts a verification event through the analytics reporter,
 * builds ChipRequestParams from the intent's function-arguments bundle and puts the fragment from
 * createFragment into the container when it is empty. Flow callbacks (onResponse, onResult,
 * onFailure) are wrapped in action objects and run on the UI thread. Fragments get new intents
 * through IntentHandler and result codes through dispatchResult. When the activity is truly
 * finishing, onPause posts cleanUp to a shared background handler thread, which stops processors
 * and resets several global singletons.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.verify.AnalyticsReporter;
import app.verify.CacheCleaner;
import app.verify.ChipCancelAction;
import app.verify.ChipFailureAction;
import app.verify.ChipIdentityFinisher;
import app.verify.ChipReaderInfo;
import app.verify.ChipReadingFragment;
import app.verify.ChipRequestFactory;
import app.verify.ChipRequestParams;
import app.verify.ChipSessionState;
import app.verify.ChipWindowSecurity;
import app.verify.DebugLogger;
import app.verify.GlobalDependencies;
import app.verify.HandlerThreadScheduler;
import app.verify.ErrorReporterProvider;
import app.verify.IntentHandler;
import app.verify.MrzCallback;
import app.verify.ObjectFactory;
import app.verify.Prefixes;
import app.verify.ProcessorRegistry;
import app.verify.RequestInfo;
import app.verify.ResultCallback3;
import app.verify.ResultCode;
import app.verify.ResultListener5;
import app.verify.ServiceProvider;
import app.verify.SharedStore;
import app.verify.SingletonReset;
import app.verify.StaticsReset;
import app.verify.VerificationSubmitAction;

public class ChipIdentificationActivity extends AppCompatActivity implements ResultCallback3, MrzCallback {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Each activity instance gets its own controller from the factory.
     */
    public final DebugLogger controller = ObjectFactory.createDefaultState();

    /**
     * The code goes to every attached fragment that implements ResultListener5; when none is
     * attached, nothing receives it.
     */
    public static void dispatchResult(@NonNull ChipIdentificationActivity cardReadActivity, @NonNull ResultCode resultCode) {
        for (Fragment fragment : cardReadActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ResultListener5) {
                ((ResultListener5) fragment).onResult(resultCode);
            }
        }
    }

    public static void finishActivity(@NonNull ChipIdentificationActivity cardReadActivity) {
        cardReadActivity.finish();
    }

    /**
     * Subclasses override this to pick the fragment; the params reach the fragment as its
     * arguments bundle.
     */
    @NonNull
    public Fragment createFragment(@NonNull ChipRequestParams params) {
        Fragment fragment = new ChipReadingFragment();
        fragment.setArguments(params.toBundle());
        return fragment;
    }

    /**
     * Runs on the background scheduler thread posted from onPause, not on the UI thread, and nulls
     * several static holders and clears shared caches.
     */
    public final void cleanUp() {
        ProcessorRegistry.stopProcessors(3);
        SharedStore.currentStore = null;
        SingletonReset.clearAll();
        CacheCleaner.clear();
        StaticsReset.clearCaches();
        ServiceProvider.instance = null;
    }

    @Override
    public final void onResponse(@NonNull ChipSessionState resp) {
        // runOnUiThread runs the action at once when already on the UI thread and otherwise posts
        // it to the main looper.
        runOnUiThread(new ChipCancelAction(this, resp));
    }

    @Override
    public final void onResult(@NonNull ResultCode result) {
        runOnUiThread(new ChipIdentityFinisher(this, result));
    }

    @Override
    public final void onFailure(@NonNull ResultCode result) {
        runOnUiThread(new ChipFailureAction(this, result));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.controller.getClass();
        ChipWindowSecurity.applyWindowSecureFlag(getWindow());
        setContentView(LayoutIds.activityChipIdentification);
        AnalyticsReporter analyticsReporter = (AnalyticsReporter) ErrorReporterProvider.get();
        analyticsReporter.getClass();
        // The event is stamped with the current UTC time and handed to the reporter's dispatcher,
        // so it is sent outside onCreate.
        ChipReaderInfo request = new ChipReaderInfo(new RequestInfo(Prefixes.name(3), 2, AnalyticsReporter.currentUtcTimestamp()));
        analyticsReporter.dispatcher.post(new VerificationSubmitAction(analyticsReporter, request));
        // The params are parsed on every create, even when a restored fragment means they go
        // unused.
        ChipRequestParams fromBundle = ChipRequestFactory.fromBundle(getIntent().getBundleExtra("liquid_function_arguments"));
        FragmentManager manager = getSupportFragmentManager();
        // Only an empty container gets a new fragment; after recreation the restored one is kept.
        if (manager.findFragmentById(ViewIds.fragmentContainer) == null) {
            Fragment createFragment = createFragment(fromBundle);
            manager.beginTransaction().replace(ViewIds.fragmentContainer, createFragment).commit();
        }
    }

    @Override
    public final void onDestroy() {
        this.controller.getClass();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof IntentHandler) {
                    ((IntentHandler) fragment).handleIntent(intent);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.controller.getClass();
        if (isFinishing()) {
            // The scheduler is created lazily once and reused by later activities.
            if (GlobalDependencies.secondaryApi == null) {
                GlobalDependencies.secondaryApi = new HandlerThreadScheduler("cleanUp");
            }
            // Cleanup is posted to the background thread so onPause returns without doing it on
            // the UI thread.
            GlobalDependencies.secondaryApi.post(this::cleanUp);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.controller.getClass();
    }
}
