/*
 * Checks that CardPinSession.requestPin hands each PIN to the same VelbeBexClient the test later
 * reads with, by looking at the read's result code. Before each read, ShadowIsoDep, which @Config
 * registers as a shadow, supplies a new tag intent for the card through setIntent.
 */
package app.verify;

import android.nfc.NfcAdapter;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.velbebex.BasicInfoRecord;
import app.velbebex.VelbeBexClient;
import standin.card.MyNumberCardStandIn;
import standin.card.ResidenceCardStandIn;
import standin.card.ShadowIsoDep;

import static org.junit.Assert.assertEquals;

/**
 * The chip screen's PIN slots (CardPinSession.requestPin: 1 the My Number card, 2 the residence
 * card, 3 the special permanent resident certificate) reach the card library under the key its
 * read uses, so the card is read with what the user entered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIsoDep.class)
public class CardPinSessionTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final VelbeBexClient client = new VelbeBexClient(activity);
    /**
     * The session is given the test's own client, so a PIN set by requestPin is visible to
     * client's reads.
     */
    private final CardPinSession session = new CardPinSession(null, client, null, new PatternUtils(),
            NfcAdapter.getDefaultAdapter(activity), activity.getPackageManager(), new DebugLogger());

    @Test
    public void residenceAndPermanentSlotsAuthenticateTheCardWithTheEnteredNumber() throws Exception {
        ResidenceCardStandIn card = new ResidenceCardStandIn().build();
        // Slots 2 and 3 both go through readResidenceCard, so one loop checks them with the same
        // card and the same pair of reads.
        for (int slot : new int[]{2, 3}) {
            // The tag intent is set again before each requestPin and read pair, so every read
            // starts from its own intent for the card.
            client.setIntent(ShadowIsoDep.tagIntent(card));
            // A number that is not the card's must fail with result code 13800 before the right
            // number is tried.
            session.requestPin(slot, "ZZ12345678CD");
            assertEquals("slot " + slot + ", wrong number", 13800, client.readResidenceCard().getResultCode());
            client.setIntent(ShadowIsoDep.tagIntent(card));
            session.requestPin(slot, card.cardNumber);
            assertEquals("slot " + slot, 0, client.readResidenceCard().getResultCode());
        }
    }

    @Test
    public void myNumberSlotIsTheCardFacePin() throws Exception {
        MyNumberCardStandIn card = new MyNumberCardStandIn();
        card.build();
        client.setIntent(ShadowIsoDep.tagIntent(card.card));
        // Slot 1 takes the card's numberB(), and readCardPrintInfo must then return code 0 and the
        // card's own birth date.
        session.requestPin(1, card.numberB());
        BasicInfoRecord record = client.readCardPrintInfo();
        assertEquals(0, record.getResultCode());
        assertEquals(card.birthDate, record.getBirthDate());
    }
}
