package app.velbebex;

import android.content.Intent;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import org.json.JSONObject;

import app.mynumber.params.PinKey;
import standin.card.MyNumberCardStandIn;
import standin.card.ShadowIsoDep;
import standin.card.StandInCard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card jobs through VelbeBexClient, against the stand-in My Number card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIsoDep.class)
public class VelbeBexClientTest {

    private MyNumberCardStandIn myNumberCard;
    private AppCompatActivity activity;
    private VelbeBexClient client;
    /**
     * The bytes to sign: a short JSON text in UTF-8, passed to the client in Base64 and kept raw
     * here so signatures can be checked against it.
     */
    private final byte[] tbs = "{\"nonce\":\"stand-in\"}".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() throws Exception {
        myNumberCard = new MyNumberCardStandIn().build();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        client = new VelbeBexClient(activity);
    }

    private Intent tag() {
        return ShadowIsoDep.tagIntent(myNumberCard.card);
    }

    private String tbsB64() {
        return Base64.encodeToString(tbs, Base64.NO_WRAP);
    }

    private static byte[] b64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    /**
     * Parses the Base64 DER certificate, then checks a SHA256withRSA signature over data with the
     * certificate's public key; a well-formed signature that does not match returns false.
     */
    private static boolean verifies(String certificateB64, byte[] data, String signatureB64) throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(certificateB64, Base64.DEFAULT)));
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initVerify(cert.getPublicKey());
        rsa.update(data);
        return rsa.verify(Base64.decode(signatureB64, Base64.DEFAULT));
    }

    @Test
    public void signDataSignsTheDataWithTheCardsSigningKey() throws Exception {
        client.setIntent(tag());
        client.setPin(PinKey.MYNUMBERCARD_SIGNER_PIN, "abc123");

        // With combine set to false, the signature is expected to cover the raw tbs bytes
        // directly.
        CardResult result = client.signData(Base64.encodeToString(tbs, Base64.NO_WRAP), false);

        assertEquals(0, result.getResultCode());
        CardAuthData auth = result.getResult();
        assertTrue(verifies(auth.getCertificate(), tbs, auth.getSignature()));
        assertArrayEquals(myNumberCard.certificate, Base64.decode(auth.getCertificate(), Base64.DEFAULT));
        assertEquals(myNumberCard.birthDate, result.getDetail().getDate());
    }

    @Test
    public void signDataWithCombineSignsTheHashFollowedByTheCertificatesKey() throws Exception {
        client.setIntent(tag());
        client.setPin(PinKey.MYNUMBERCARD_SIGNER_PIN, myNumberCard.signPin);

        CardResult result = client.signData(tbsB64(), true);

        assertEquals(0, result.getResultCode());
        byte[] signed = StandInCard.concat(sha256(tbs), myNumberCard.attributes);
        CardAuthData auth = result.getResult();
        assertArrayEquals(signed, b64(auth.getSignedData()));
        assertArrayEquals(sha256(signed), b64(auth.getDigest()));
        assertTrue(verifies(auth.getCertificate(), signed, auth.getSignature()));
    }

    @Test
    public void readPromptedPiiSignsAndReadsTheBasicFourInformationWhoseHashTheIssuerSigned() throws Exception {
        client.setIntent(tag());
        client.setPin(PinKey.MYNUMBERCARD_SIGNER_PIN, myNumberCard.signPin);
        client.setPin(PinKey.MYNUMBERCARD_PROMPTED_PII_PIN, myNumberCard.fourDigitPin);

        // Both the signer PIN and the four-digit PIN are needed, since this one call signs tbs and
        // reads the basic four information.
        SignatureResult result = client.readPromptedPii(tbsB64(), "20240101120000", false);

        assertEquals(0, result.getResultCode());
        assertTrue(verifies(result.getResult().getCertificate(), tbs, result.getResult().getSignature()));
        CardHashes hashes = result.getExtra();
        assertEquals(myNumberCard.myNumber, hashes.getCardAccessValue());
        // The hash the app computes from the files is the one the issuer signed (DF33), and the
        // issuer key comes from the card's EF0004.
        byte[] issuerKey = b64(new JSONObject(new String(b64(hashes.getDg2Base64()), StandardCharsets.UTF_8)).getString("certificate"));
        // NONEwithRSA applies no hash of its own, so the block checked against the issuer
        // signature held in DG1 is built by hand: a fixed prefix decoded from Base64, followed by
        // the app's hash of the parts.
        Signature rsa = Signature.getInstance("NONEwithRSA");
        // The key taken from the JSON's certificate field is read as an X.509-encoded public key,
        // not as a full certificate.
        rsa.initVerify(java.security.KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.X509EncodedKeySpec(issuerKey)));
        rsa.update(StandInCard.concat(Base64.decode("MDEwDQYJYIZIAWUDBAIBBQAEIA==", Base64.DEFAULT), b64(hashes.getHashOfParts())));
        assertTrue(rsa.verify(b64(hashes.getDg1Base64())));
    }

    @Test
    public void readMyNumberSignsAndReadsTheMyNumber() throws Exception {
        client.setIntent(tag());
        client.setPin(PinKey.MYNUMBERCARD_SIGNER_PIN, myNumberCard.signPin);
        client.setPin(PinKey.MYNUMBERCARD_MYNUMBER_PIN, myNumberCard.myNumber);

        PersonalInfoResult result = client.readMyNumber(tbsB64(), "20240101120000");

        assertEquals(0, result.getResultCode());
        assertEquals(myNumberCard.myNumber, result.getPersonalInfo().getTextData());
        assertArrayEquals(myNumberCard.myNumberFile, b64(result.getPersonalInfo().getPublicKeyBase64()));
        assertTrue(verifies(result.getResult().getCertificate(), tbs, result.getResult().getSignature()));
    }

    @Test
    public void aWrongPinGivesTheTriesLeftAndKeepsTheTagUntilThePinIsBlocked() throws Exception {
        client.setIntent(tag());
        // Each wrong PIN returns 13300 plus the tries left, counting down from 13304 to 13301, and
        // leaves the tag in place.
        for (int left = 4; left >= 1; left--) {
            client.setPin(PinKey.MYNUMBERCARD_SIGNER_PIN, "WRONG1");
            assertEquals(13300 + left, client.signData(tbsB64(), false).getResultCode());
        }
        // The tag was kept, so the right PIN now works without a new setIntent.
        client.setPin(PinKey.MYNUMBERCARD_SIGNER_PIN, myNumberCard.signPin);
        assertEquals(0, client.signData(tbsB64(), false).getResultCode());

        // After the success, four more wrong tries go unchecked, bringing the PIN to the point
        // where the fifth returns 13200, the blocked code.
        for (int left = 4; left >= 1; left--) {
            client.setPin(PinKey.MYNUMBERCARD_SIGNER_PIN, "WRONG1");
            client.signData(tbsB64(), false);
        }
        client.setPin(PinKey.MYNUMBERCARD_SIGNER_PIN, "WRONG1");
        assertEquals(13200, client.signData(tbsB64(), false).getResultCode());
        // A blocked PIN drops the tag.
        client.setPin(PinKey.MYNUMBERCARD_SIGNER_PIN, myNumberCard.signPin);
        // The right PIN now gets 12001, the same code a client that never had a tag returns.
        assertEquals(12001, client.signData(tbsB64(), false).getResultCode());
    }

    @Test
    public void aMalformedOrMissingPinIsRefusedBeforeTheCardIsAsked() {
        // Each pair is a PIN and its expected code: 5 or 17 characters give 12007, a hyphen in a
        // 7-character PIN gives 12008, and null gives 12002.
        String[][] cases = {{"12345", "12007"}, {"ABCDEFGHIJ1234567", "12007"}, {"ABC-123", "12008"}, {null, "12002"}};
        for (String[] c : cases) {
            client.setIntent(tag());
            client.setPin(PinKey.MYNUMBERCARD_SIGNER_PIN, c[0]);
            assertEquals(Integer.parseInt(c[1]), client.signData(tbsB64(), false).getResultCode());
        }
        client.setIntent(tag());
        client.setPin(PinKey.MYNUMBERCARD_SIGNER_PIN, myNumberCard.signPin);
        client.setPin(PinKey.MYNUMBERCARD_MYNUMBER_PIN, "1234");
        // A four-digit value for the My Number PIN is refused with 12007 as well, even though the
        // signer PIN is valid.
        assertEquals(12007, client.readMyNumber(tbsB64(), "code").getResultCode());
        // The card's command log stays empty across every case above, so each refusal happened
        // before any command reached the card.
        assertTrue(myNumberCard.card.commands.isEmpty());
        // Without a tag nothing is read at all.
        assertEquals(12001, new VelbeBexClient(activity).signData(tbsB64(), false).getResultCode());
    }

    @Test
    public void theReaderStartsOnlyAfterItFoundAnEnabledAdapter() throws Exception {
        // A client built on a null activity returns 11004 from startReader.
        assertEquals(11004, new VelbeBexClient(null).startReader());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
        assertFalse(client.hasNfcFeature());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        assertTrue(client.hasNfcFeature());

        // read on a client whose reader was never initialized returns 11005, and with no adapter
        // hardware start returns 11001.
        assertEquals(11005, client.read());
        org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(false);
        assertEquals(11001, client.start());
        org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(false);
        // A present but disabled adapter makes initializeReader return 11002; once it is enabled,
        // both initialization and startReader return 0.
        assertEquals(11002, client.initializeReader());
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        assertEquals(0, client.initializeReader());
        assertEquals(0, client.startReader());
        // After startReader, the adapter's shadow holds this same activity as the enabled one.
        assertSame(activity, shadowOf(NfcAdapter.getDefaultAdapter(activity)).getEnabledActivity());

        assertEquals(11003, client.readIntent(null));
        // parseIntent with a tag returns 0 and the client keeps that tag, so signData below needs
        // no setIntent call.
        assertEquals(0, client.parseIntent(tag()));
        client.setPin(PinKey.MYNUMBERCARD_SIGNER_PIN, myNumberCard.signPin);
        // A timeout of 0 makes the signing job return 12004, even though the tag and PIN are
        // right.
        client.setTimeout(0);
        assertEquals(12004, client.signData(tbsB64(), false).getResultCode());
    }
}
