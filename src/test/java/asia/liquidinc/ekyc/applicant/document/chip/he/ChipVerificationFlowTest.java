/*
 * Drives the he chip screens for a driving licence from start to finish under Robolectric. The
 * start helper packs ScreenArguments into the intent, builds ChipVerificationActivity and keeps
 * whatever Registry.instance holds once setup is done. Each test then walks ChipDriverLicenseView
 * through its read steps with next, pin and toTheCard, and hands the card's tag to the activity
 * with controller.newIntent. The helpers poll with await, so each click is followed by a wait for
 * the state or dialog it should produce. Outcomes are read from the activity's result code, the
 * LogQueue under results and the JSON recorded in applicant.chipData.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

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

import app.res.StringIds;
import app.res.ViewIds;
import app.verify.CaptureMode;
import app.verify.ChipVerificationFragment;
import app.verify.ChipVerificationFragment2;
import app.verify.ChipVerifyMode;
import app.verify.DocumentCaptureFragment2;
import app.verify.DriverLicenseReadStep;
import app.verify.IdDocumentType;
import app.verify.InputAuthInfoDialogFragment;
import app.verify.LogLevelProvider;
import app.verify.LogQueue;
import app.verify.ProcessorHolder;
import app.verify.Registry;
import app.verify.ResultCode;
import app.verify.ScreenArguments;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipDriverLicenseView;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ChipFlowTestBase;
import national.id.chip.ChipReadResultCode;
import standin.card.DriverLicenseStandIn;
import standin.card.ShadowIsoDep;
import standin.card.StandInCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The he chip screens (ChipVerificationActivity started with its liquid_function_arguments
 * bundle) with the stand-in driving licence and the SDK server stand-in: the licence read with its
 * two PINs, the sign-only screen, and what the screens do when the read goes wrong.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIsoDep.class)
public class ChipVerificationFlowTest extends ChipFlowTestBase {
    /**
     * Tag the restart dialog is looked up by; dialogView matches it as an exact string, so it must
     * equal the tag the screens use when they show that dialog.
     */
    private static final String RESTART = "document.chip.common.ui.ChipRestartDialogFragment";
    private DriverLicenseStandIn licence;
    /** Where the caller reads the result once the activity is gone. */
    private LogLevelProvider results;

    @Before
    public void nfcAndLicence() throws Exception {
        withNfc();
        // A new licence is built for every test, so PIN try counters used up in one test (the
        // wrong-PIN and locked-card tests change them) do not carry over.
        licence = new DriverLicenseStandIn().build();
    }

    /** Where the result went (the base's CacheCleaner.clear drops the he engine's state). */
    @After
    public void dropResult() {
        // Registry.instance is static and start reads it right after setup, so clearing it here
        // keeps this test's object from turning up in the next test's results.
        Registry.instance = null;
    }

    private ActivityController<ChipVerificationActivity> start(ChipVerifyMode mode) {
        // Without back capture, a successful read finishes the activity rather than moving on to
        // DocumentCaptureFragment2.
        return start(mode, false);
    }

    private ActivityController<ChipVerificationActivity> start(ChipVerifyMode mode, boolean captureBack) {
        // Every screen here is the driving licence in COMPLY_HE capture mode; only the chip mode
        // and the back-capture flag vary between tests.
        ScreenArguments args = new ScreenArguments(mode, IdDocumentType.DRIVER_LICENSE, CaptureMode.COMPLY_HE, null, captureBack, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChipVerificationActivity.class)
                .putExtra("liquid_function_arguments", args.toBundle());
        // setup() runs create, start and resume, so the first chip fragment is attached before any
        // helper looks for it.
        ActivityController<ChipVerificationActivity> controller = Robolectric.buildActivity(ChipVerificationActivity.class, intent).setup();
        // NFC is switched on for this activity's adapter once it exists; the read tests then check
        // that the activity holds the foreground dispatch.
        shadowOf(NfcAdapter.getDefaultAdapter(controller.get())).setEnabled(true);
        // Read after setup, so this holds what the activity put into Registry.instance while
        // starting; the locked-card test calls start twice and this is overwritten the second
        // time.
        results = Registry.instance;
        return controller;
    }

    private static ChipVerificationFragment fragment(ChipVerificationActivity host) {
        // Assumes the chip fragment is the first one in the manager; any other fragment in front
        // would make this cast fail.
        return (ChipVerificationFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    private static View dialogView(ChipVerificationActivity host, String tag) {
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        // Gives null until the fragment exists and has built its Dialog, so awaiting a non-null
        // result waits for a dialog that is actually created, not one that is only added.
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    /** Enters a PIN through the dialog its field opens. */
    private static void pin(ChipVerificationActivity host, View field, String pin) throws InterruptedException {
        // Tapping the PIN field is what opens the input dialog; it appears later, hence the await
        // below.
        field.performClick();
        String tag = "document.chip.he.ui.InputAuthInfoDialogFragment";
        await(() -> dialogView(host, tag) != null);
        InputAuthInfoDialogFragment dialog = (InputAuthInfoDialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        // The PIN goes straight into the dialog's field and is confirmed, as a user typing and
        // pressing the confirm button would do.
        dialog.pinField.setInputFieldText(pin);
        dialog.confirmButton.performClick();
        // Waiting for the tag to disappear matters, because the second pin call looks the dialog
        // up by the same tag and could otherwise pick up the first one while it is still being
        // dismissed.
        await(() -> host.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    private static void next(ChipDriverLicenseView view, DriverLicenseReadStep after) throws InterruptedException {
        view.nextButton.performClick();
        // Each step change happens after the click, so the caller names the state to wait for.
        await(() -> view.state == after);
    }

    /** From the guideline through both PINs (Next waits for both) to the step that waits for the card. */
    private static ChipDriverLicenseView toTheCard(ChipVerificationActivity host, String pin1, String pin2) throws InterruptedException {
        // Both the view and its guideline state are awaited, because the fragment builds
        // driverLicenseView after it is attached.
        await(() -> fragment(host).driverLicenseView != null && fragment(host).driverLicenseView.state == DriverLicenseReadStep.CHIP_READING_GUIDELINE);
        ChipDriverLicenseView view = fragment(host).driverLicenseView;
        next(view, DriverLicenseReadStep.CHIP_PIN_INPUT);
        // Next stays disabled until both PINs are entered; the two asserts check it after none and
        // after only the first.
        assertFalse("no PIN yet", view.nextButton.isEnabled());
        pin(host, view.inputPinView.firstPinView.inputField, pin1);
        assertFalse("PIN2 not yet", view.nextButton.isEnabled());
        pin(host, view.inputPinView.secondPinView.inputField, pin2);
        assertTrue(view.nextButton.isEnabled());
        // Two explanation steps follow the PINs; the view is left at
        // CHIP_READING_EXPLANATION_SECOND, the step at which the tests present the card.
        next(view, DriverLicenseReadStep.CHIP_READING_EXPLANATION_FIRST);
        next(view, DriverLicenseReadStep.CHIP_READING_EXPLANATION_SECOND);
        return view;
    }

    @Test
    public void theLicenceIsReadWithBothPinsSentAndItsResultComesBack() throws Exception {
        ActivityController<ChipVerificationActivity> controller = start(ChipVerifyMode.VERIFY_ID_CHIP);
        ChipVerificationActivity host = controller.get();
        toTheCard(host, licence.pin1, licence.pin2);
        // The screen holds the NFC foreground dispatch, so the card's tag comes to onNewIntent.
        assertSame(host, shadowOf(NfcAdapter.getDefaultAdapter(host)).getEnabledActivity());
        // The tag intent for licence.card reaches the activity as onNewIntent, which starts the
        // read with the two PINs entered.
        controller.newIntent(ShadowIsoDep.tagIntent(licence.card));
        // The result is read only after the activity is finishing, when it has stored its outcome.
        await(host::isFinishing);
        LogQueue result = results.queue;

        assertEquals(ResultCode.OK.code, shadowOf(host).getResultCode());
        // chipData is keyed by the upload path; the licence's chip data sits under this one.
        JSONObject sent = applicant.chipData.get("/id_doc_photos/drivers_license_ic");
        // entriesRawData must be the entries file Base64-encoded with NO_WRAP; any line breaks
        // would make the strings differ.
        assertEquals(Base64.encodeToString(licence.entriesFile, Base64.NO_WRAP), sent.getString("entriesRawData"));
        assertEquals(ChipReadResultCode.SUCCESS, result.code);
        // The detail code is compared as the literal string the SDK reports for this outcome.
        assertEquals("SE00000", result.detailCode);
        // Name, birth date and licence number in the result must match the licence's own fields,
        // showing the data came from the card read.
        assertEquals(licence.name, result.personName);
        assertEquals(licence.birthDate, result.birthDate);
        assertEquals(licence.licenceNumber, result.idNumber);
    }

    @Test
    public void withTheBacksPhotoTheReadGoesOnToTheCaptureScreen() throws Exception {
        // Back capture is requested, so after a good read the flow does not finish but goes on to
        // capturing the back.
        ActivityController<ChipVerificationActivity> controller = start(ChipVerifyMode.VERIFY_ID_CHIP, true);
        ChipVerificationActivity host = controller.get();
        ChipDriverLicenseView view = toTheCard(host, licence.pin1, licence.pin2);
        controller.newIntent(ShadowIsoDep.tagIntent(licence.card));
        // Sent, the flow waits at the capture guideline, which the licence's last screen leads to.
        await(() -> ProcessorHolder.instance.state.nextStage == 8);
        // The chip data is already recorded before the user moves on to the capture screen.
        assertTrue(applicant.chipData.containsKey("/id_doc_photos/drivers_license_ic"));
        view.nextButton.performClick();
        // The container now holds DocumentCaptureFragment2 and the activity stays open for the
        // capture.
        await(() -> host.getSupportFragmentManager().findFragmentById(ViewIds.liquid_chip_verification_container) instanceof DocumentCaptureFragment2);
        assertFalse(host.isFinishing());
    }

    @Test
    public void theSignOnlyScreenWaitsForTheCardAtOnceAndEndsAfterIt() throws Exception {
        // The sign-only mode shows ChipVerificationFragment2, with no guideline or PIN steps of
        // its own.
        ActivityController<ChipVerificationActivity> controller = start(ChipVerifyMode.VERIFY_ID_CHIP_SIGN_ONLY);
        ChipVerificationActivity host = controller.get();
        // Unlike the other modes the first fragment is ChipVerificationFragment2, and its view's
        // field is step rather than state.
        ChipVerificationFragment2 screen = (ChipVerificationFragment2) host.getSupportFragmentManager().getFragments().get(0);
        // The screen opens straight at the second explanation, ready for the card.
        await(() -> screen.driverLicenseView.step == DriverLicenseReadStep.CHIP_READING_EXPLANATION_SECOND);

        // No screen of its own asks for the PINs, so the card library refuses the read; the user
        // then gives up.
        controller.newIntent(ShadowIsoDep.tagIntent(licence.card));
        await(() -> dialogView(host, RESTART) != null);
        // The negative button on the restart dialog ends the flow instead of trying again.
        dialogView(host, RESTART).findViewById(ViewIds.dialogNegativeButton).performClick();
        await(host::isFinishing);
        LogQueue result = results.queue;
        // Giving up is reported as a cancel with USER_CANCEL, and since no read succeeded nothing
        // was recorded in chipData.
        assertEquals(ResultCode.CANCEL.code, shadowOf(host).getResultCode());
        assertEquals(ChipReadResultCode.USER_CANCEL, result.code);
        assertTrue(applicant.chipData.isEmpty());
    }

    @Test
    public void aWrongPinShowsTheTriesLeftAndTheFlowStartsAgain() throws Exception {
        ActivityController<ChipVerificationActivity> controller = start(ChipVerifyMode.VERIFY_ID_CHIP);
        ChipVerificationActivity host = controller.get();
        // The first PIN is right and the second is "0000", so the read fails on the second PIN.
        ChipDriverLicenseView view = toTheCard(host, licence.pin1, "0000");
        controller.newIntent(ShadowIsoDep.tagIntent(licence.card));
        await(() -> dialogView(host, RESTART) != null);
        TextView message = dialogView(host, RESTART).findViewById(ViewIds.dialogMessage);
        // The dialog message is the tries-left string formatted with 2, the count the card object
        // reports below.
        assertEquals(host.getString(StringIds.chipPinTriesLeftMessage, 2), message.getText().toString());
        // The card object's own counter agrees with the message, so the count shown comes from the
        // card's answer.
        assertEquals(2, licence.card.application(StandInCard.MF).pin(0x0002).triesLeft());

        // The positive button restarts the flow from the guideline and keeps the activity open.
        dialogView(host, RESTART).findViewById(ViewIds.dialogPositiveButton).performClick();
        await(() -> view.state == DriverLicenseReadStep.CHIP_READING_GUIDELINE);
        assertFalse(host.isFinishing());
    }

    @Test
    public void aLockedCardEndsTheFlowAndACardTakenAwayIsReadAgain() throws Exception {
        // The card's PIN entry is set up again before any screen starts, so that this read ends in
        // the locked result asserted below.
        licence.card.application(StandInCard.MF).pin(0x0001, licence.pin1, 0);
        ActivityController<ChipVerificationActivity> controller = start(ChipVerifyMode.VERIFY_ID_CHIP);
        ChipVerificationActivity host = controller.get();
        toTheCard(host, licence.pin1, licence.pin2);
        controller.newIntent(ShadowIsoDep.tagIntent(licence.card));
        String fatal = "document.chip.common.ui.ChipFatalDialogFragment";
        await(() -> dialogView(host, fatal) != null);
        // The fatal dialog has only the error button, which closes the flow.
        dialogView(host, fatal).findViewById(ViewIds.errorButton).performClick();
        await(host::isFinishing);
        LogQueue result = results.queue;
        // A locked card finishes with a cancel whose code is IC_CHIP_LOCKED and whose detail code
        // is the literal checked here.
        assertEquals(ResultCode.CANCEL.code, shadowOf(host).getResultCode());
        assertEquals(ChipReadResultCode.IC_CHIP_LOCKED, result.code);
        assertEquals("SE20001", result.detailCode);

        // The second half uses a new licence and a new activity; start also replaces results.
        DriverLicenseStandIn other = new DriverLicenseStandIn().build();
        ActivityController<ChipVerificationActivity> again = start(ChipVerifyMode.VERIFY_ID_CHIP);
        ChipVerificationActivity second = again.get();
        ChipDriverLicenseView view = toTheCard(second, other.pin1, other.pin2);
        // The tag intent is built while the card is present and the card is removed before the
        // intent is delivered, so the read loses the card and the NFC error dialog appears.
        Intent tag = ShadowIsoDep.tagIntent(other.card);
        ShadowIsoDep.remove(other.card);
        again.newIntent(tag);
        String nfc = "document.chip.common.ui.ChipNfcErrorDialogFragment";
        await(() -> dialogView(second, nfc) != null);
        // Its positive button takes the view back to the first explanation, one step before the
        // card prompt, so one more next is needed.
        dialogView(second, nfc).findViewById(ViewIds.positiveButton).performClick();
        await(() -> view.state == DriverLicenseReadStep.CHIP_READING_EXPLANATION_FIRST);
        next(view, DriverLicenseReadStep.CHIP_READING_EXPLANATION_SECOND);
        // Presenting the card again now reads it in full and the activity finishes with OK.
        again.newIntent(ShadowIsoDep.tagIntent(other.card));
        await(second::isFinishing);
        assertEquals(ResultCode.OK.code, shadowOf(second).getResultCode());
    }

    @Test
    public void backAsksWhetherToQuitAndQuittingCancelsAsTheUsers() throws Exception {
        ActivityController<ChipVerificationActivity> controller = start(ChipVerifyMode.VERIFY_ID_CHIP);
        ChipVerificationActivity host = controller.get();
        await(() -> fragment(host).driverLicenseView != null && fragment(host).driverLicenseView.state == DriverLicenseReadStep.CHIP_READING_GUIDELINE);
        // Back goes through the OnBackPressedDispatcher, which the screen answers with a confirm
        // dialog instead of closing.
        host.getOnBackPressedDispatcher().onBackPressed();
        String confirm = "document.chip.common.ui.ChipConfirmDialogFragment";
        await(() -> dialogView(host, confirm) != null);
        // The negative button of the confirm dialog is the quit choice.
        dialogView(host, confirm).findViewById(ViewIds.dialogNegativeButton).performClick();
        await(host::isFinishing);
        LogQueue result = results.queue;
        // Quitting by back is a cancel with USER_CANCEL and the detail code checked here.
        assertEquals(ResultCode.CANCEL.code, shadowOf(host).getResultCode());
        assertEquals(ChipReadResultCode.USER_CANCEL, result.code);
        assertEquals("SE80001", result.detailCode);
    }
}
