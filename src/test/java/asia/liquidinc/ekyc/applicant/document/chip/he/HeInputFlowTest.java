/*
 * Runs the he chip screens for the My Number card, the residence card and the special permanent
 * resident certificate through ChipVerificationActivity. start builds the activity and keeps its
 * controller, chip finds the ChipVerificationFragment in the container, and inputDialog, confirm
 * and enterCardNumber fill in each input through InputAuthInfoDialogFragment. Each read test walks
 * the guideline, the input step and the two explanation steps, then delivers the card's tag with
 * controller.newIntent. It then checks either the finished activity's result and
 * Registry.instance.queue, or the move on to the back's capture, along with the JSON that
 * applicant.chipData holds for the card's upload path.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he;

import android.content.Intent;
import android.nfc.NfcAdapter;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import app.res.ViewIds;
import app.verify.CaptureMode;
import app.verify.ChipInputStep;
import app.verify.ChipVerificationFragment;
import app.verify.ChipVerifyMode;
import app.verify.GlobalDependencies;
import app.verify.HandlerThreadScheduler;
import app.verify.DocumentCaptureFragment2;
import app.verify.IdDocumentType;
import app.verify.InputAuthInfoDialogFragment;
import app.verify.MyNumberReadStep;
import app.verify.ProgressEvent;
import app.verify.ResidenceCardReadStep;
import app.verify.Registry;
import app.verify.ResultCode;
import app.verify.RouteModel;
import app.verify.ScreenArguments;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberCardView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.LiquidChipResidenceCardInputDataView;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ChipFlowTestBase;
import national.id.chip.ChipReadResultCode;
import standin.card.ResidenceCardStandIn;
import standin.card.ShadowIsoDep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The he chip screens (ChipVerificationActivity started with its liquid_function_arguments bundle,
 * the tag coming through NFC foreground dispatch to onNewIntent) for the My Number card, the
 * residence card and the special permanent resident certificate: the input data through the
 * input dialogs, holding the card, the read through the card library, the data sent to the SDK
 * server stand-in, then the result or the back's capture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIsoDep.class)
public class HeInputFlowTest extends ChipFlowTestBase {
    /**
     * Tag of the input dialog; inputDialog and the awaits on its dismissal look it up by this
     * exact string.
     */
    private static final String INPUT_DIALOG = "document.chip.he.ui.InputAuthInfoDialogFragment";

    private ActivityController<ChipVerificationActivity> controller;

    @Before
    public void nfcOn() {
        withNfc();
    }

    /** The finishing activity's clean-up (it stops the session's threads) runs now, not in the next test. */
    @After
    public void finish() {
        // Null when the test never started an activity.
        if (controller != null) {
            controller.get().finish();
            // The controller is driven through pause, stop and destroy after finish, so the
            // activity's teardown runs inside this test.
            controller.pause().stop().destroy();
            // The cleanup may post work to the secondaryApi thread; its looper is idled here so
            // that work runs now, and a missing scheduler or thread is skipped.
            HandlerThreadScheduler cleanUp = GlobalDependencies.secondaryApi;
            if (cleanUp != null && cleanUp.thread != null) {
                shadowOf(cleanUp.thread.getLooper()).idle();
            }
        }
    }

    /**
     * The chip mode is always VERIFY_ID_CHIP in COMPLY_HE capture mode; only the document type and
     * the back-capture flag vary.
     */
    ActivityController<ChipVerificationActivity> start(IdDocumentType type, boolean captureBack) {
        ScreenArguments args = new ScreenArguments(ChipVerifyMode.VERIFY_ID_CHIP, type, CaptureMode.COMPLY_HE, null, captureBack, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChipVerificationActivity.class)
                .putExtra("liquid_function_arguments", args.toBundle());
        // Stored in the field as well as returned, so finish() can reach it.
        controller = Robolectric.buildActivity(ChipVerificationActivity.class, intent).setup();
        shadowOf(NfcAdapter.getDefaultAdapter(controller.get())).setEnabled(true);
        return controller;
    }

    static ChipVerificationFragment chip(ChipVerificationActivity host) {
        // Returns null while the container holds another fragment, for example before the chip
        // fragment is attached or after the capture screen replaces it; the awaits therefore check
        // for null first.
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(ViewIds.liquid_chip_verification_container);
        return fragment instanceof ChipVerificationFragment ? (ChipVerificationFragment) fragment : null;
    }

    /** Waits for the screen's step and taps its Next button. */
    static void next(BooleanSupplier atStep, android.view.View nextButton) throws InterruptedException {
        await(atStep);
        // Next must already be enabled when the step is reached; passing () -> true clicks at once
        // after an earlier await.
        assertTrue(nextButton.isEnabled());
        nextButton.performClick();
    }

    static InputAuthInfoDialogFragment inputDialog(ChipVerificationActivity host) throws InterruptedException {
        // Waits until the dialog is actually showing, not only added to the manager, so its fields
        // exist when the test writes to them.
        await(() -> {
            DialogFragment f = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(INPUT_DIALOG);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        return (InputAuthInfoDialogFragment) host.getSupportFragmentManager().findFragmentByTag(INPUT_DIALOG);
    }

    static void confirm(InputAuthInfoDialogFragment dialog) {
        // The confirm button is looked up in the dialog's own view, since it is not part of the
        // activity's layout.
        dialog.getDialog().findViewById(ViewIds.confirmButton).performClick();
    }

    /** Types a card number (AB12345678CD) into the three steps of the card number dialog. */
    static void enterCardNumber(ChipVerificationActivity host, LiquidChipResidenceCardInputDataView view, ChipInputStep kind, String number) throws InterruptedException {
        // The question-mark view is what opens the card number dialog.
        view.findViewById(ViewIds.questionMarkView).performClick();
        InputAuthInfoDialogFragment dialog = inputDialog(host);
        // The dialog must be set up for this kind of card, as the viewModel shows.
        assertEquals(kind, dialog.viewModel);
        // For "AB12345678CD": substring(0, 2) is "AB", substring(2, 10) is "12345678" and
        // substring(10) is "CD"; each confirm moves the dialog on to its next field.
        dialog.cardNumberField.setText(number.substring(0, 2));
        confirm(dialog);
        dialog.cardSuffixField.setText(number.substring(2, 10));
        confirm(dialog);
        dialog.permanentNumberField.setText(number.substring(10));
        confirm(dialog);
        // After the third confirm the dialog closes and the view gives back the whole number.
        await(() -> host.getSupportFragmentManager().findFragmentByTag(INPUT_DIALOG) == null);
        assertEquals(number, view.getResidenceCardInputPin());
    }

    @Test
    public void theMyNumberCardIsReadWithTheBirthDateExpiryYearAndSecurityCodeAndSent() throws Exception {
        ActivityController<ChipVerificationActivity> controller = start(IdDocumentType.MY_NUMBER_CARD, false);
        ChipVerificationActivity host = controller.get();
        // myNumberCardView exists only once the fragment is attached, hence the null check before
        // its state.
        await(() -> chip(host) != null && chip(host).myNumberCardView.state == MyNumberReadStep.CHIP_READING_GUIDELINE);
        ChipMyNumberCardView view = chip(host).myNumberCardView;
        // The guideline is already showing, so Next is tapped without a further wait.
        next(() -> true, view.nextButton);
        await(() -> view.state == MyNumberReadStep.CHIP_PIN_INPUT);
        assertFalse("nothing entered yet", view.nextButton.isEnabled());

        // The birth date's year row in the era form: 平成2年 is 1990, the card's year.
        view.inputDataView.findViewById(ViewIds.birthdayInputButton).performClick();
        InputAuthInfoDialogFragment dialog = inputDialog(host);
        // Finds the row whose label is 平成2年 by walking the era rows from the top.
        int row = 0;
        while (!dialog.viewModel.eras[row].label.equals("平成2年")) {
            row++;
        }
        dialog.eraPicker.setValue(row);
        // The switch is pressed only when the dialog is in the Western form, so the year stays in
        // era form and the text below is 平成2.
        if (!dialog.useWareki) {
            dialog.switchEraButton.performClick();
        }
        // The substrings read birthDate as year, month and day digits; a value such as 19900515
        // would give month 5 and day 15.
        dialog.monthPicker.setValue(Integer.parseInt(card.birthDate.substring(4, 6)));
        dialog.dayPicker.setValue(Integer.parseInt(card.birthDate.substring(6)));
        confirm(dialog);
        await(() -> host.getSupportFragmentManager().findFragmentByTag(INPUT_DIALOG) == null);
        assertEquals("平成2", view.inputDataView.birthYearText.getText().toString());

        view.inputDataView.findViewById(ViewIds.expireYearInputButton).performClick();
        dialog = inputDialog(host);
        // The expiry's first four characters are its year, which is all this picker takes.
        dialog.expireYearPicker.setValue(Integer.parseInt(card.expiry.substring(0, 4)));
        confirm(dialog);
        await(() -> host.getSupportFragmentManager().findFragmentByTag(INPUT_DIALOG) == null);
        // Birth date and expiry year alone leave Next disabled; the security code is the third
        // entry it waits for.
        assertFalse("no security code yet", view.nextButton.isEnabled());

        view.inputDataView.findViewById(ViewIds.securityCodeInputButton).performClick();
        dialog = inputDialog(host);
        dialog.securityCodeField.setText(card.securityCode);
        confirm(dialog);
        await(() -> host.getSupportFragmentManager().findFragmentByTag(INPUT_DIALOG) == null);
        // The three entries combine into the input data, which must equal what the card's numberB
        // gives.
        assertEquals(card.numberB(), view.inputDataView.getInputData());

        next(() -> true, view.nextButton);
        // The click leads from the input step to the first explanation; next then waits for that
        // step and taps again.
        next(() -> view.state == MyNumberReadStep.CHIP_READING_EXPLANATION_FIRST, view.nextButton);
        await(() -> view.state == MyNumberReadStep.CHIP_READING_EXPLANATION_SECOND);
        // The activity in front takes the tags the device finds (foreground dispatch to onNewIntent).
        assertSame(host, shadowOf(NfcAdapter.getDefaultAdapter(host)).getEnabledActivity());
        // Delivered at the second explanation, the tag starts the read with the input data.
        controller.newIntent(ShadowIsoDep.tagIntent(card.card));
        await(host::isFinishing);

        assertEquals(ResultCode.OK.code, shadowOf(host).getResultCode());
        assertEquals(ChipReadResultCode.SUCCESS, Registry.instance.queue.code);
        assertEquals("SE00000", Registry.instance.queue.detailCode);
        assertEquals(card.name, Registry.instance.queue.personName);
        JSONObject sent = applicant.chipData.get("/id_doc_photos/my_number_card_ic");
        // The expiry is sent exactly as the card holds it, and the birth date input type records
        // that the era form was used.
        assertEquals(card.expiry, sent.getString("expireDate"));
        assertEquals("wareki", sent.getString("birthDateInputType"));
    }

    @Test
    public void theResidenceCardIsReadWithItsCardNumberAndSentThenItsBackCaptureStarts() throws Exception {
        // A new residence card for this test, built with its number, signature and permission
        // data.
        ResidenceCardStandIn residenceCard = new ResidenceCardStandIn().build();
        // Back capture is requested, so the read is followed by the capture guideline rather than
        // the end of the activity.
        ActivityController<ChipVerificationActivity> controller = start(IdDocumentType.RESIDENCE_CARD, true);
        ChipVerificationActivity host = controller.get();
        await(() -> chip(host) != null && chip(host).residenceCardView.step == ResidenceCardReadStep.CHIP_READING_GUIDELINE);
        asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipResidenceCardView view = chip(host).residenceCardView;
        next(() -> true, view.nextButton);
        await(() -> view.step == ResidenceCardReadStep.CHIP_PIN_INPUT);
        assertFalse("no card number yet", view.nextButton.isEnabled());
        // The number goes in through the residence card kind of the input dialog.
        enterCardNumber(host, view.inputDataView, ChipInputStep.CHIP_INPUT_RESIDENCE_CARD, residenceCard.cardNumber);

        // Next becomes enabled only after the number is complete, so the wait is on its enabled
        // state.
        next(() -> view.nextButton.isEnabled(), view.nextButton);
        next(() -> view.step == ResidenceCardReadStep.CHIP_READING_EXPLANATION_FIRST, view.nextButton);
        await(() -> view.step == ResidenceCardReadStep.CHIP_READING_EXPLANATION_SECOND);
        // Here the tag intent is made from the card object itself, not from a .card field.
        controller.newIntent(ShadowIsoDep.tagIntent(residenceCard));

        // The card's data were taken: the screen goes on to the back's capture (ChipCaptureStepTest takes it).
        await(() -> view.step == ResidenceCardReadStep.CHIP_CAPTURE_GUIDELINE);
        assertEquals(android.view.View.VISIBLE, view.captureGuidelineView.getVisibility());
        JSONObject sent = applicant.chipData.get("/id_doc_photos/residence_card_ic");
        // The signature is sent Base64-encoded with NO_WRAP, and the type is "1" for a residence
        // card.
        assertEquals(android.util.Base64.encodeToString(residenceCard.signature, android.util.Base64.NO_WRAP), sent.getString("signature"));
        assertEquals("1", sent.getString("type"));
        // Its back's permission fields (DF2 EF0002-EF0004) go with it.
        assertEquals(residenceCard.workPermission, new String(android.util.Base64.decode(sent.getString("comprehensivePermission"), 0), java.nio.charset.StandardCharsets.UTF_8));
        // individualPermission is present but JSON null, and updateStatus is true.
        assertTrue(sent.isNull("individualPermission"));
        assertTrue(sent.getBoolean("updateStatus"));

        // Next routes to the capture screen, which asks for the camera first.
        view.nextButton.performClick();
        // Both the capture fragment and the camera permission dialog must be present, as the
        // capture screen asks for the camera first.
        await(() -> host.getSupportFragmentManager().findFragmentById(ViewIds.liquid_chip_verification_container) instanceof DocumentCaptureFragment2
                && host.getSupportFragmentManager().findFragmentByTag("common.ui.camera.CameraPermissionDialogFragment") != null);
        assertFalse(host.isFinishing());
    }

    @Test
    public void theSpecialPermanentResidentCertificateIsReadWithItsNumberAndSent() throws Exception {
        ResidenceCardStandIn certificate = new ResidenceCardStandIn();
        // The card type is set before build so the built data carry "2", the type the upload must
        // report.
        certificate.cardType = "2";
        certificate.build();
        ActivityController<ChipVerificationActivity> controller = start(IdDocumentType.SPECIAL_PERMANENT_RESIDENT_CERTIFICATE, false);
        ChipVerificationActivity host = controller.get();
        // The certificate's view uses ProgressEvent for its steps, not a read-step enum of its
        // own.
        await(() -> chip(host) != null && chip(host).permanentView.step == ProgressEvent.CHIP_READING_GUIDELINE);
        asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipPermanentView view = chip(host).permanentView;
        next(() -> true, view.nextButton);
        await(() -> view.step == ProgressEvent.CHIP_PIN_INPUT);
        // Same three-part number dialog as the residence card, opened in its permanent kind.
        enterCardNumber(host, view.inputDataView, ChipInputStep.CHIP_INPUT_PERMANENT, certificate.cardNumber);

        next(() -> view.nextButton.isEnabled(), view.nextButton);
        next(() -> view.step == ProgressEvent.CHIP_READING_EXPLANATION_FIRST, view.nextButton);
        await(() -> view.step == ProgressEvent.CHIP_READING_EXPLANATION_SECOND);
        controller.newIntent(ShadowIsoDep.tagIntent(certificate));
        // Without back capture the read finishes the activity.
        await(host::isFinishing);

        assertEquals(ResultCode.OK.code, shadowOf(host).getResultCode());
        JSONObject sent = applicant.chipData.get("/id_doc_photos/residence_card_ic");
        assertEquals(android.util.Base64.encodeToString(certificate.signature, android.util.Base64.NO_WRAP), sent.getString("signature"));
        assertEquals("2", sent.getString("type"));
        // Unlike the residence card, the certificate's upload has no comprehensivePermission key
        // at all; has() checks that the key is absent, not merely null.
        assertFalse(sent.has("comprehensivePermission"));
    }

    @Test
    public void leavingTheChipRouteIsACancel() throws Exception {
        ChipVerificationActivity host = start(IdDocumentType.RESIDENCE_CARD, false).get();
        await(() -> chip(host) != null && chip(host).residenceCardView.step == ResidenceCardReadStep.CHIP_READING_GUIDELINE);
        // Calling handleReadResult with READ_CHIP while still at the guideline leaves the chip
        // route, which ends as a cancel with RESULT_CANCELED, USER_CANCEL and the detail code
        // shown.
        host.handleReadResult(RouteModel.READ_CHIP);
        await(host::isFinishing);
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
        assertEquals(ChipReadResultCode.USER_CANCEL, Registry.instance.queue.code);
        assertEquals("SE80001", Registry.instance.queue.detailCode);
    }
}
