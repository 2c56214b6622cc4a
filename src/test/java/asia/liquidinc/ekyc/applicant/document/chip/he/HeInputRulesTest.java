/*
 * Checks the input rules of the he screens apart from any card read. Each test places
 * ChipMyNumberCardView or ChipResidenceCardView in a plain AppCompatActivity and opens
 * InputAuthInfoDialogFragment by clicking one of the view's buttons. open and confirm idle the
 * main looper after each click, so the dialog has shown or closed before the next line reads any
 * state. row finds an EraEntry by era and era year, and the birth-year table is checked directly
 * from EraEntry.birthYears.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.res.ViewIds;
import app.verify.CardInputStep;
import app.verify.EraEntry;
import app.verify.InputAuthInfoDialogFragment;
import app.verify.JapaneseEra;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberCardView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipResidenceCardView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the he input screens hold, on the views and their input dialog
 * (InputAuthInfoDialogFragment) as the screens open it: the year rows of the birth date (the
 * Japanese eras and the Western years), the era switch, the security code and the card number
 * fields' checks.
 */
@RunWith(RobolectricTestRunner.class)
public class HeInputRulesTest {
    private static final String INPUT_DIALOG = "document.chip.he.ui.InputAuthInfoDialogFragment";

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and fragment
     * manager.
     */
    private final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private InputAuthInfoDialogFragment open(View view, int button) {
        view.findViewById(button).performClick();
        // Idling the main looper lets the dialog's fragment transaction commit, so
        // findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        InputAuthInfoDialogFragment dialog = (InputAuthInfoDialogFragment) host.getSupportFragmentManager().findFragmentByTag(INPUT_DIALOG);
        assertNotNull(dialog);
        return dialog;
    }

