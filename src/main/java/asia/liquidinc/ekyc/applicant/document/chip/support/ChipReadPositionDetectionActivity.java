/*
 * Hosts one TlvParser fragment in a window passed to ChipWindowSecurity, and turns each new intent
 * the activity receives into a "position detected" result on that fragment's controller. onCreate
 * adds the fragment only when the container is empty. onNewIntent checks every attached fragment,
 * and for a MarkerInterface2 whose controller has no step yet it vibrates, records
 * PositionState.POSITION_DETECTED and asks the controller to report its result. onPause clears the
 * shared SessionHolder instance once the activity is finishing.
 */
package asia.liquidinc.ekyc.applicant.document.chip.support;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.verify.ChipPositionController;
import app.verify.ChipWindowSecurity;
import app.verify.MarkerInterface2;
import app.verify.PositionDetectionHost;
import app.verify.PositionState;
import verify.SessionHolder;
import app.verify.TlvParser;
import app.verify.VibrationController;

public class ChipReadPositionDetectionActivity extends AppCompatActivity implements PositionDetectionHost {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is passed to ChipWindowSecurity before any layout is set on it.
        ChipWindowSecurity.applyWindowSecureFlag(getWindow());
        setContentView(LayoutIds.activityChipReadPositionDetection);
        FragmentManager manager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the earlier fragment into the container,
        // so a second one is added only when it is empty.
        if (manager.findFragmentById(ViewIds.fragmentContainer) == null) {
            TlvParser fragment = new TlvParser();
            manager.beginTransaction().replace(ViewIds.fragmentContainer, fragment).commit();
        }
    }

    @Override
    public final void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MarkerInterface2) {
                    // The cast assumes each MarkerInterface2 fragment here is a TlvParser; any
                    // other implementation would throw ClassCastException.
                    ChipPositionController positionController = ((TlvParser) ((MarkerInterface2) fragment)).positionController;
                    // Only react while no position has been recorded yet
                    if (positionController.model.state.step == null) {
                        ((VibrationController) positionController.vibration).vibrateLong();
                        // The detected state is recorded before onPositionResult is called, so the
                        // controller reports with this state already set.
                        positionController.model.setErrorSource(PositionState.POSITION_DETECTED);
                        positionController.onPositionResult();
                    }
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (isFinishing()) {
            // isFinishing is true only for a real finish, so a pause for backgrounding or
            // recreation keeps the session instance.
            SessionHolder.instance = null;
        }
    }

}
