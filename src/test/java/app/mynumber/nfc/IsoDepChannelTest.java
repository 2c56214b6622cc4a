package app.mynumber.nfc;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.card.ShadowIsoDep;
import standin.card.StandInCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The card's answers to VERIFY and to the signing command, as IsoDepChannel reports them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIsoDep.class)
public class IsoDepChannelTest {

    /** A channel to a card that answers the command with the given INS byte with sw, others with 9000. */
    private static IsoDepChannel cardAnswering(int ins, int sw) throws Exception {
        StandInCard card = new StandInCard() {
            @Override
            public byte[] transceive(byte[] apdu) {
                return sw(apdu[1] == ins ? sw : 0x9000);
            }
        };
        Tag tag = ShadowIsoDep.tagIntent(card).getParcelableExtra(NfcAdapter.EXTRA_TAG);
        IsoDep isoDep = IsoDep.get(tag);
        isoDep.connect();
        return new IsoDepChannel(isoDep);
    }

    private static CardResponse verifyAnswering(int sw) throws Exception {
        return cardAnswering(0x20, sw).selectByName("1234", ApduConstants.SELECT_EF_001B);
    }

    @Test
    public void verifyAnswersMapToTheLibrarysCodes() throws Exception {
        assertEquals(0, verifyAnswering(0x9000).status);
        CardResponse wrong = verifyAnswering(0x63C2);
        assertEquals(13302, wrong.status);
        assertEquals("暗証番号が違います。残り2回です", wrong.message);
        assertEquals(13200, verifyAnswering(0x63C0).status);
        assertEquals(13400, verifyAnswering(0x6984).status);
        assertEquals(13800, verifyAnswering(0x6300).status);
        assertEquals(13999, verifyAnswering(0x6A82).status);
        assertEquals(true, ErrorCodes.isPinError(13302) && ErrorCodes.isPinError(13800) && !ErrorCodes.isPinError(13200));
    }

    /** A card that refuses to sign (PSO, INS 2A: security status not satisfied) gives 13999, not a signature. */
    @Test
    public void aRefusedSignatureIsAnError() throws Exception {
        CardResponse refused = cardAnswering(0x2A, 0x6982).sendWithHeader(new byte[51]);
        assertEquals(13999, refused.status);
        assertNull(refused.data);
    }
}
