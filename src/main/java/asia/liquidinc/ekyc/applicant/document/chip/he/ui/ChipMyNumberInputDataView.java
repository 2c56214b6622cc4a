/*
 * Collects three values used to read the My Number card chip: a birthday in Gregorian or Japanese
 * era form, a card expiry year and a security code. Each value has a button whose click listener
 * leads to a dialog shown on the UI thread through the activity's fragment manager. The setters
 * store chosen values, and updateDisplay copies them into the TextViews and enables the parent's
 * next button once all three exist. getInputData then flattens the displayed values into one
 * string, and only the fields are saved and restored across recreation.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.verify.BirthdayDialogShowAction;
import app.verify.ChipMarker;
import app.verify.MyNumberInputClickListener;
import app.verify.ExpireYearDialogShowAction;
import app.verify.MyNumberInputDialogOpener;
import app.verify.MyNumberInputView;
import app.verify.NumberInputClickListener;
import app.verify.MyNumberInputClickListener2;
import app.verify.ChipMyNumberInputBinder;
import app.verify.WarekiDate;
import app.verify.FragmentShowTask;
import app.verify.Listener;

import java.util.Locale;

public class ChipMyNumberInputDataView extends RelativeLayout implements MyNumberInputView {

    public TextView birthYearText;
    public TextView birthMonthText;
    public TextView birthDayText;
    /**
     * Null until a date is chosen; updateDisplay and the enabled check treat null as missing, and
     * getInputData needs it to be non-null.
     */
    public WarekiDate birthday;

    public TextView expireYearText;
    /**
     * 0 means not yet chosen, both for display and for the next-button check; a restored Bundle
     * without the key also yields 0.
     */
    public int expireYear;

    public TextView securityCodeText;
    /**
     * Null until set; a null code keeps the next button disabled.
     */
    public String securityCode;

    public Listener changeNextButtonStatusListener;
    public ChipMarker myNumberInputListener;

    // Shows the dialog on the UI thread through the activity's fragment manager.
    public static void showBirthdayDialog(ChipMyNumberInputDataView self) {
        AppCompatActivity activity = self.getAppCompatActivity();
        if (activity != null) {
            BirthdayDialogShowAction showDialog = new BirthdayDialogShowAction(self);
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                activity.runOnUiThread(new FragmentShowTask(showDialog, activity, fragmentManager));
            }
        }
    }

    /**
     * Same route as showBirthdayDialog, using the expiry-year dialog action.
     */
    public static void showExpireYearDialog(ChipMyNumberInputDataView self) {
        AppCompatActivity activity = self.getAppCompatActivity();
        if (activity != null) {
            ExpireYearDialogShowAction showDialog = new ExpireYearDialogShowAction(self);
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                activity.runOnUiThread(new FragmentShowTask(showDialog, activity, fragmentManager));
            }
        }
    }

    /**
     * Same route again, for the security code dialog.
     */
    public static void showSecurityCodeDialog(ChipMyNumberInputDataView self) {
        AppCompatActivity activity = self.getAppCompatActivity();
        if (activity != null) {
            MyNumberInputDialogOpener showDialog = new MyNumberInputDialogOpener(self);
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                activity.runOnUiThread(new FragmentShowTask(showDialog, activity, fragmentManager));
            }
        }
    }

    /**
     * Must run after any setter for the TextViews and the button to change, since the setters only
     * store values.
     */
    public final void updateDisplay() {
        if (birthday != null) {
            // Era dates show the era label plus the era year, with year 1 written as "元", the
            // usual form for an era's first year. So eraYear 1 shows label+"元", eraYear 60 shows
            // label+"60", and a Gregorian date shows the plain year, such as "1985".
            birthYearText.setText(
                    birthday.isWareki
                            ? birthday.era.label + (birthday.eraYear == 1 ? "元" : birthday.eraYear)
                            : String.valueOf(birthday.year)
            );
            birthMonthText.setText(String.valueOf(birthday.month));
            birthDayText.setText(String.valueOf(birthday.day));
        }

        // 0 is the unset marker, so the year text keeps its previous content until a year is
        // chosen.
        if (expireYear != 0) {
            expireYearText.setText(String.valueOf(expireYear));
        }

        // Set even when null; a null code clears the text.
        securityCodeText.setText(securityCode);

        // For example, birthday 1985-03-07, expireYear 2030 and a null securityCode give false, so
        // the button stays disabled. The cast requires the listener to be ChipMyNumberCardView,
        // which registers itself in its constructor.
        boolean nextButtonEnable = birthday != null && expireYear != 0 && securityCode != null;
        ((ChipMyNumberCardView) changeNextButtonStatusListener).nextButton.setEnabled(nextButtonEnable);
    }

    public WarekiDate getMyNumberBirthday() {
        return this.birthday;
    }

    public void setBirthday(WarekiDate birthday) {
        this.birthday = birthday;
    }

    public void setChangeNextButtonStatusEvent(Listener listener) {
        changeNextButtonStatusListener = listener;
    }

    public void setOnMyNumberInputListener(ChipMarker listener) {
        myNumberInputListener = listener;
    }

    public ChipMyNumberInputDataView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.chipMyNumberInputDataView, this, true);
        initViews();
    }

    private AppCompatActivity getAppCompatActivity() {
        final Context context = getContext();
        return context instanceof AppCompatActivity ? (AppCompatActivity)context : null;
    }

    public final void initViews() {
        birthYearText = (TextView) findViewById(ViewIds.birthYearText);
        birthMonthText = (TextView) findViewById(ViewIds.birthMonthText);
        birthDayText = (TextView) findViewById(ViewIds.birthDayText);
        expireYearText = (TextView) findViewById(ViewIds.expireYearText);
        securityCodeText = (TextView) findViewById(ViewIds.securityCodeText);

        findViewById(ViewIds.birthdayInputButton).setOnClickListener(new MyNumberInputClickListener(this));
        findViewById(ViewIds.expireYearInputButton).setOnClickListener(new NumberInputClickListener(this));
        findViewById(ViewIds.securityCodeInputButton).setOnClickListener(new MyNumberInputClickListener2(this));

        // The binder goes through the same AppCompatActivity and fragment-manager checks as the
        // dialog helpers, so it is never shown in a context that is not an AppCompatActivity.
        AppCompatActivity activity = getAppCompatActivity();
        if (activity != null) {
            ChipMyNumberInputBinder chipMyNumberInputBinder = new ChipMyNumberInputBinder(this);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            if (fragmentManager != null) {
                activity.runOnUiThread(new FragmentShowTask(chipMyNumberInputBinder, activity, fragmentManager));
            }
        }
    }

    public String getInputData() {
        // The card takes the Gregorian year modulo 100, whichever form the date was picked in:
        // 1985-03-07 (or 昭和60年3月7日) gives "850307". Locale.US keeps the digits ASCII.
        String yearStr = String.format(Locale.US, "%02d", birthday.year % 100);

        // Pads to two digits: month 3 gives "03", while month 12 stays "12"; the day is padded the
        // same way.
        String monthStr = birthday.month >= 10 ? String.valueOf(birthday.month) : "0" + birthday.month;
        String dayStr = birthday.day >= 10 ? String.valueOf(birthday.day) : "0" + birthday.day;

        String birthing = yearStr + monthStr + dayStr;

        // The expiry year and security code are read from the TextViews, not the fields, so they
        // are whatever updateDisplay last wrote. For example, "850307" + "2030" + "1234" gives
        // "85030720301234".
        String expireYearStr = expireYearText.getText().toString();
        String securityCodeStr = securityCodeText.getText().toString();

        return "" + birthing + expireYearStr + securityCodeStr;
    }

    public int getMyNumberExpireYear() {
        return expireYear;
    }

    public void setExpireYear(int expireYear) {
        this.expireYear = expireYear;
    }

    public String getMyNumberSecurityCode() {
        return securityCode;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle savedInstanceState = (Bundle) state;
            // Unwraps the superclass parcelable before the super call, which expects its own
            // state.
            state = savedInstanceState.getParcelable("super");

            // Restoring only sets the fields; the TextViews and the next button reflect them after
            // the next updateDisplay call.
            final WarekiDate myNumberBirthday = (WarekiDate) savedInstanceState.getSerializable("birthday");
            this.setBirthday(myNumberBirthday);

            final int myNumberExpireYear = savedInstanceState.getInt("expireYear");
            this.setExpireYear(myNumberExpireYear);

            final String myNumberSecurityCode = savedInstanceState.getString("securityCode");
            this.setSecurityCode(myNumberSecurityCode);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle savedInstanceState = new Bundle();
        Parcelable superClass = super.onSaveInstanceState();
        savedInstanceState.putParcelable("super", superClass);
        // putSerializable requires WarekiDate to be Serializable; a null birthday is stored as
        // null and restored as null.
        savedInstanceState.putSerializable("birthday", this.getMyNumberBirthday());
        savedInstanceState.putInt("expireYear", this.getMyNumberExpireYear());
        savedInstanceState.putString("securityCode", this.getMyNumberSecurityCode());
        return savedInstanceState;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

}
