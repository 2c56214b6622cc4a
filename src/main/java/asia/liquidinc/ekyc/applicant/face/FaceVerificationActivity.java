/*
 * Hosts the face verification screen and clears the flow's static state when it exits. onCreate
 * applies ChipWindowSecurity to the window, inflates the layout and reads the review-screen flag
 * and verification type from the intent's argument bundle. It passes both to a
 * FaceVerificationFragment as that fragment's arguments. When the activity pauses while finishing,
 * clearStaticState is posted to a scheduler named "cleanUp"; that method stops processors and
 * nulls a set of static holders. The lifecycle callbacks only call getClass() on lifecycleHelper.
 */
package asia.liquidinc.ekyc.applicant.face;

import app.res.ColorIds;
import app.res.ViewIds;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.verify.ActiveSessionHolder;
import app.verify.Tag3;
import app.verify.ArgumentKey;
import app.verify.CacheCleaner;
import app.verify.SessionHolder6;
import app.verify.SessionHolder4;
import app.verify.CaptureHolder;
import app.verify.ChipHolder;
import app.verify.ChipSharedState;
import app.verify.ChipWindowSecurity;
import app.verify.ClientHolder;
import app.verify.ClientProvider;
import app.verify.CloudMember;
import app.verify.DebugLogger;
import app.verify.FaceVerificationFragment;
import app.verify.FaceVerificationType;
import app.verify.GlobalDependencies;
import app.verify.GlobalHolder;
import app.verify.HandlerThreadScheduler;
import app.verify.VerificationHost;
import app.verify.ObjectFactory;
import app.verify.ProcessorRegistry;
import app.verify.ProviderHolder;
import app.verify.ReaderHolder2;
import app.verify.SharedPresenterHolder;
import app.verify.StaticsReset;

public class FaceVerificationActivity extends AppCompatActivity implements VerificationHost, Tag3 {

    /**
     * Built once per activity instance; the callbacks below call only getClass() on it, so this
     * class never reads its state.
     */
    public final DebugLogger lifecycleHelper = ObjectFactory.createDefaultState();

    /**
     * Calling finish() makes the next onPause see isFinishing() as true, which is what schedules
     * the static cleanup.
     */
    public static void finishActivity(FaceVerificationActivity activity) {
        activity.finish();
    }

    /**
     * Reads the live window attribute; a negative value is the platform's marker for following the
     * system brightness.
     */
    public final float getScreenBrightness() {
        return getWindow().getAttributes().screenBrightness;
    }

    // Releases the shared state kept for the verification flow
    public final void clearStaticState() {
        // Runs from the task posted in onPause, not directly in a lifecycle callback. Every holder
        // below is static, so without this step they would keep their values after the activity is
        // gone.
        ProcessorRegistry.stopProcessors(2);

        ClientHolder.client = null;
        SessionHolder4.holder = null;
        ProviderHolder.provider = null;
        CaptureHolder.cachedScreen = null;
        SharedPresenterHolder.instance = null;
        ChipHolder.instance = null;
        GlobalHolder.instance = null;
        CloudMember.instance = null;
        ActiveSessionHolder.session = null;
        ReaderHolder2.instance = null;
        ClientProvider.sharedClient = null;
        SessionHolder6.cachedSession = null;

        ChipSharedState.instance = null;
        CacheCleaner.clear();
        StaticsReset.clearCaches();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper.getClass();

        ChipWindowSecurity.applyWindowSecureFlag(getWindow());

        setContentView(ColorIds.activityFaceVerification);

        // The launching intent must carry this bundle. getBundleExtra returns null when it is
        // absent, and the next line then throws NullPointerException.
        Bundle intentBundle = getIntent().getBundleExtra(
                "liquid_function_arguments");
        // A missing flag reads as false. A missing type gives null, which the cast and the
        // fragment arguments pass through unchanged.
        boolean showReviewScreen = intentBundle.getBoolean(
                ArgumentKey.IS_SHOW_REVIEW_SCREEN.key, false);
        FaceVerificationType verificationType = (FaceVerificationType)
                intentBundle.getSerializable(
                        ArgumentKey.FACE_VERIFICATION_TYPE.key);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the existing fragment into the container,
        // so this check keeps a second copy from being added.
        if (fragmentManager.findFragmentById(ViewIds.faceVerificationContainer) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            int containerId = ViewIds.faceVerificationContainer;
            FaceVerificationFragment fragment = new FaceVerificationFragment();

            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putBoolean(
                    ArgumentKey.IS_SHOW_REVIEW_SCREEN.key, showReviewScreen);
            fragmentArgs.putSerializable(
                    ArgumentKey.FACE_VERIFICATION_TYPE.key, verificationType);
            fragment.setArguments(fragmentArgs);

            transaction.replace(containerId, fragment).commit();
        }
    }

    @Override
    public final void onDestroy() {
        lifecycleHelper.getClass();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        lifecycleHelper.getClass();

        // Only a real exit clears state; a pause for rotation or backgrounding leaves the shared
        // holders in place for the resumed screen.
        if (isFinishing()) {
            if (GlobalDependencies.secondaryApi == null) {
                // Created on first use and kept in a static field, so later finishes reuse the
                // same scheduler.
                GlobalDependencies.secondaryApi = new HandlerThreadScheduler("cleanUp");
            }
            GlobalDependencies.secondaryApi.post(this::clearStaticState);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleHelper.getClass();
    }
}
