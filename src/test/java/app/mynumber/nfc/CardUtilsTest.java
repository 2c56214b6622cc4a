package app.mynumber.nfc;

import org.junit.Test;

import app.mynumber.params.CardOperation;
import app.mynumber.params.DialogType;
import app.mynumber.params.PinType;

import static org.junit.Assert.assertEquals;

/** The read-buffer and PIN-format rules. */
public class CardUtilsTest {

    @Test
    public void normalizeHexCutsTheLastStatusWordAndTheFillAfterIt() {
        assertEquals("AB9000CD", CardUtils.normalizeHex("AB9000CD900000000000"));
        assertEquals("ABCD", CardUtils.normalizeHex("ABCD9000"));
        assertEquals("AB6B00", CardUtils.normalizeHex("AB6B00"));
    }

    private static int check(CardOperation operation, PinType type, String pin) {
        return CardUtils.verifyPin(operation, DialogType.showPinDialog, type, type == PinType.PIN1 ? pin : null,
                type == PinType.PIN2 ? pin : null, null);
    }

    @Test
    public void eachPinKindHasItsLengthAndCharacters() {
        // Signing PIN: 6 to 16 letters or digits.
        assertEquals(0, check(CardOperation.signAndGetBasicPersonalInfo, PinType.PIN1, "abc123"));
        assertEquals(0, check(CardOperation.signAndGetMyNumber, PinType.PIN1, "ABCDEFGH12345678"));
        assertEquals(12007, check(CardOperation.signAndGetBasicPersonalInfo, PinType.PIN1, "AB123"));
        assertEquals(12008, check(CardOperation.signAndGetBasicPersonalInfo, PinType.PIN1, "ABC 123"));
        assertEquals(12002, check(CardOperation.signAndGetBasicPersonalInfo, PinType.PIN1, ""));
        // The basic four information PIN: 4 digits.
        assertEquals(0, check(CardOperation.signAndGetBasicPersonalInfoAndGetPromptedPii, PinType.PIN2, "1234"));
        assertEquals(12008, check(CardOperation.signAndGetBasicPersonalInfoAndGetPromptedPii, PinType.PIN2, "12a4"));
        // My Number (12 digits), the card face number B (14 digits), driving licence (4 digits).
        assertEquals(0, check(CardOperation.signAndGetMyNumber, PinType.PIN2, "123456789012"));
        assertEquals(12007, check(CardOperation.signAndGetMyNumber, PinType.PIN2, "1234"));
        assertEquals(0, check(CardOperation.getCardPrintInfo, PinType.PIN1, "90010120305678"));
        assertEquals(0, check(CardOperation.getDriverLicense, PinType.PIN2, "0000"));
        assertEquals(12007, check(CardOperation.getDriverLicense, PinType.PIN1, "00000"));
        // Residence card: the 12-character card number.
        assertEquals(0, check(CardOperation.getResidenceCard, PinType.PIN1, "AB12345678CD"));
        assertEquals(12008, check(CardOperation.getResidenceCard, PinType.PIN1, "AB1234567-CD"));
    }
}
