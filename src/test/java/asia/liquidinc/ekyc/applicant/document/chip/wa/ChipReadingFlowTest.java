package asia.liquidinc.ekyc.applicant.document.chip.wa;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.TextView;

import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

import androidx.fragment.app.DialogFragment;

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
import app.verify.ChipReadingFragment;
import app.verify.ChipRequestParams;
import app.verify.ChipScreen;
import app.verify.EmptyStore;
import app.verify.IdentifyMode;
import app.verify.MyNumberCardType;
import app.verify.QrError;
import app.verify.SharedInstanceProvider;
import app.verify.RequestBuilder2;
import app.verify.ResultCode;
import app.verify.StateBundleHolder;
import app.verify.DefaultRegistry;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipMyNumberCardView;
import national.id.chip.ChipScanResultCode;
import standin.card.MyNumberCardStandIn;
import standin.card.ShadowIsoDep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The My Number card identification (ChipIdentificationActivity started with its
 * liquid_function_arguments bundle, its ChipReadingFragment and flow) against the stand-in card
 * and the SDK server stand-in: guideline, credential choice, signature password, second
 * credential, the card, and the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIsoDep.class)
public class ChipReadingFlowTest extends ChipFlowTestBase {

    /** What the caller reads once the activity is gone (its clean-up drops the holder). */
    private DefaultRegistry results;

    @Before
    public void nfcOn() {
        // Runs after the base class's set-up, since JUnit runs a superclass's @Before methods
        // first, and gives the device NFC before any activity is built.
        withNfc();
    }