    private void confirm(InputAuthInfoDialogFragment dialog) {
        dialog.getDialog().findViewById(ViewIds.confirmButton).performClick();
        // Idling after the click lets the dialog's dismissal or its next sub-step take effect
        // before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int row(EraEntry[] rows, JapaneseEra era, int eraYear) {
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].era == era && rows[i].eraYear == eraYear) {
                return i;
            }
        }
        // When no row matches, the test fails with the era and year that were asked for.
        throw new AssertionError(era + " " + eraYear);
    }

    @Test
    public void theBirthYearRowsGiveEachYearItsEraAndTheYearsAnEraChangedTwice() {
        EraEntry[] rows = EraEntry.birthYears();
        // Rows run from 1900 (明治33年) to the current year under REIWA, so the last row's year
        // follows the device clock.
        assertEquals("明治33年", rows[0].label);
        assertEquals(1900, rows[0].year);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), rows[rows.length - 1].year);
        assertEquals(JapaneseEra.REIWA, rows[rows.length - 1].era);
        // A year in which the era changed has two rows: 1912 is both MEIJI 45 and 大正元年, 1989 ends
        // SHOWA with HEISEI 1 in the next row, and 2019 is both HEISEI 31 and REIWA 1.
        assertEquals(1912, rows[row(rows, JapaneseEra.MEIJI, 45)].year);
        // The first year of an era is labelled 元年 rather than 1年.
        assertEquals("大正元年", rows[row(rows, JapaneseEra.TAISHO, 1)].label);
        assertEquals(1926, rows[row(rows, JapaneseEra.SHOWA, 1)].year);
        assertEquals(1989, rows[row(rows, JapaneseEra.SHOWA, 64)].year);
        assertEquals(row(rows, JapaneseEra.SHOWA, 64) + 1, row(rows, JapaneseEra.HEISEI, 1));
        assertEquals(1990, rows[row(rows, JapaneseEra.HEISEI, 2)].year);
        assertEquals(2019, rows[row(rows, JapaneseEra.HEISEI, 31)].year);
        assertEquals(2019, rows[row(rows, JapaneseEra.REIWA, 1)].year);
    }

    @Test
    public void theEraSwitchKeepsTheDateAndTheScreenShowsItInTheFormChosen() {
        ChipMyNumberCardView card = new ChipMyNumberCardView(host, null);
        host.setContentView(card);
        InputAuthInfoDialogFragment dialog = open(card.inputDataView, ViewIds.birthdayInputButton);
        // Chooses REIWA 1, month 5, day 3 as the date to switch.
        int reiwa1 = row(dialog.viewModel.eras, JapaneseEra.REIWA, 1);
        dialog.eraPicker.setValue(reiwa1);
        dialog.monthPicker.setValue(5);
        dialog.dayPicker.setValue(3);

        boolean wareki = dialog.useWareki;
        // The switch flips useWareki and leaves the era, month and day pickers at the values they
        // had.
        dialog.switchEraButton.performClick();
        assertEquals(!wareki, dialog.useWareki);
        assertEquals(reiwa1, dialog.eraPicker.getValue());
        assertEquals(5, dialog.monthPicker.getValue());
        assertEquals(3, dialog.dayPicker.getValue());
        // The same row shows as 令和元年 in era form and as 2019年 in the Western form.
        assertEquals(dialog.useWareki ? "令和元年" : "2019年", dialog.eraPicker.getDisplayedValues()[reiwa1]);
        // Goes back to era form if the switch left the dialog in the Western form, so confirm
        // stores the era form.
        if (!dialog.useWareki) {
            dialog.switchEraButton.performClick();
        }
        assertEquals("令和元年", dialog.eraPicker.getDisplayedValues()[reiwa1]);
        confirm(dialog);
        // The screen shows the era year without the 年, and the stored year is 2019.
        assertEquals("令和元", card.inputDataView.birthYearText.getText().toString());
        assertEquals(2019, card.inputDataView.birthday.year);

        // Opened again, the dialog starts at the date given; in the Western form the year is shown
        // as such and the card gets its last two digits.
        dialog = open(card.inputDataView, ViewIds.birthdayInputButton);
        assertEquals(reiwa1, dialog.eraPicker.getValue());
        dialog.switchEraButton.performClick();
        confirm(dialog);
        assertEquals("2019", card.inputDataView.birthYearText.getText().toString());
        assertFalse(card.inputDataView.birthday.isWareki);
        // In the Western form the input data starts with the year's last two digits and the month
        // and day: 2019, 5 and 3 give "190503".
        assertTrue(card.inputDataView.getInputData().startsWith("190503"));
    }

    @Test
    public void theSecurityCodeIsFourDigitsAndNextWaitsForAllThreeEntries() {
        ChipMyNumberCardView card = new ChipMyNumberCardView(host, null);
        host.setContentView(card);
        // updateDisplay is called so the Next state reflects the empty inputs before any dialog is
        // opened.
        card.inputDataView.updateDisplay();
        assertFalse(card.nextButton.isEnabled());

        InputAuthInfoDialogFragment dialog = open(card.inputDataView, ViewIds.birthdayInputButton);
        // The birth date is confirmed at whatever the pickers show when they open.
        confirm(dialog);
        dialog = open(card.inputDataView, ViewIds.expireYearInputButton);
        // The expiry picker starts at 2016; 2031 is then chosen.
        assertEquals("the picker starts at its first year", 2016, dialog.expireYearPicker.getValue());
        dialog.expireYearPicker.setValue(2031);
        confirm(dialog);
        assertFalse(card.nextButton.isEnabled());

        // Three digits, a letter and full-width digits are each refused: securityCode stays null
        // and Next stays disabled.
        for (String refused : new String[]{"123", "12a4", "１２３４"}) {
            dialog = open(card.inputDataView, ViewIds.securityCodeInputButton);
            dialog.securityCodeField.setText(refused);
            confirm(dialog);
            assertNull(refused, card.inputDataView.securityCode);
            assertFalse(refused, card.nextButton.isEnabled());
        }
        dialog = open(card.inputDataView, ViewIds.securityCodeInputButton);
        dialog.securityCodeField.setText("0427");
        confirm(dialog);
        assertTrue(card.nextButton.isEnabled());
        // "0427" is accepted, and the input data ends with the expiry year and then the code: 2031
        // and 0427 give "20310427".
        assertTrue(card.inputDataView.getInputData().endsWith("20310427"));
    }

    @Test
    public void theCardNumberIsTwoCapitalsEightDigitsAndTwoCapitals() {
        ChipResidenceCardView card = new ChipResidenceCardView(host, null);
        host.setContentView(card);
        InputAuthInfoDialogFragment dialog = open(card.inputDataView, ViewIds.questionMarkView);
        // The card number dialog opens at its first part, the two-letter prefix.
        assertEquals(CardInputStep.RESIDENCE_CARD_PREFIX, dialog.subStep);

        // "a1" is refused and the dialog stays on the prefix.
        dialog.cardNumberField.setText("a1");
        confirm(dialog);
        assertEquals(CardInputStep.RESIDENCE_CARD_PREFIX, dialog.subStep);
        // "abc" is filtered as it is typed: the letters become capitals and only the first two are
        // kept.
        dialog.cardNumberField.setText("abc");
        assertEquals("small letters are taken as capitals, two at most", "AB", dialog.cardNumberField.getText().toString());
        confirm(dialog);
        assertEquals(CardInputStep.RESIDENCE_CARD_NUMBER, dialog.subStep);

        // Seven digits are refused; eight move the dialog on to the last part and show the
        // permanent number field.
        dialog.cardSuffixField.setText("1234567");
        confirm(dialog);
        assertEquals(CardInputStep.RESIDENCE_CARD_NUMBER, dialog.subStep);
        dialog.cardSuffixField.setText("12345678");
        confirm(dialog);
        assertEquals(CardInputStep.RESIDENCE_CARD_SUFFIX, dialog.subStep);
        assertEquals(View.VISIBLE, dialog.permanentNumberField.getVisibility());

        // "cd" ends up as "CD" in the number, the last confirm closes the dialog, and Next is
        // enabled.
        dialog.permanentNumberField.setText("cd");
        confirm(dialog);
        assertNull(host.getSupportFragmentManager().findFragmentByTag(INPUT_DIALOG));
        assertEquals("AB12345678CD", card.inputDataView.getResidenceCardInputPin());
        assertTrue(card.nextButton.isEnabled());
    }
}
