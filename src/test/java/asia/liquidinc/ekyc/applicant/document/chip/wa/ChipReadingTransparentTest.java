/*
 * Runs ChipIdentificationTransparentActivity under Robolectric in non-interactive My Number card
 * mode, with ShadowIsoDep answering for the card. start puts the signature PIN into the request's
 * EmptyStore and sets the NFC adapter's state before launching. waitForTheCard polls the shared
 * ChipSessionState until the card is asked for, and returns the fragment's result holder. Each
 * card test then delivers the tag through newIntent, waits for the activity to finish, and checks
 * the activity result code, the signature stored in applicant.chipData, and the result code and
 * error code the caller would read. Every helper takes the fragment at index 0, so
 * ChipReadingFragment2 must be the first fragment added.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.verify.CardType;
import app.verify.ChipReadingFragment2;
import app.verify.ChipRequestParams;
import app.verify.ChipSessionState;
import app.verify.ChipStep;
import app.verify.EmptyStateProvider;
import app.verify.EmptyStore;
import app.verify.IdentifyMode;
import app.verify.MyNumberCardType;
import app.verify.ResultCode;
import app.verify.ResultPublisher;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipReadingBottomSheetView;
import national.id.chip.ChipResultCode;
import standin.card.ShadowIsoDep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The non-interactive My Number card identification (ChipIdentificationTransparentActivity with its
 * ChipReadingFragment2 and bottom sheet): the card is signed with the password the caller handed
 * over, against the stand-in card and the SDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIsoDep.class)
public class ChipReadingTransparentTest extends ChipFlowTestBase {

    @Before
    public void nfcOn() {
        // Runs before every test; start still sets the adapter's enabled flag afterwards, so the
        // NFC-off test gets a disabled adapter.
        withNfc();
    }

    private ActivityController<ChipIdentificationTransparentActivity> start(String signPin) {
        // The two card tests use this overload, which leaves NFC on.
        return start(signPin, true);
    }

    private ActivityController<ChipIdentificationTransparentActivity> start(String signPin, boolean nfcOn) {
        EmptyStore credentials = new EmptyStore();
        // Only the signature PIN entry is filled, and the flow signs with whatever is stored here:
        // a good PIN leads to SUCCESS, "WRONG1" to IC_CHIP_PIN_INVALID.
        credentials.entries.put(CardType.MY_NUMBER_CARD_PIN1_DIGITAL_CERTIFICATE_FOR_SIGNATURE, signPin);
        ChipRequestParams params = new ChipRequestParams(IdentifyMode.IDENTIFY_ID_CHIP_NON_INTERACTIVE,
                MyNumberCardType.MY_NUMBER_CARD.code, 0, "dGPpF1E3NSVijYF=", false, credentials);
        // The parameters travel in the "liquid_function_arguments" extra; without it the activity
        // finishes at once and adds no fragment, as the last test shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChipIdentificationTransparentActivity.class)
                .putExtra("liquid_function_arguments", params.toBundle());
        // The flow checks NFC as soon as it starts (there are no screens before the card).
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(nfcOn);
        // setup() drives create, start and resume, so the flow and its NFC check have begun by the
        // time start returns.
        return Robolectric.buildActivity(ChipIdentificationTransparentActivity.class, intent).setup();
    }

    private static ChipReadingBottomSheetView sheet(ChipIdentificationTransparentActivity host) {
        return ((ChipReadingFragment2) host.getSupportFragmentManager().getFragments().get(0)).bottomSheet;
    }

    private static ChipSessionState session(ChipIdentificationTransparentActivity host) {
        // The current ChipSessionState is reached through the fragment's component; the waits
        // below poll its getCurrentResult.
        return ((ChipReadingFragment2) host.getSupportFragmentManager().getFragments().get(0)).component.session.hub.sessionHolder.holder.holder;
    }

    /**
     * The card is asked for once the password handed over is set and the server opened the
     * document. Gives the result the caller reads (the flow's reset drops the shared holder once
     * it ends).
     */
    private static EmptyStateProvider waitForTheCard(ChipIdentificationTransparentActivity host) throws InterruptedException {
        // The tag may only be delivered after this step, so every card test waits here first.
        await(() -> session(host).getCurrentResult() == ChipStep.CHIP_READING_EXPLANATION_FIRST);
        ChipReadingFragment2 fragment = (ChipReadingFragment2) host.getSupportFragmentManager().getFragments().get(0);
        // Taken while the session is still live, and kept by the caller, whose assertions read it
        // after the activity has finished.
        return (EmptyStateProvider) ((ResultPublisher) fragment.component.session.hub.resultPublisher).resultHolder;
    }

    @Test
    public void theCardIsSignedWithThePasswordHandedOverAndTheServerGetsIt() throws Exception {
        ActivityController<ChipIdentificationTransparentActivity> controller = start(card.signPin);
        ChipIdentificationTransparentActivity host = controller.get();
        EmptyStateProvider result = waitForTheCard(host);
        // Before the tag arrives the bottom sheet is still hidden.
        assertEquals(View.GONE, sheet(host).getVisibility());

        // newIntent hands the tag over as an NFC dispatch would; ShadowIsoDep answers the APDUs
        // for card.card.
        controller.newIntent(ShadowIsoDep.tagIntent(card.card));
        await(host::isFinishing);

        assertEquals(ResultCode.OK.code, shadowOf(host).getResultCode());
        // A non-null sheet state shows the sheet was driven while the chip was read.
        assertNotNull("the sheet showed the read", sheet(host).state);
        // The signature reached the server under this key only on the good-PIN path; the wrong-PIN
        // test checks that the key is absent.
        assertNotNull(applicant.chipData.get("/jpki/my_number_card_signature"));
        assertEquals(ChipResultCode.SUCCESS, result.params.resultCode);
        assertEquals("SE00000", result.params.errorCode);
        assertEquals(card.name, result.params.name);
    }

    @Test
    public void aWrongPasswordEndsTheIdentificationWithTheCardsError() throws Exception {
        ActivityController<ChipIdentificationTransparentActivity> controller = start("WRONG1");
        ChipIdentificationTransparentActivity host = controller.get();
        EmptyStateProvider result = waitForTheCard(host);
        controller.newIntent(ShadowIsoDep.tagIntent(card.card));
        await(host::isFinishing);

        // A rejected PIN still ends with CANCEL, not with OK, and the holder carries the card's
        // own code "SE20015".
        assertEquals(ResultCode.CANCEL.code, shadowOf(host).getResultCode());
        assertFalse(applicant.chipData.containsKey("/jpki/my_number_card_signature"));
        assertEquals(ChipResultCode.IC_CHIP_PIN_INVALID, result.params.resultCode);
        assertEquals("SE20015", result.params.errorCode);
    }

    /** The flow checks NFC before it asks for the card, and ends when it is off. */
    @Test
    public void withNfcSwitchedOffTheIdentificationEndsAtOnce() throws Exception {
        // With the adapter disabled the flow never reaches the card step, so the result holder is
        // taken straight away rather than through waitForTheCard.
        ChipIdentificationTransparentActivity host = start(card.signPin, false).get();
        ChipReadingFragment2 fragment = (ChipReadingFragment2) host.getSupportFragmentManager().getFragments().get(0);
        EmptyStateProvider result = (EmptyStateProvider) ((ResultPublisher) fragment.component.session.hub.resultPublisher).resultHolder;
        await(host::isFinishing);
        assertEquals(ResultCode.CANCEL.code, shadowOf(host).getResultCode());
        // NFC_DISABLED has no code of its own in the outcome: the generic error.
        assertEquals(ChipResultCode.ERROR, result.params.resultCode);
        assertEquals("SE90000", result.params.errorCode);
    }

    @Test
    public void withoutItsArgumentsTheActivityFinishesSilently() {
        ChipIdentificationTransparentActivity host = Robolectric.buildActivity(ChipIdentificationTransparentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChipIdentificationTransparentActivity.class)).setup().get();
        assertTrue(host.isFinishing());
        assertTrue(host.getSupportFragmentManager().getFragments().isEmpty());
    }
}