    private ActivityController<ChipIdentificationActivity> start(MyNumberCardType cardType) {
        // Identification by ID chip for the given card type, with a fixed target data string and
        // an empty store.
        ChipRequestParams params = new ChipRequestParams(IdentifyMode.IDENTIFY_ID_CHIP, cardType.code, 0,
                "dGFyZ2V0IGRhdGE=", true, new EmptyStore());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChipIdentificationActivity.class)
                .putExtra("liquid_function_arguments", params.toBundle());
        ActivityController<ChipIdentificationActivity> controller = Robolectric.buildActivity(ChipIdentificationActivity.class, intent).setup();
        // The adapter is enabled only after setup, on the adapter the built activity sees, so the
        // flow can accept the card's tag.
        shadowOf(NfcAdapter.getDefaultAdapter(controller.get())).setEnabled(true);
        // Captured while the activity is alive, so results stays readable after it finishes.
        results = StateBundleHolder.instance;
        return controller;
    }

    /** The guideline is shown from the start; the flow takes Next once the server opened the document. */
    private ChipMyNumberCardView guideline(ChipIdentificationActivity host) throws InterruptedException {
        // Waits both for the guideline screen and for the shared holder's done flag, so Next is
        // tapped only once the server step has completed.
        await(() -> cardView(host) != null && cardView(host).currentScreen == ChipScreen.CHIP_READING_GUIDELINE
                && SharedInstanceProvider.getSharedInstance().holder.done);
        return cardView(host);
    }

    private static ChipMyNumberCardView cardView(ChipIdentificationActivity host) {
        // Assumes the reading fragment is the first fragment the activity holds.
        return ((ChipReadingFragment) host.getSupportFragmentManager().getFragments().get(0)).numberCardView;
    }

    private static void next(ChipMyNumberCardView view, ChipScreen after) throws InterruptedException {
        // The message names the current screen, so a disabled Next says where the flow stopped.
        assertTrue("Next is enabled on " + view.currentScreen, view.nextButton.isEnabled());
        view.nextButton.performClick();
        // Screen changes happen through posted and background work, so the new screen is polled
        // for rather than expected at once.
        await(() -> view.currentScreen == after);
    }

    private ChipMyNumberCardView toSecondCredential(ChipIdentificationActivity host, int choice) throws InterruptedException {
        return toSecondCredential(host, choice, card.signPin);
    }

    /** Through the guideline, the choice and the signature password to the second credential. */
    private ChipMyNumberCardView toSecondCredential(ChipIdentificationActivity host, int choice, String signPin) throws InterruptedException {
        ChipMyNumberCardView view = guideline(host);
        next(view, ChipScreen.CHIP_SELECT_CREDENTIAL);
        // choice is a view ID: button_1 leads to the four-digit PIN view on the second-credential
        // screen, button_2 to the twelve-digit one.
        view.selectCredentialView.findViewById(choice).performClick();
        next(view, ChipScreen.CHIP_INPUT_1ST_CREDENTIAL);
        // The signature password goes into the first credential's PIN input.
        view.input1stCredentialView.pinInputView.setPinValue(signPin);
        next(view, ChipScreen.CHIP_INPUT_2ND_CREDENTIAL);
        return view;
    }

    private static DialogFragment dialog(ChipIdentificationActivity host, String tag) {
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the QR link of the 12-digit screen and goes through the briefing to the scan. */
    private void scan(ChipIdentificationActivity host, ChipMyNumberCardView view) throws InterruptedException {
        view.input2ndCredentialView.twelveDigitView.findViewById(ViewIds.qr_scanner_link).performClick();
        // The briefing's dialog exists only some time after its fragment is added, so both are
        // waited for.
        await(() -> dialog(host, "qr.ScanBriefingDialogFragment") != null && dialog(host, "qr.ScanBriefingDialogFragment").getDialog() != null);
        // The briefing's positive button starts the scan, which returns whatever value was queued
        // with GmsBarcodeScanning.show.
        dialog(host, "qr.ScanBriefingDialogFragment").getDialog().findViewById(ViewIds.briefingPositiveButton).performClick();
    }

    @Test
    public void aTwelveDigitQrCodeFillsTheMyNumberAndAnythingElseIsRefused() throws Exception {
        ChipIdentificationActivity host = start(MyNumberCardType.MY_NUMBER_CARD_WITH_MY_NUMBER).get();
        ChipMyNumberCardView view = toSecondCredential(host, ViewIds.button_2);
        assertEquals(View.VISIBLE, view.input2ndCredentialView.twelveDigitView.getVisibility());

        // Queues a value that is not a 12-digit number, so the scan must end in the invalid-number
        // error.
        GmsBarcodeScanning.show("MYNUMBER-1234");
        scan(host, view);
        await(() -> dialog(host, "qr.ScanErrorDialogFragment") != null && dialog(host, "qr.ScanErrorDialogFragment").getDialog() != null);
        TextView title = dialog(host, "qr.ScanErrorDialogFragment").getDialog().findViewById(ViewIds.errorTitle);
        assertEquals(host.getString(QrError.INVALID_MY_NUMBER.titleRes), title.getText().toString());
        dialog(host, "qr.ScanErrorDialogFragment").getDialog().findViewById(ViewIds.errorButton).performClick();
        // Closing the error dialog also removes the scanner fragment.
        await(() -> host.getSupportFragmentManager().findFragmentByTag("qr.QrCodeScannerFragment") == null);
        // The refused value never reaches the input.
        assertEquals("", view.input2ndCredentialView.getInputtedData());

        // Queues the card's real my number, which the input must take.
        GmsBarcodeScanning.show(card.myNumber);
        scan(host, view);
        // Waits for the scanned number to land in the twelve-digit input.
        await(() -> card.myNumber.equals(view.input2ndCredentialView.getInputtedData()));
        assertTrue(view.nextButton.isEnabled());
        // The scanner fragment is gone after a good scan too.
        assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("qr.QrCodeScannerFragment"));
    }

    @Test
    public void aScannerThatCannotBeHadSaysSo() throws Exception {
        ChipIdentificationActivity host = start(MyNumberCardType.MY_NUMBER_CARD_WITH_MY_NUMBER).get();
        ChipMyNumberCardView view = toSecondCredential(host, ViewIds.button_2);
        // Scanner availability is static, so the finally block restores it and later tests get a
        // working scanner.
        GmsBarcodeScanning.setAvailable(false);
        try {
            scan(host, view);
            await(() -> dialog(host, "qr.ScanErrorDialogFragment") != null && dialog(host, "qr.ScanErrorDialogFragment").getDialog() != null);
            TextView title = dialog(host, "qr.ScanErrorDialogFragment").getDialog().findViewById(ViewIds.errorTitle);
            assertEquals(host.getString(QrError.SCANNER_IS_NOT_AVAILABLE.titleRes), title.getText().toString());
        } finally {
            GmsBarcodeScanning.setAvailable(true);
        }
    }

    @Test
    public void theCardIsSignedAndReadWithTheFourDigitPinAndTheServerGetsIt() throws Exception {
        ActivityController<ChipIdentificationActivity> controller = start(MyNumberCardType.MY_NUMBER_CARD_WITH_MY_NUMBER);
        ChipIdentificationActivity host = controller.get();
        ChipMyNumberCardView view = guideline(host);

        next(view, ChipScreen.CHIP_SELECT_CREDENTIAL);
        // Next stays disabled until a credential is chosen.
        assertFalse("nothing chosen yet", view.nextButton.isEnabled());
        view.selectCredentialView.findViewById(ViewIds.button_1).performClick();
        next(view, ChipScreen.CHIP_INPUT_1ST_CREDENTIAL);

        // A three-character password keeps Next disabled.
        view.input1stCredentialView.pinInputView.setPinValue("abc");
        assertFalse("a password of 3 characters", view.nextButton.isEnabled());
        view.input1stCredentialView.pinInputView.setPinValue(card.signPin);
        next(view, ChipScreen.CHIP_INPUT_2ND_CREDENTIAL);

        // With button_1 chosen the second credential is the four-digit PIN view.
        assertEquals(View.VISIBLE, view.input2ndCredentialView.pin4View.getVisibility());
        view.input2ndCredentialView.pin4View.pinInputView.setPinValue(card.fourDigitPin);
        next(view, ChipScreen.CHIP_READING_EXPLANATION_FIRST);

        controller.newIntent(ShadowIsoDep.tagIntent(card.card));
        // A successful read finishes the activity on its own.
        await(host::isFinishing);

        assertEquals(ResultCode.OK.code, shadowOf(host).getResultCode());
        // The server stored both the signature and the my number read from the card.
        assertNotNull(applicant.chipData.get("/jpki/my_number_card_signature"));
        assertNotNull(applicant.chipData.get("/id_doc_photos/my_number_card_ic/my_number"));
        // Either method on the verification path counts.
        assertTrue(server.requests().contains("GET /jpki/verification") || server.requests().contains("POST /jpki/verification"));
        RequestBuilder2 result = results.store;
        assertEquals(ChipScanResultCode.SUCCESS, result.resultCode);
        // SE00000 is the error code reported with a successful read.
        assertEquals("SE00000", result.errorCode);
        assertEquals(card.name, result.name);
    }

    /** Puts the card to the phone after the second credential and waits for the read's outcome. */
    private void readWith(ActivityController<ChipIdentificationActivity> controller, ChipMyNumberCardView view, String pin4) throws InterruptedException {
        view.input2ndCredentialView.pin4View.pinInputView.setPinValue(pin4);
        next(view, ChipScreen.CHIP_READING_EXPLANATION_FIRST);
        // Only delivers the card; the caller waits for the outcome it expects.
        controller.newIntent(ShadowIsoDep.tagIntent(card.card));
    }

    private static View dialogView(ChipIdentificationActivity host, String tag) {
        DialogFragment dialog = dialog(host, tag);
        // Null until the dialog is shown, so await can poll on it.
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void aWrongPinSaysSoAndStartsAgainKeepingTheCardsCount() throws Exception {
        ActivityController<ChipIdentificationActivity> controller = start(MyNumberCardType.MY_NUMBER_CARD_WITH_MY_NUMBER);
        ChipIdentificationActivity host = controller.get();
        // A wrong four-digit PIN.
        readWith(controller, toSecondCredential(host, ViewIds.button_1), "9999");
        String tag = "document.chip.common.ui.ChipRestartDialogFragment";
        await(() -> dialogView(host, tag) != null);
        // The PIN at 0x0011 of BASIC_INFO_AP has 2 tries left after the wrong attempt, as the card
        // counts it.
        assertEquals(2, card.card.application(MyNumberCardStandIn.BASIC_INFO_AP).pin(0x0011).triesLeft());

        // The restart dialog's positive button sends the flow back to the guideline.
        dialogView(host, tag).findViewById(ViewIds.dialogPositiveButton).performClick();
        ChipMyNumberCardView view = cardView(host);
        await(() -> view.currentScreen == ChipScreen.CHIP_READING_GUIDELINE);
        // The restart keeps the activity open.
        assertFalse(host.isFinishing());
    }

    @Test
    public void aWrongPasswordGivesTheTriesLeftAndTheRestartReadsTheCardWithTheRightOne() throws Exception {
        ActivityController<ChipIdentificationActivity> controller = start(MyNumberCardType.MY_NUMBER_CARD_WITH_MY_NUMBER);
        ChipIdentificationActivity host = controller.get();
        // A wrong signature password with the right four-digit PIN.
        readWith(controller, toSecondCredential(host, ViewIds.button_1, "ABC999"), card.fourDigitPin);
        String tag = "document.chip.common.ui.ChipRestartDialogFragment";
        await(() -> dialogView(host, tag) != null);
        int triesLeft = card.card.application(MyNumberCardStandIn.JPKI_AP).pin(0x001B).triesLeft();
        // The card counts the wrong password: 4 tries remain on the PIN at 0x001B of JPKI_AP.
        assertEquals(4, triesLeft);
        TextView message = dialogView(host, tag).findViewById(ViewIds.dialogMessage);
        // The restart dialog's message is the tries-left string formatted with that same count,
        // here 4.
        assertEquals(host.getString(StringIds.chipPinTriesLeftMessage, triesLeft), message.getText().toString());

        dialogView(host, tag).findViewById(ViewIds.dialogPositiveButton).performClick();
        // After the restart the whole path is walked again, this time with the card's real
        // password.
        readWith(controller, toSecondCredential(host, ViewIds.button_1), card.fourDigitPin);
        await(host::isFinishing);
        assertEquals(ResultCode.OK.code, shadowOf(host).getResultCode());
        assertEquals(ChipScanResultCode.SUCCESS, results.store.resultCode);
        assertEquals(card.name, results.store.name);
    }

    @Test
    public void aLockedCardEndsTheIdentificationAsLocked() throws Exception {
        // Sets the PIN at 0x001B of JPKI_AP to the card's sign PIN with 0 as the last argument,
        // before the activity starts.
        card.card.application(MyNumberCardStandIn.JPKI_AP).pin(0x001B, card.signPin, 0);
        ActivityController<ChipIdentificationActivity> controller = start(MyNumberCardType.MY_NUMBER_CARD);
        ChipIdentificationActivity host = controller.get();
        readWith(controller, toSecondCredential(host, ViewIds.button_1), card.fourDigitPin);
        String tag = "document.chip.common.ui.ChipFatalDialogFragment";
        await(() -> dialogView(host, tag) != null);

        dialogView(host, tag).findViewById(ViewIds.errorButton).performClick();
        await(host::isFinishing);
        // A fatal card error ends with the CANCEL result code, not OK.
        assertEquals(ResultCode.CANCEL.code, shadowOf(host).getResultCode());
        RequestBuilder2 result = results.store;
        assertEquals(ChipScanResultCode.IC_CHIP_LOCKED, result.resultCode);
        // The locked card is reported as IC_CHIP_LOCKED with error code SE20001.
        assertEquals("SE20001", result.errorCode);
        // Nothing was signed, so the server holds no signature.
        assertFalse(applicant.chipData.containsKey("/jpki/my_number_card_signature"));
    }

    @Test
    public void anExpiredCardEndsTheIdentificationAsExpired() throws Exception {
        // A negative validity is set and the card rebuilt, since the base class built it once
        // already before this test.
        card.certificateValidFor = -1000;
        card.build();
        ActivityController<ChipIdentificationActivity> controller = start(MyNumberCardType.MY_NUMBER_CARD);
        ChipIdentificationActivity host = controller.get();
        readWith(controller, toSecondCredential(host, ViewIds.button_1), card.fourDigitPin);
        String tag = "document.chip.common.ui.ChipFatalDialogFragment";
        await(() -> dialogView(host, tag) != null);

        dialogView(host, tag).findViewById(ViewIds.errorButton).performClick();
        await(host::isFinishing);
        assertEquals(ResultCode.CANCEL.code, shadowOf(host).getResultCode());
        // The expired card is reported as IC_CHIP_EXPIRED with error code SE21205.
        assertEquals(ChipScanResultCode.IC_CHIP_EXPIRED, results.store.resultCode);
        assertEquals("SE21205", results.store.errorCode);
    }

    @Test
    public void forgottenPasswordEndsTheIdentificationSo() throws Exception {
        ChipIdentificationActivity host = start(MyNumberCardType.MY_NUMBER_CARD).get();
        ChipMyNumberCardView view = guideline(host);
        next(view, ChipScreen.CHIP_SELECT_CREDENTIAL);
        view.selectCredentialView.findViewById(ViewIds.button_1).performClick();
        next(view, ChipScreen.CHIP_INPUT_1ST_CREDENTIAL);
        // The first-credential screen offers the forgotten-password switch.
        assertEquals(View.VISIBLE, view.input1stCredentialView.switchView.getVisibility());

        // The switch opens a confirm dialog whose negative button ends the identification.
        view.input1stCredentialView.switchView.performClick();
        String tag = "document.chip.common.ui.ChipConfirmDialogFragment";
        await(() -> dialogView(host, tag) != null);
        dialogView(host, tag).findViewById(ViewIds.dialogNegativeButton).performClick();
        await(host::isFinishing);
        assertEquals(ResultCode.CANCEL.code, shadowOf(host).getResultCode());
        assertEquals(ChipScanResultCode.IC_CHIP_FORGOT_PIN, results.store.resultCode);
        // A forgotten password is reported as IC_CHIP_FORGOT_PIN with error code SE24001.
        assertEquals("SE24001", results.store.errorCode);
    }
}
