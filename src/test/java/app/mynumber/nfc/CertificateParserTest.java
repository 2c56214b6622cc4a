/*
 * Reads certificates built by MyNumberCardStandIn through CertificateParser and checks the
 * CertificateInfo it returns. One certificate is whole. The other has two of its groups hidden,
 * and the test checks the result code, message, birth date and encoded attributes for each.
 */
package app.mynumber.nfc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.velbebex.CertificateInfo;
import standin.card.MyNumberCardStandIn;
import standin.card.StandInCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Which groups the signing certificate must carry, and what is taken from them. */
@RunWith(RobolectricTestRunner.class)
public class CertificateParserTest {

    @Test
    public void aCompleteCertificateGivesItsBirthDateAndAttributes() throws Exception {
        MyNumberCardStandIn myNumberCard = new MyNumberCardStandIn().build();
        CertificateInfo info = CertificateParser.parseCertificate(myNumberCard.certificate);
        assertEquals(0, info.getResultCode());
        assertEquals(myNumberCard.birthDate, info.getDate());
        // The attributes come back through getEncodedKey as the same Base64 that
        // CardUtils.toBase64 makes from the raw bytes.
        assertEquals(CardUtils.toBase64(myNumberCard.attributes), info.getEncodedKey());
    }

    @Test
    public void missingGroupsAddTheirBitsTo17000() throws Exception {
        // The certificate is edited as hex: one byte of each group's identifier is changed, so the
        // parser no longer finds those two groups.
        String cert = StandInCard.hex(new MyNumberCardStandIn().build().certificate);
        // Without the sex (.5.5.3) and attribute (.5.5.6) groups: 17000 + 2 + 32.
        String damaged = cert.replace("2A83088C9B5508050503", "2AE4EFCE6F6DC43E4CAA")
                .replace("2A83088C9B5508050506", "2AB07BEE180F2E82F459");
        CertificateInfo info = CertificateParser.parseCertificate(CardUtils.fromHex(damaged));
        assertEquals(17034, info.getResultCode());
        assertEquals("証明書に記録されていない項目があります：性別、属性情報", info.getMessage());
        // With a nonzero code no birth date is set, even though the birth date group itself is
        // untouched.
        assertNull(info.getDate());
    }
}
