package app.velbebex;

import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.mynumber.params.PinKey;
import standin.card.DriverLicenseStandIn;
import standin.card.MyNumberCardStandIn;
import standin.card.ResidenceCardStandIn;
import standin.card.ShadowIsoDep;

import static org.junit.Assert.assertEquals;

/** The card-face, driving licence and residence card reads through VelbeBexClient. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIsoDep.class)
public class CardReadTest {

    private VelbeBexClient client;

    @Before
    public void setUp() {
        // A fresh activity, taken through its lifecycle by setup(), backs a new client in each
        // test, so no tag or PIN carries over from one test to the next.
        client = new VelbeBexClient(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }

    private static String b64(byte[] data) {
        // NO_WRAP keeps the encoding on one line, so the expected text must match the record's
        // photo string exactly, with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    @Test
    public void readCardPrintInfoReadsTheCardFaceWithOnePin() throws Exception {
        MyNumberCardStandIn card = new MyNumberCardStandIn();
        // The record's name is expected to hold only the text inside the full-width brackets, here
        // 番号花子.
        card.name = "BANGO HANAKO［番号花子］";
        card.build();
        client.setIntent(ShadowIsoDep.tagIntent(card.card));
        client.setPin(PinKey.MYNUMBERCARD_CARDPRINTINFO_PIN, card.numberB());

        BasicInfoRecord record = client.readCardPrintInfo();

        assertEquals(0, record.getResultCode());
        assertEquals("番号花子", record.getName());
        assertEquals(card.birthDate, record.getBirthDate());
        assertEquals(card.sex, record.getGender());
        assertEquals(card.expiry, record.getExpirationDate());
        assertEquals(b64(card.photo), record.getPhoto());
    }

    @Test
    public void readDriverLicenseReadsTheLicenceWithBothPins() throws Exception {
        DriverLicenseStandIn licence = new DriverLicenseStandIn().build();
        client.setIntent(ShadowIsoDep.tagIntent(licence.card));
        client.setPin(PinKey.DRIVERLICENSE_PIN1, licence.pin1);
        // PIN1 is right but PIN2 is "0000", so this first read is expected to fail with 13302
        // before the retry below.
        client.setPin(PinKey.DRIVERLICENSE_PIN2, "0000");
        assertEquals(13302, client.readDriverLicense().getResultCode());

        // A wrong PIN keeps the tag: set both PINs again and read.
        client.setPin(PinKey.DRIVERLICENSE_PIN1, licence.pin1);
        client.setPin(PinKey.DRIVERLICENSE_PIN2, licence.pin2);
        // The licence read and the residence card read return two different CardResult classes,
        // hence the full names here and below.
        app.cardinfo.CardResult result = client.readDriverLicense();

        assertEquals(0, result.getResultCode());
        assertEquals(licence.licenceNumber, result.getCardNumber());
        assertEquals(licence.birthDate, result.getBirthDate());
        assertEquals(b64(licence.photo), result.getPhoto());
        assertEquals(licence.changedName, result.getTextInfo().getSurname());
        assertEquals(licence.changedAddress, result.getTextInfo().getAddress());
    }

    @Test
    public void readResidenceCardAuthenticatesWithTheCardNumberAndReadsUnderSecureMessaging() throws Exception {
        ResidenceCardStandIn card = new ResidenceCardStandIn().build();
        client.setIntent(ShadowIsoDep.tagIntent(card));
        client.setPin(PinKey.RESIDENCECARD_PIN, "ZZ12345678CD");
        assertEquals(13800, client.readResidenceCard().getResultCode());

        client.setPin(PinKey.RESIDENCECARD_PIN, card.cardNumber.toLowerCase());
        model.CardResult result = client.readResidenceCard();

        assertEquals(0, result.getResultCode());
        assertEquals(1, result.getDocumentType());
        assertEquals(b64(card.faceImage), result.getPhoto());
        assertEquals(b64(card.signature), result.getSignature());
    }
}
