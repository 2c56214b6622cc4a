/*
 * Hosts the terms-of-use screen. onCreate marks the window secure, sets the layout, and runs
 * ChipInitializer. It then copies the "terms_of_use_settings" serializable extra into the
 * arguments of a new TermsOfUseFragment, but only when the container is still empty. When the
 * activity pauses while finishing, it posts clearStaticState to a shared scheduler. That method
 * stops processors and nulls several static singletons, so they do not outlive the flow.
 */
package asia.liquidinc.ekyc.applicant.termsofuse;

import app.res.ColorIds;
import app.res.ViewIds;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.verify.ChipDataMarker;
import app.verify.ChipInitializer;
import app.verify.ChipSharedCache;
import app.verify.ChipWindowSecurity;
import app.verify.AppState;
import app.verify.CvEventHolder;
import app.verify.DebugLogger;
import app.verify.GlobalDependencies;
import app.verify.HandlerThreadScheduler;
import app.verify.ObjectFactory;
import app.verify.ProcessorRegistry;
import app.verify.TermsOfUseFragment;

import java.io.Serializable;

public class TermsOfUseActivity extends AppCompatActivity implements ChipDataMarker {

    public final DebugLogger hook = ObjectFactory.createDefaultState();

    public static final int ZERO = 0;

    // Releases shared state once the activity is finishing.
    public final void clearStaticState() {

        ProcessorRegistry.stopProcessors(4);
        ChipSharedCache.sharedCache = null;
        AppState.sharedInstance = null;
        CvEventHolder.instance = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hook.getClass();

        // Applied before setContentView, so the secure flag is already in place when the content
        // first appears.
        ChipWindowSecurity.applyWindowSecureFlag(getWindow());
        setContentView(ColorIds.termsOfUseActivity);
        ChipInitializer.initialize();

        Serializable termsSettings = getIntent().getSerializableExtra("terms_of_use_settings");

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(ViewIds.fragmentContainer);

        // After recreation the fragment manager restores the existing fragment, so one is only
        // created and committed when the container is empty. This avoids stacking duplicates.
        if (fragment == null) {
            fragment = new TermsOfUseFragment();

            Bundle args = new Bundle();
            args.putSerializable("terms_of_use_settings", termsSettings);
            fragment.setArguments(args);

            fm.beginTransaction().replace(ViewIds.fragmentContainer, fragment).commit();
        }
    }

    @Override
    public final void onDestroy() {
        hook.getClass();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        hook.getClass();
    }

    @Override
    public final void onPause() {
        super.onPause();
        hook.getClass();

        // Only a finishing pause triggers cleanup. A pause for a configuration change or
        // backgrounding keeps the shared state for the next resume.
        if (isFinishing()) {
            if (GlobalDependencies.secondaryApi == null) {
                // The scheduler is created lazily under the name "cleanUp" and kept in
                // GlobalDependencies, so later finishing activities reuse it.
                GlobalDependencies.secondaryApi = new HandlerThreadScheduler("cleanUp");
            }
            // The cleanup is posted to the scheduler rather than run inline in onPause.
            GlobalDependencies.secondaryApi.post(this::clearStaticState);
        }
    }
}
