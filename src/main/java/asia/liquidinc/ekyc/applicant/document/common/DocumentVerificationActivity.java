/*
 * Hosts document capture. On creation it posts an analytics submit event, reads the launch
 * arguments from the intent and, if the container is empty, puts in a capture fragment chosen by
 * document type. Results come back through onResult, which finishes with the result code on the UI
 * thread. When the activity pauses while finishing, releasing shared state is posted to a lazily
 * created scheduler rather than done inside onPause.
 */
package asia.liquidinc.ekyc.applicant.document.common;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.verify.ErrorReporterProvider;
import app.verify.AnalyticsReporter;
import app.verify.ChipReaderInfo;
import app.verify.ChipWindowSecurity;
import app.verify.CacheCleaner;
import app.verify.Prefixes;
import app.verify.DebugLogger;
import app.verify.DocumentCaptureFragment;
import app.verify.CaptureFragment;
import app.verify.ExtraKey;
import app.verify.GlobalDependencies;
import app.verify.HandlerThreadScheduler;
import app.verify.IdDocumentType;
import app.verify.MrzCallback;
import app.verify.ObjectFactory;
import app.verify.ProcessorRegistry;
import app.verify.RequestInfo;
import app.verify.ResultCode;
import app.verify.SharedStore;
import app.verify.SingletonReset;
import app.verify.StaticsReset;
import app.verify.StringAppender;
import app.verify.VerificationSubmitAction;

public class DocumentVerificationActivity extends AppCompatActivity implements MrzCallback {

    public final DebugLogger trackerHandle = ObjectFactory.createDefaultState();

    /**
     * Clears state left by the capture flow. It stops the processors, drops the current shared
     * store, then resets singletons, caches and statics. onPause posts it when the activity is
     * finishing.
     */
    public final void releaseResources() {
        ProcessorRegistry.stopProcessors(1);
        SharedStore.currentStore = null;
        SingletonReset.clearAll();
        CacheCleaner.clear();
        StaticsReset.clearCaches();
    }

    @Override
    public final void onResult(final ResultCode resultCode) {
        // The callback may arrive off the main thread, and finishing must happen on it.
        // runOnUiThread runs the call at once when it is already on the main thread.
        runOnUiThread(() -> finishWithResult(resultCode));
    }

    public final void finishWithResult(ResultCode resultCode) {
        // The result carries only the code; the intent has no extras.
        Intent resultIntent = new Intent();
        setResult(resultCode.code, resultIntent);
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerHandle.getClass();
        ChipWindowSecurity.applyWindowSecureFlag(getWindow());
        setContentView(LayoutIds.documentVerificationActivity);
        AnalyticsReporter analyticsReporter = (AnalyticsReporter) ErrorReporterProvider.get();
        analyticsReporter.getClass();
        RequestInfo requestInfo = new RequestInfo(Prefixes.name(1), 2, AnalyticsReporter.currentUtcTimestamp());
        ChipReaderInfo chipReaderInfo = new ChipReaderInfo(requestInfo);
        analyticsReporter.dispatcher.post(new VerificationSubmitAction(analyticsReporter, chipReaderInfo));
        // The intent must carry this bundle, or extras is null and the first getInt throws. A key
        // missing inside the bundle reads as 0 or false.
        Bundle extras = getIntent().getBundleExtra("liquid_function_arguments");
        ExtraKey extraKey = ExtraKey.DOCUMENT_TYPE;
        int documentTypeRaw = extras.getInt(extraKey.qualifiedName);
        int verificationMethod = extras.getInt(ExtraKey.VERIFICATION_METHOD.qualifiedName);
        boolean isShowReviewScreen = extras.getBoolean(ExtraKey.IS_SHOW_REVIEW_SCREEN.qualifiedName);
        boolean isUseIdDocumentVerification = extras.getBoolean(ExtraKey.IS_USE_ID_DOCUMENT_VERIFICATION.qualifiedName);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment already in the container means the activity is being recreated with restored
        // state. The choice below is then skipped and that fragment is kept.
        Fragment existingFragment = fragmentManager.findFragmentById(ViewIds.fragmentContainer);
        if (existingFragment == null) {
            // Pick the capture fragment that matches the requested document type
            IdDocumentType[] values = IdDocumentType.values();
            int i = 0;
            while (true) {
                if (i >= values.length) {
                    break;
                } else if (values[i].ordinal() != documentTypeRaw) {
                    i++;
                } else {
                    Fragment fragment;
                    Bundle args;
                    // typeId 2 selects DocumentCaptureFragment; every other matched type gets
                    // CaptureFragment. Both receive the same four arguments.
                    if (values[i].typeId == 2) {
                        fragment = new DocumentCaptureFragment();
                        args = new Bundle();
                    } else {
                        fragment = new CaptureFragment();
                        args = new Bundle();
                    }
                    args.putInt(extraKey.qualifiedName, documentTypeRaw);
                    args.putInt(ExtraKey.VERIFICATION_METHOD.qualifiedName, verificationMethod);
                    args.putBoolean(ExtraKey.IS_SHOW_REVIEW_SCREEN.qualifiedName, isShowReviewScreen);
                    args.putBoolean(ExtraKey.IS_USE_ID_DOCUMENT_VERIFICATION.qualifiedName, isUseIdDocumentVerification);
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction().replace(ViewIds.fragmentContainer, fragment).commit();
                    return;
                }
            }
            // Reached only when no constant's ordinal equals the raw value, such as a negative
            // number or one past the last ordinal.
            throw new IllegalStateException(StringAppender.concatInt("Unexpected value: ", documentTypeRaw));
        }
    }

    @Override
    public final void onDestroy() {
        trackerHandle.getClass();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item finishes the activity; all other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        trackerHandle.getClass();
        // Clean-up is tied to finishing, so pausing for a dialog or another app keeps the shared
        // state for when the user returns.
        if (isFinishing()) {
            // Created once and kept in a global, so later finishes reuse the same scheduler.
            if (GlobalDependencies.secondaryApi == null) {
                GlobalDependencies.secondaryApi = new HandlerThreadScheduler("cleanUp");
            }
            GlobalDependencies.secondaryApi.post(this::releaseResources);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        trackerHandle.getClass();
    }
}
