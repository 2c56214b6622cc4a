/*
 * Holds two PIN entry fields for the driver's license chip and decides when the parent's next
 * button may be enabled. Each field shares one click listener with its side button, which makes
 * the field a tap target rather than a keyboard input. Dialogs and the binder task are shown on
 * the UI thread through the hosting activity's fragment manager, and nothing is shown when the
 * context is not an AppCompatActivity. getInputData joins both entries for the request that
 * ChipDriverLicenseView builds.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.verify.ChipPinClickListener;
import app.verify.Listener;
import app.verify.ChipInputStep;
import app.verify.PinInputClickListener;
import app.verify.DriverLicenseInputView;
import app.verify.FragmentShowTask;
import app.verify.OnDriverLicenseInputListener;
import app.verify.DriverLicensePinDialogLauncher;
import app.verify.ChipDriverLicenseBinder;

public class ChipDriverLicenseInputPinView extends LinearLayout implements DriverLicenseInputView {

    public ChipDriverLicenseInputPinEditView firstPinView;
    public ChipDriverLicenseInputPinEditView secondPinView;

    public OnDriverLicenseInputListener driverLicenseInputListener;
    public Listener changeNextButtonStatusListener;

    // Shows the PIN dialog on the UI thread through the activity's fragment manager.
    public static void postInputDialog(ChipDriverLicenseInputPinView self, ChipInputStep condition, String message) {
        AppCompatActivity activity = self.getAppCompatActivity();
        if (activity != null) {
            DriverLicensePinDialogLauncher showDialog = new DriverLicensePinDialogLauncher(self, condition, message);
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                activity.runOnUiThread(new FragmentShowTask(showDialog, activity, fragmentManager));
            }
        }
    }

    /**
     * Enables next only when both fields are non-empty. changeNextButtonStatusListener must be the
     * ChipDriverLicenseView, which registers itself in its constructor, because it is cast to
     * reach that view's nextButton.
     */
    public final void updateNextButtonStatus() {
        boolean isFilledPinNo = !TextUtils.isEmpty(firstPinView.getInputFieldText());
        boolean isFilledExpiredDt =  !TextUtils.isEmpty(secondPinView.getInputFieldText());
        ((ChipDriverLicenseView) changeNextButtonStatusListener).nextButton.setEnabled(isFilledPinNo && isFilledExpiredDt);
    }

    public void setChangeNextButtonStatusEvent(Listener listener) {
        changeNextButtonStatusListener = listener;
    }

    public void setOnDriverLicenseInputListener(OnDriverLicenseInputListener driverLicenseInputListener) {
        this.driverLicenseInputListener = driverLicenseInputListener;
    }

    public ChipDriverLicenseInputPinView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.chipDriverLicenseInputPinView, this, true);
        initViews();
    }

    /**
     * Returns null when the view was inflated with a context that is not an AppCompatActivity,
     * such as a wrapped context; callers then skip showing anything.
     */
    private AppCompatActivity getAppCompatActivity() {
        final Context context = getContext();
        return context instanceof AppCompatActivity ? (AppCompatActivity)context : null;
    }

    public final void initViews() {
        firstPinView = (ChipDriverLicenseInputPinEditView) findViewById(ViewIds.firstPinEditView);
        secondPinView = (ChipDriverLicenseInputPinEditView) findViewById(ViewIds.secondPinEditView);

        // The field and its button share the same listener, so tapping either one triggers the
        // same action; the second pair below works the same way.
        ChipPinClickListener pinClickListenerOne = new ChipPinClickListener(this);
        findViewById(ViewIds.firstPinInputButton).setOnClickListener(pinClickListenerOne);
        firstPinView.setInputFieldOnClickListener(pinClickListenerOne);

        PinInputClickListener pinClickListenerTwo = new PinInputClickListener(this);
        findViewById(ViewIds.secondPinInputButton).setOnClickListener(pinClickListenerTwo);
        secondPinView.setInputFieldOnClickListener(pinClickListenerTwo);

        // The binder goes through the same activity and fragment-manager checks as
        // postInputDialog.
        AppCompatActivity activity = getAppCompatActivity();
        if (activity != null) {
            ChipDriverLicenseBinder chipDriverLicenseBinder = new ChipDriverLicenseBinder(this);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            if (fragmentManager != null) {
                activity.runOnUiThread(new FragmentShowTask(chipDriverLicenseBinder, activity, fragmentManager));
            }
        }
    }

    /**
     * No separator is added: "1234" and "5678" give "12345678".
     */
    public String getInputData() {
        return firstPinView.getInputFieldText() + secondPinView.getInputFieldText();
    }

}
