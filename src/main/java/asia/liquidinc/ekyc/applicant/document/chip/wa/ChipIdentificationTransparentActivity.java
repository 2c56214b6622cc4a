/*
 * Runs ChipReadingFragment2 and reports its outcome through a ChipResultDelivery holder. onCreate
 * finishes at once, with no animation, when the intent lacks the function-arguments extra;
 * otherwise it adds the fragment when the container is empty and registers this activity as the
 * holder's pending activity. A failure stores its result code and finishes through the holder, and
 * the holder is also asked to finish from both onPause and onDestroy while the activity is
 * finishing. Back presses and intermediate responses are ignored.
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

import app.verify.ActivityUtils;
import app.verify.ChipReadingFragment2;
import app.verify.ChipRequestFactory;
import app.verify.ChipRequestParams;
import app.verify.ChipResultDelivery;
import app.verify.ChipSessionState;
import app.verify.ChipWindowSecurity;
import app.verify.DebugLogger;
import app.verify.IntentHandler;
import app.verify.ObjectFactory;
import app.verify.ResultCallback3;
import app.verify.ResultCode;
import app.verify.ResultMarker2;

public class ChipIdentificationTransparentActivity extends AppCompatActivity implements ResultCallback3, ResultMarker2 {
    public final DebugLogger controller = ObjectFactory.createDefaultState();
    /**
     * Holds the result code and the activity to finish, shared by onFailure, onPause and
     * onDestroy.
     */
    public final ChipResultDelivery resultHolder = new ChipResultDelivery();

    @Override
    public final void onResponse(@NonNull ChipSessionState resp) {
    }

    @Override
    public final void onFailure(@NonNull ResultCode result) {
        // The result is stored before finishOnUi so the holder already has it when it finishes.
        this.resultHolder.result = result;
        this.resultHolder.finishOnUi(this);
    }

    /**
     * super is not called, so the back key does not close this activity.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.controller.getClass();
        ChipWindowSecurity.applyWindowSecureFlag(getWindow());
        // Checked before setContentView, and the return skips all layout and fragment setup.
        if (!getIntent().hasExtra("liquid_function_arguments")) {
            ActivityUtils.finishWithoutAnimation(this);
            return;
        }
        setContentView(LayoutIds.activityChipIdentification);
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentById(ViewIds.fragmentContainer) == null) {
            Bundle bundleExtra = getIntent().getBundleExtra("liquid_function_arguments");
            // hasExtra can be true while getBundleExtra is null when the extra is not a Bundle;
            // that case throws.
            if (bundleExtra != null) {
                ChipRequestParams params = ChipRequestFactory.fromBundle(bundleExtra);
                Fragment chipReadingFragment2 = new ChipReadingFragment2();
                chipReadingFragment2.setArguments(params.toBundle());
                manager.beginTransaction().replace(ViewIds.fragmentContainer, chipReadingFragment2).commit();
            } else {
                throw new IllegalStateException("No function arguments");
            }
        }
        // Set on every create, including recreation, so the holder points at the current instance.
        this.resultHolder.pendingActivity = this;
    }

    @Override
    public final void onDestroy() {
        this.controller.getClass();
        super.onDestroy();
        // Like onPause, this asks the holder to finish only when the activity is finishing.
        if (isFinishing()) {
            this.resultHolder.finishOnUi(this);
        }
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
            this.resultHolder.finishOnUi(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.controller.getClass();
    }
}
