/*
 * Shows a dialog for one piece of chip card authentication input, chosen by the ChipInputStep in
 * viewModel: a birthday, an expiry year, a four-digit security code, residence card fields entered
 * over several sub-steps, or a first or second four-digit driver licence PIN. onCreate takes the
 * step and the prefill values from the arguments or from saved state. onCreateDialog inflates the
 * step's layout and fills its pickers or fields. submitInput validates the entry, writes it to the
 * target input view, passes it on through that view's listener and dismisses. onSaveInstanceState
 * stores the current widget values under the keys onCreate reads back.
 */
package app.verify;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipDriverLicenseInputPinEditView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipDriverLicenseInputPinView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.LiquidChipResidenceCardInputDataView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class InputAuthInfoDialogFragment extends androidx.fragment.app.DialogFragment {
  public static final int DEFAULT_INDEX = 0;

  /**
   * Selects the layout, the submit branch and the saved keys. Its ordinal order (0 birthday
   * through 6 second PIN) is relied on by the ordinal switches in submitInput, onCreateDialog,
   * onActivityCreated and onSaveInstanceState.
   */
  public ChipInputStep viewModel;
  /**
   * Current residence card sub-step. It is set from viewModel.initialSubStep or from saved state,
   * and submitInput advances it. Ordinals 0–2 and 3–5 are handled alike by the field and
   * validation switches.
   */
  public CardInputStep subStep;
  /**
   * Target views. submitInput casts them to the library view classes, so any other implementation
   * fails there with ClassCastException. residenceView is assigned by ChipInputDialogBinder.
   */
  public MyNumberInputView myNumberView;
  public ResidenceCardInputView residenceView;
  public DriverLicenseInputView driverLicenseView;

  /**
   * Prefill values taken from arguments or saved state; onCreateDialog copies them into the
   * widgets. A null birthday gets a default date there.
   */
  public WarekiDate birthday;
  /**
   * Chooses between era labels and Gregorian years in the era picker. Whenever a birthday is
   * present, this is taken from the birthday's own flag.
   */
  public boolean useWareki = true;
  public int expireYear;
  public String securityCode;
  public String driverLicensePin;

  public TextView titleView;
  public NumberPicker eraPicker;
  public NumberPicker monthPicker;
  public NumberPicker dayPicker;
  public TextView switchEraButton;
  public NumberPicker expireYearPicker;
  public EditText securityCodeField;
  public TextView confirmButton;
  public ImageView iconView;
  public EditText cardNumberField;
  public EditText cardSuffixField;
  public EditText permanentNumberField;
  public ChipDriverLicenseInputPinEditView pinField;

  /**
   * Applies the current input to its target view and listener. PIN input that fails validation
   * returns early and skips the final dismiss() call. The residence card flow returns the same way
   * while sub-steps remain.
   */
  public static void submitInput(InputAuthInfoDialogFragment fragment) {
    ChipMarker listener;
    // Must run after onCreateDialog for the same step, because each branch reads widgets created
    // there.
    switch (fragment.viewModel.ordinal()) {
      case 0:
        WarekiDate birthday = fragment.buildBirthday();
        ChipMyNumberInputDataView myNumberView = (ChipMyNumberInputDataView) fragment.myNumberView;
        myNumberView.setBirthday(birthday);
        myNumberView.updateDisplay();
        // The listener is cast to ChipResultListener and followed to its presenter to log an
        // analytics event. createInfo gets "22" for the birthday, "23" for the expiry year and
        // "24" for the security code.
        listener = myNumberView.myNumberInputListener;
        if (listener != null) {
          CardReadPresenter presenter = ((ChipResultListener) listener).fragment.presenter;

          ScreenArguments sessionInfo = presenter.model.camera.presenter.state.sessionInfo;
          ((AnalyticsReporter) presenter.navigator)
              .logEvent(
                  new EventPayload(
                      SessionInfoFactory.createInfo(sessionInfo, "22").toString(),
                      new ArrayList()));
        }
        break;
      case 1:
        // Picker values are already limited to 2016–2039 by onCreateDialog.
        int expireYear = fragment.expireYearPicker.getValue();
        ChipMyNumberInputDataView myNumberView2 = (ChipMyNumberInputDataView) fragment.myNumberView;
        myNumberView2.setExpireYear(expireYear);
        myNumberView2.updateDisplay();
        listener = myNumberView2.myNumberInputListener;
        if (listener != null) {
          CardReadPresenter presenter = ((ChipResultListener) listener).fragment.presenter;

          ScreenArguments sessionInfo = presenter.model.camera.presenter.state.sessionInfo;
          ((AnalyticsReporter) presenter.navigator)
              .logEvent(
                  new EventPayload(
                      SessionInfoFactory.createInfo(sessionInfo, "23").toString(),
                      new ArrayList()));
        }
        break;
      case 2:
        String securityCode = fragment.securityCodeField.getText().toString();
        // Only exactly four ASCII digits are stored. Other input skips the view update but still
        // breaks to the final dismiss() call, unlike the PIN cases.
        if (Pattern.compile("^[0-9]{4}$").matcher(securityCode).matches()) {
          ChipMyNumberInputDataView myNumberView3 =
              (ChipMyNumberInputDataView) fragment.myNumberView;
          myNumberView3.setSecurityCode(securityCode);
          myNumberView3.updateDisplay();
          listener = myNumberView3.myNumberInputListener;
          if (listener != null) {
            CardReadPresenter presenter = ((ChipResultListener) listener).fragment.presenter;

            ScreenArguments sessionInfo = presenter.model.camera.presenter.state.sessionInfo;
            ((AnalyticsReporter) presenter.navigator)
                .logEvent(
                    new EventPayload(
                        SessionInfoFactory.createInfo(sessionInfo, "24").toString(),
                        new ArrayList()));
          }
        }
        break;
      case 3:
      case 4:
        // First reports the raw text of the current field to the residence listener, before any
        // validation. Ordinals 0/3 call onProgress with the card number, 1/4 call onError with the
        // suffix, and 2/5 call onComplete with the permanent number. The listener therefore also
        // sees input that then fails the check below.
        int _cStep = fragment.subStep.ordinal();
        if (_cStep != 0) {
          if (_cStep != 1) {
            if (_cStep != 2) {
              if (_cStep == 3) {
                String str = fragment.cardNumberField.getText().toString();
                ResidenceCardInputView residenceInputView = fragment.residenceView;
                ProgressListener listener2 =
                    ((LiquidChipResidenceCardInputDataView) residenceInputView)
                        .residenceInputListener;
                if (listener2 != null) {
                  listener2.onProgress(str);
                }
              } else if (_cStep == 4) {
                String suffix = fragment.cardSuffixField.getText().toString();
                ResidenceCardInputView residenceInputView = fragment.residenceView;
                ProgressListener listener2 =
                    ((LiquidChipResidenceCardInputDataView) residenceInputView)
                        .residenceInputListener;
                if (listener2 != null) {
                  listener2.onError(suffix);
                }
              } else if (_cStep == 5) {
                String code = fragment.permanentNumberField.getText().toString();
                ResidenceCardInputView residenceInputView = fragment.residenceView;
                ProgressListener listener2 =
                    ((LiquidChipResidenceCardInputDataView) residenceInputView)
                        .residenceInputListener;
                if (listener2 != null) {
                  listener2.onComplete(code);
                }
              }
            } else {
              String code = fragment.permanentNumberField.getText().toString();
              ResidenceCardInputView residenceInputView = fragment.residenceView;
              ProgressListener listener2 =
                  ((LiquidChipResidenceCardInputDataView) residenceInputView).residenceInputListener;
              if (listener2 != null) {
                listener2.onComplete(code);
              }
            }
          } else {
            String suffix = fragment.cardSuffixField.getText().toString();
            ResidenceCardInputView residenceInputView = fragment.residenceView;
            ProgressListener listener2 =
                ((LiquidChipResidenceCardInputDataView) residenceInputView).residenceInputListener;
            if (listener2 != null) {
              listener2.onError(suffix);
            }
          }
        } else {
          String str = fragment.cardNumberField.getText().toString();
          ResidenceCardInputView residenceInputView = fragment.residenceView;
          ProgressListener listener2 =
              ((LiquidChipResidenceCardInputDataView) residenceInputView).residenceInputListener;
          if (listener2 != null) {
            listener2.onProgress(str);
          }
        }

        int fStep;
        String inputStr;
        String value;
        // Picks the field for the sub-step and its pattern: two upper-case ASCII letters for the
        // card number and permanent number fields, and exactly eight ASCII digits for the suffix.
        // Any other ordinal returns with the dialog still open.
        switch (fragment.subStep.ordinal()) {
          case 0:
            inputStr = fragment.cardNumberField.getText().toString();
            value = "^[A-Z]{2}$";
            break;
          case 1:
            inputStr = fragment.cardSuffixField.getText().toString();
            value = "^[0-9]{8}$";
            break;
          case 2:
            inputStr = fragment.permanentNumberField.getText().toString();
            value = "^[A-Z]{2}$";
            break;
          case 3:
            inputStr = fragment.cardNumberField.getText().toString();
            value = "^[A-Z]{2}$";
            break;
          case 4:
            inputStr = fragment.cardSuffixField.getText().toString();
            value = "^[0-9]{8}$";
            break;
          case 5:
            inputStr = fragment.permanentNumberField.getText().toString();
            value = "^[A-Z]{2}$";
            break;
          default:
            return;
        }
        // Input that does not match returns below, leaving the same sub-step and field on screen.
        if (Pattern.compile(value).matcher(inputStr).matches()) {
          // fStep is the ordinal plus one, so the array lookup below uses the current ordinal as
          // its index; for example ordinal 2 gives fStep 3 and index 2, which is END. The default
          // of 0 cannot be reached, because the switch above has already returned for any other
          // ordinal.
          switch (fragment.subStep.ordinal()) {
            case 0:
              fStep = 1;
              break;
            case 1:
              fStep = 2;
              break;
            case 2:
              fStep = 3;
              break;
            case 3:
              fStep = 4;
              break;
            case 4:
              fStep = 5;
              break;
            case 5:
              fStep = 6;
              break;
            default:
              fStep = 0;
              break;
          }

          // step to show after the current one, indexed by the current step's position
          CardInputStep nextStep =
              new CardInputStep[] {
                CardInputStep.RESIDENCE_CARD_NUMBER,
                CardInputStep.RESIDENCE_CARD_SUFFIX,
                CardInputStep.END,
                CardInputStep.PERMANENT_NUMBER,
                CardInputStep.PERMANENT_SUFFIX,
                CardInputStep.END
              }[fStep - 1];

          fragment.subStep = nextStep;
          if (nextStep == CardInputStep.END) {
            ResidenceCardInputView residenceInputView = fragment.residenceView;

            // updateVisibleField only changes visibility, so all three fields still hold the text
            // entered in earlier sub-steps when END is reached.
            String number = fragment.cardNumberField.getText().toString();
            String suffix2 = fragment.cardSuffixField.getText().toString();
            String permNumber = fragment.permanentNumberField.getText().toString();

            LiquidChipResidenceCardInputDataView underViewHolder =
                (LiquidChipResidenceCardInputDataView) residenceInputView;

            underViewHolder.prefixView.setText(number);
            underViewHolder.numberView.setText(suffix2);
            underViewHolder.suffixView.setText(permNumber);

            // The next button state depends only on whether the prefix text is non-empty; the
            // other two fields are not checked here.
            boolean statusResult = underViewHolder.prefixView.getText().length() > 0;
            underViewHolder.nextButtonStatusListener.onResult(statusResult);
          } else {
            // Shows the field for the new sub-step and returns without the final dismiss() call.
            fragment.updateVisibleField();
            return;
          }
        } else {
          return;
        }
        break;
      case 5:
        String pinFieldContent = fragment.pinField.getInputFieldText();
        // Only four ASCII digits are accepted; anything else returns before dismiss().
        if (Pattern.compile("^[0-9]{4}$").matcher(pinFieldContent).matches()) {
          DriverLicenseInputView licenseView = fragment.driverLicenseView;
          String pinText = fragment.pinField.getInputFieldText();
          ChipDriverLicenseInputPinView pinViewWrapper = (ChipDriverLicenseInputPinView) licenseView;
          pinViewWrapper.firstPinView.setInputFieldText(pinText);
          pinViewWrapper.updateNextButtonStatus();
          OnDriverLicenseInputListener pinListener = pinViewWrapper.driverLicenseInputListener;
          if (pinListener != null) {
            CardReadPresenter presenter =
                ((ChipResultListener) pinListener).fragment.presenter;
            // getClass() throws NullPointerException here if host is null, before anything is
            // logged.
            presenter.host.getClass();

            ScreenArguments sessionInfo = presenter.model.camera.presenter.state.sessionInfo;
            ((AnalyticsReporter) presenter.navigator)
                .logEvent(
                    new EventPayload(
                        SessionInfoFactory.createInfo(sessionInfo, "22").toString(),
                        new ArrayList()));
          }
        } else {
          return;
        }
        break;
      // Same as case 5, except that the PIN goes to secondPinView and the event is logged with
      // "23" instead of "22".
      case 6:
        String pinFieldSecond = fragment.pinField.getInputFieldText();
        if (Pattern.compile("^[0-9]{4}$").matcher(pinFieldSecond).matches()) {
          DriverLicenseInputView licenseViewSecond = fragment.driverLicenseView;
          String pinTextSecond = fragment.pinField.getInputFieldText();
          ChipDriverLicenseInputPinView pinViewWrapperSecond =
              (ChipDriverLicenseInputPinView) licenseViewSecond;
          pinViewWrapperSecond.secondPinView.setInputFieldText(pinTextSecond);
          pinViewWrapperSecond.updateNextButtonStatus();

          OnDriverLicenseInputListener pinListener = pinViewWrapperSecond.driverLicenseInputListener;
          if (pinListener != null) {

            CardReadPresenter presenter =
                ((ChipResultListener) pinListener).fragment.presenter;

            ScreenArguments sessionInfo = presenter.model.camera.presenter.state.sessionInfo;
            ((AnalyticsReporter) presenter.navigator)
                .logEvent(
                    new EventPayload(
                        SessionInfoFactory.createInfo(sessionInfo, "23").toString(),
                        new ArrayList()));
          }
        } else {
          return;
        }
        break;
      default:
        // Unknown step ordinals return without dismissing.
        return;
    }
    // Reached only through break: birthday, expiry year, security code (valid or not), residence
    // card at END, and valid PINs.
    fragment.dismiss();
  }

  @Override
  public final Dialog onCreateDialog(Bundle bundle) {
    // Builds a new dialog each time, and the widget fields for the current step are reassigned
    // here, so after recreation they refer to the latest dialog.
    androidx.fragment.app.FragmentActivity ctx = requireActivity();
    Dialog dialog = new Dialog(ctx);

    ChipWindowSecurity.applyWindowSecureFlag(dialog.getWindow());

    int rootLayoutId = ColorIds.inputAuthInfoDialog;
    dialog.setContentView(rootLayoutId);
    Window window = dialog.getWindow();
    if (window != null) {
      // Transparent, so only the inflated layout's own background shows.
      window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    setCancelable(true);

    // dialog title
    this.titleView = dialog.findViewById(ViewIds.titleText);
    int titId = this.viewModel.titleResId;
    // A resource id of 0 or less means no title, and the layout's own text is kept.
    if (titId > 0) {
      this.titleView.setText(titId);
    }

    // close button
    dialog.findViewById(ViewIds.closeButton).setOnClickListener(new CloseClickListener(this));

    // confirm button
    this.confirmButton = dialog.findViewById(ViewIds.confirmButton);
    this.confirmButton.setOnClickListener(new ConfirmClickListener(this));

    // content view
    LinearLayout contentLayout = dialog.findViewById(ViewIds.contentLayout);
    int contentId = this.viewModel.layoutResId;
    // Step widgets exist only when a layout id is given. submitInput and onSaveInstanceState read
    // those widgets, so every step used with this dialog needs a positive layoutResId.
    if (contentId > 0) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      // Inflated without a parent and then added, so layout params on the inflated root are not
      // applied.
      View contentView = inflater.inflate(contentId, null);
      contentLayout.addView(contentView);

      switch (this.viewModel.ordinal()) {
        case 0: // birthday
          // Default used when no birthday came from arguments or saved state. The wareki flag
          // passed in is true only when the default locale's language is Japanese.
          if (this.birthday == null) {
            boolean isUseWareki = Locale.getDefault().getLanguage().equals("ja");
            this.birthday =
                new WarekiDate(JapaneseEra.HEISEI, 1, 1989, 7, 1, isUseWareki); // default heisei
          }

          // Add era selection item
          this.eraPicker = (NumberPicker) contentView.findViewById(ViewIds.eraPicker);
          this.viewModel.getClass();
          // Era picker values are indices into viewModel.eras, not years; buildBirthday and
          // syncBirthdayPickers translate them.
          this.eraPicker.setMinValue(0);
          this.eraPicker.setMaxValue(this.viewModel.eras.length - 1);

          // Add month selection item
          this.monthPicker = (NumberPicker) contentView.findViewById(ViewIds.monthPicker);
          this.viewModel.getClass();
          this.monthPicker.setMinValue(1);
          this.viewModel.getClass();
          this.monthPicker.setMaxValue(12);
          // Twelve labels, one for each value in 1–12, each made of the month number plus a fixed
          // suffix character.
          this.monthPicker.setDisplayedValues(
              (String[])
                  new ArrayList() {
                    {
                      for (int month = 1; month <= 12; ++month) {
                        this.add(month + "\u6708");
                      }
                    }
                  }.toArray(new String[0]));

          // Add day selection item
          this.dayPicker = (NumberPicker) contentView.findViewById(ViewIds.dayPicker);
          this.viewModel.getClass();
          this.dayPicker.setMinValue(1);
          this.viewModel.getClass();
          // The day range is fixed at 1–31 whatever the month, and 31 labels are built to match.
          this.dayPicker.setMaxValue(31);
          this.dayPicker.setDisplayedValues(
              (String[])
                  new ArrayList() {
                    {
                      for (int day = 1; day <= 31; ++day) {
                        this.add(day + "\u65e5");
                      }
                    }
                  }.toArray(new String[0]));

          // Add switch era display button
          this.switchEraButton = (TextView) contentView.findViewById(ViewIds.switchEraButton);
          this.switchEraButton.setOnClickListener(new SwitchEraClickListener(this));

          // Runs last because it sets values and era labels on the pickers created above.
          this.syncBirthdayPickers();
          break;
        case 1: // expire year
          // Add expire year selection item
          this.expireYearPicker = (NumberPicker) contentView.findViewById(ViewIds.expireYearPicker);

          this.viewModel.getClass();
          // 2016–2039 is 24 values, and the loop below builds exactly 24 labels, each a year plus
          // the localized suffix.
          this.expireYearPicker.setMinValue(2016);

          this.viewModel.getClass();
          this.expireYearPicker.setMaxValue(2039);

          String era = this.getString(StringIds.yearSuffix);

          this.viewModel.getClass();
          this.expireYearPicker.setDisplayedValues(
              (String[])
                  new ArrayList() {
                    {
                      for (int year = 2016; year <= 2039; ++year) {
                        this.add(year + era);
                      }
                    }
                  }.toArray(new String[0]));
          this.expireYearPicker.setWrapSelectorWheel(false);
          // On first creation onCreate has already kept expireYear within 2016–2039; after
          // recreation it is restored from this picker's own value.
          this.expireYearPicker.setValue(this.expireYear);

          break;
        case 2: // security code
          this.securityCodeField = (EditText) contentView.findViewById(ViewIds.securityCodeInput);
          this.securityCodeField.requestFocus();
          // Prefills only when a value came from arguments or saved state.
          if (this.securityCode != null) {
            this.securityCodeField.setText(this.securityCode);
          }
          break;
        case 3:
        case 4:
          this.iconView = (ImageView) contentView.findViewById(ViewIds.iconImage);
          this.cardNumberField = (EditText) contentView.findViewById(ViewIds.cardNumberInput);
          this.cardSuffixField = (EditText) contentView.findViewById(ViewIds.cardSuffixInput);
          this.permanentNumberField =
              (EditText) contentView.findViewById(ViewIds.permanentNumberInput);

          // Filters go on the card number and permanent number fields only; the eight-digit suffix
          // field keeps its layout settings.
          this.cardNumberField.setFilters(ChipInputStep.inputFilters);
          this.permanentNumberField.setFilters(ChipInputStep.inputFilters);
          // Needs titleView, confirmButton and the three fields set above, and subStep must
          // already have been set by onCreate.
          this.updateVisibleField();
          break;
        case 5:
        case 6:
          ChipDriverLicenseInputPinEditView pinEditView =
              (ChipDriverLicenseInputPinEditView) contentView.findViewById(ViewIds.pinInput);
          // Gravity.CENTER
          int gravityFlag = 17;
          this.pinField = pinEditView;
          this.pinField.setInputFieldGravity(gravityFlag);
          this.pinField.requestFocus();
          // onSaveInstanceState stores the current PIN text under driverLicensePin, so this also
          // restores an unfinished entry.
          if (this.driverLicensePin != null) {
            this.pinField.setInputFieldText(this.driverLicensePin);
          }
          break;
      }
    }

    return dialog;
  }

  @Override
  public final void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);

    // Text steps 2 to 6 ask for the soft keyboard; the picker steps 0 and 1 return without
    // changing the window.
    switch (this.viewModel.ordinal()) {
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        Dialog dialog = this.requireDialog();
        Window window = dialog.getWindow();
        // show the soft keyboard for the text inputs
        window.setSoftInputMode(4);
        break;
      default:
        return;
    }
  }

  /**
   * Shows the residence card field for the current sub-step. All three fields are hidden first,
   * then one is shown and focused: 0/3 the card number, 1/4 the suffix, 2/5 the permanent number;
   * any other ordinal leaves none visible. Title, icon and button text come from the sub-step.
   * Needs the widgets from onCreateDialog's residence branch, otherwise iconView and the fields
   * are null.
   */
  public final void updateVisibleField() {

    this.titleView.setText(this.subStep.titleResId);
    this.iconView.setImageResource(this.subStep.iconResId);
    this.cardNumberField.setVisibility(View.GONE);
    this.cardSuffixField.setVisibility(View.GONE);
    this.permanentNumberField.setVisibility(View.GONE);
    this.confirmButton.setText(this.subStep.buttonTextResId);
    switch (this.subStep.ordinal()) {
      case 0:
      case 3:
        this.cardNumberField.setVisibility(View.VISIBLE);
        this.cardNumberField.requestFocus();
        break;
      case 1:
      case 4:
        this.cardSuffixField.setVisibility(View.VISIBLE);
        this.cardSuffixField.requestFocus();
        break;
      case 2:
      case 5:
        this.permanentNumberField.setVisibility(View.VISIBLE);
        this.permanentNumberField.requestFocus();
        break;
      default:
        break;
    }
  }

  /**
   * Builds the date from the pickers. Era, era year and Gregorian year all come from the single
   * EraEntry at the era picker's index, which is read three times with the same bounds check;
   * month and day come from their own pickers. For example, an era picker value of 2 takes
   * eras[2].era, eras[2].eraYear and eras[2].year. Throws IllegalArgumentException if the index is
   * outside eras, and uses the current useWareki flag.
   */
  public final WarekiDate buildBirthday() {
    int eraIndex = this.eraPicker.getValue();
    if (eraIndex < 0 || eraIndex > this.viewModel.eras.length - 1) {
      throw new IllegalArgumentException("index parameter error.");
    }
    JapaneseEra era = this.viewModel.eras[eraIndex].era;

    int eraYearIndex = this.eraPicker.getValue();
    if (eraYearIndex < 0 || eraYearIndex > this.viewModel.eras.length - 1) {
      throw new IllegalArgumentException("index parameter error.");
    }
    int eraYear = this.viewModel.eras[eraYearIndex].eraYear;

    int yearIndex = this.eraPicker.getValue();
    if (yearIndex < 0 || yearIndex > this.viewModel.eras.length - 1) {
      throw new IllegalArgumentException("index parameter error.");
    }
    int year = this.viewModel.eras[yearIndex].year;

    int month = this.monthPicker.getValue();
    int day = this.dayPicker.getValue();
    return new WarekiDate(era, eraYear, year, month, day, this.useWareki);
  }

  /**
   * Pushes birthday into the pickers and refreshes the era picker labels for useWareki. The labels
   * are refreshed even when birthday is null, using the current flag.
   */
  public final void syncBirthdayPickers() {
    if (this.birthday != null) {
      this.useWareki = this.birthday.isWareki;
      // index of the era entry matching the birthday, or -1
      int index = 0;
      while (true) {
        EraEntry[] eras = this.viewModel.eras;
        if (index >= eras.length) {
          index = -1;
          break;
        }
        EraEntry eraDate = eras[index];
        // The first entry whose era and era year both match wins; the Gregorian year is not
        // compared.
        if (eraDate.era == this.birthday.era && eraDate.eraYear == this.birthday.eraYear) {
          break;
        }
        index++;
      }
      // When no entry matches, -1 is passed to setValue unchanged.
      this.eraPicker.setValue(index);
      this.monthPicker.setValue(this.birthday.month);
      this.dayPicker.setValue(this.birthday.day);
    }
    if (this.useWareki) {
      this.switchEraButton.setText(StringIds.warekiLabel);
      // Wareki mode shows each entry's label, and Gregorian mode shows its year plus a fixed
      // suffix character. Either way there is one label per entry, matching the 0 to eras.length-1
      // range set in onCreateDialog.
      this.eraPicker.setDisplayedValues(
          (String[])
              new ArrayList() {
                {
                  for (EraEntry item : viewModel.eras) {
                    this.add(item.label);
                  }
                }
              }.toArray(new String[0]));
    } else {
      this.switchEraButton.setText(StringIds.seirekiLabel);
      this.eraPicker.setDisplayedValues(
          (String[])
              new ArrayList() {
                {
                  for (EraEntry item : viewModel.eras) {
                    this.add(item.year + "\u5e74");
                  }
                }
              }.toArray(new String[0]));
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Saved state takes precedence over arguments. Recreation restores only what
    // onSaveInstanceState wrote for the step; on this path expireYear is not clamped and subStep
    // is not reset.
    if (savedInstanceState != null) {
      this.viewModel =
          (ChipInputStep) savedInstanceState.getSerializable((String) "viewModel");
      if (savedInstanceState.containsKey((String) "birthday")) {
        this.birthday =
            (WarekiDate) savedInstanceState.getSerializable((String) "birthday");
        // Keeps useWareki in step with the restored date, so the era picker shows the same labels
        // as before.
        this.useWareki = this.birthday.isWareki;
      }

      if (savedInstanceState.containsKey((String) "expireYear")) {
        this.expireYear = savedInstanceState.getInt((String) "expireYear");
      }

      if (savedInstanceState.containsKey((String) "securityCode")) {
        this.securityCode = savedInstanceState.getString((String) "securityCode");
      }

      if (savedInstanceState.containsKey((String) "driverLicensePin")) {
        this.driverLicensePin = savedInstanceState.getString((String) "driverLicensePin");
      }

      // Only residence card steps save this key, so for other steps subStep stays null after
      // recreation.
      if (savedInstanceState.containsKey((String) "subViewModel")) {
        this.subStep =
            (CardInputStep)
                savedInstanceState.getSerializable((String) "subViewModel");
      }
    } else {
      Bundle b = this.getArguments();
      if (b != null) {
        // Enum.valueOf throws if the name is missing or is not a constant of ChipInputStep.
        this.viewModel = ChipInputStep.valueOf((String) b.getString((String) "name"));
        JapaneseEra japaneseEra = (JapaneseEra) b.get("birthday_gengo");
        int jyear = b.getInt((String) "birthday_jyear", -1);
        int year = b.getInt((String) "birthday_year", -1);
        int month = b.getInt((String) "birthday_month", -1);
        int day = b.getInt((String) "birthday_day", -1);
        boolean isWareki = b.getBoolean((String) "birthday_is_wareki", true);
        // All five birthday parts must be present, and each int defaults to -1 when missing. A
        // partial set therefore gives a null birthday and the default date in onCreateDialog.
        if (japaneseEra != null
            && jyear != -1
            && year != -1
            && month != -1
            && day != -1) {
          this.birthday =
              new WarekiDate(japaneseEra, jyear, year, month, day, isWareki);
        } else {
          this.birthday = null;
        }

        // A missing expire_year reads as 0 and is clamped to 2016 below.
        this.expireYear = b.getInt((String) "expire_year");
        this.securityCode = b.getString((String) "security_code");
        this.driverLicensePin = b.getString((String) "driver_license_pin");
      }

      // With no arguments, viewModel must already be assigned, since getClass() throws
      // NullPointerException on null.
      this.viewModel.getClass();
      // keep the expire year within the picker's range
      int currentExpireYear = this.expireYear;
      if (currentExpireYear < 2016 || currentExpireYear > 2039) {
        // Both 0 and 2040 become 2016, not the nearer bound.
        this.expireYear = 2016;
      }

      // Only the residence card branches read subStep, and they start at the step's own first
      // sub-step.
      this.subStep = this.viewModel.initialSubStep;
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    bundle.putSerializable((String) "viewModel", this.viewModel);

    // Saves the live widget values, not the prefill fields, so edits made before recreation come
    // back through onCreate under the same keys.
    switch (this.viewModel.ordinal()) {
      case 0:
        bundle.putSerializable((String) "birthday", this.buildBirthday());
        break;
      case 1:
        bundle.putInt((String) "expireYear", this.expireYearPicker.getValue());
        break;
      case 2:
        String securityCode = this.securityCodeField.getText().toString();
        bundle.putString((String) "securityCode", securityCode);
        break;
      case 3:
      case 4:
        // For residence cards only the sub-step is put in this bundle, not the field text.
        bundle.putSerializable((String) "subViewModel", this.subStep);
        break;
      case 5:
      case 6:
        String pinFieldContent = this.pinField.getInputFieldText();
        bundle.putString((String) "driverLicensePin", pinFieldContent);
        break;
    }
  }
}
