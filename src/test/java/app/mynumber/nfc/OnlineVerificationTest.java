/*
 * Runs five card-reading and signing calls against a local VerificationServer over HTTPS and
 * checks the result codes each gives for the service's answers. setUp points HttpsURLConnection's
 * process-wide default socket factory at the server's client context, so the readers reach the
 * server through their own unchanged connection code. tearDown stops the server. The first test
 * registers each card's issuing key, runs the readers and counts the requests. The second calls
 * the static verifySignature methods directly with hand-made bodies and with timeout and
 * connection failures.
 */
package app.mynumber.nfc;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import standin.card.DriverLicenseStandIn;
import standin.card.MyNumberCardStandIn;
import standin.card.ResidenceCardStandIn;
import standin.card.ShadowIsoDep;
import stubs.verification.VerificationServer;

import static org.junit.Assert.assertEquals;

/** The online signature check each reader runs when its key field is set. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIsoDep.class)
// The JDK's own TLS talks to the stand-in service; Conscrypt as provider breaks its EC setup.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OnlineVerificationTest {

    /**
     * The server is built with this key, and each reader's key field is set to it; a body carrying
     * any other key is refused with 15401.
     */
    private static final String KEY = "stand-in-key";
    private VerificationServer server;

    @Before
    public void setUp() throws Exception {
        server = new VerificationServer(KEY);
        // The default factory is static, so it is set again before each test to trust the new
        // server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext.getSocketFactory());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachReaderHasItsCardsSignaturesCheckedByTheService() throws Exception {
        MyNumberCardStandIn myNumber = new MyNumberCardStandIn().build();
        DriverLicenseStandIn licence = new DriverLicenseStandIn().build();
        ResidenceCardStandIn residence = new ResidenceCardStandIn().build();
        // Only keys passed to trust are accepted, so each card's issuing or signing key is
        // registered before its reader runs.
        server.trust(myNumber.issuerKey.getPublic());
        server.trust(licence.issuerKey.getPublic());
        server.trust(residence.signerKey.getPublic());
        // The data to be signed is the Base64 of an empty JSON object.
        String tbs = Base64.encodeToString("{}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        CardSignatureService basicInfo = new CardSignatureService();
        // Each reader class takes the key in a differently named field; setting it together with
        // verificationUrl makes the reader run its online check against this server.
        basicInfo.verifierKey = KEY;
        basicInfo.verificationUrl = server.url();
        assertEquals(0, basicInfo.signAndReadCard(ShadowIsoDep.tagIntent(myNumber.card), 20000, 60000, 60000,
                myNumber.signPin, myNumber.fourDigitPin, tbs, "SHA-256", false).getResultCode());

        MyNumberSigner signer = new MyNumberSigner();
        signer.authToken = KEY;
        signer.verificationUrl = server.url();
        assertEquals(0, signer.signAndReadCard(ShadowIsoDep.tagIntent(myNumber.card), 20000, 60000, 60000,
                myNumber.signPin, myNumber.myNumber, tbs, "SHA-256").getResultCode());

        NfcCardReader2 cardFace = new NfcCardReader2();
        cardFace.signerName = KEY;
        cardFace.verificationUrl = server.url();
        assertEquals(0, cardFace.readCardData(ShadowIsoDep.tagIntent(myNumber.card), 20000, 60000, 60000,
                myNumber.numberB()).getResultCode());

        NfcCardReader licenceReader = new NfcCardReader();
        licenceReader.signKey = KEY;
        licenceReader.verificationUrl = server.url();
        assertEquals(0, licenceReader.readCard(ShadowIsoDep.tagIntent(licence.card), 20000, 60000, 60000,
                licence.pin1, licence.pin2).getResultCode());

        ResidenceCardReader residenceReader = new ResidenceCardReader();
        residenceReader.proxyUrl = KEY;
        residenceReader.verificationUrl = server.url();
        assertEquals(0, residenceReader.readResidenceCard(ShadowIsoDep.tagIntent(residence), 20000, 60000, 60000,
                residence.cardNumber).getResultCode());
        // The five successful runs made five requests to the service in all.
        assertEquals(5, server.requests.size());

        // A licence signed by a key the service does not trust is refused.
        DriverLicenseStandIn forged = new DriverLicenseStandIn().build();
        // forged comes from a fresh DriverLicenseStandIn whose issuer key was never passed to
        // trust, so the service refuses it and the reader reports 18001.
        assertEquals(18001, licenceReader.readCard(ShadowIsoDep.tagIntent(forged.card), 20000, 60000, 60000,
                forged.pin1, forged.pin2).getResultCode());
    }

    @Test
    public void theServicesAnswersAndFailuresMapToResultCodes() throws Exception {
        // With KEY the request is accepted but the signature does not verify, giving 18001; with
        // another key the caller itself is refused, giving 15401.
        String body = "{\"type\":\"32\",\"hash\":\"AA==\",\"signature\":\"AA==\",\"certificate\":\"e30=\",\"key\":\"" + KEY + "\"}";
        assertEquals(18001, CardSignatureService.verifySignature(server.url(), 5000, 5000, body).getResultCode());
        assertEquals(15401, NfcCardReader.verifySignature(server.url(), 5000, 5000, body.replace(KEY, "other")).getResultCode());
        // The server waits 1500 ms while the client allows 300 ms for each timeout, so the call
        // gives up and 16001 is reported.
        server.delayMs = 1500;
        assertEquals(16001, MyNumberSigner.verifySignature(server.url(), 300, 300, body).getResultCode());
        // Reset so that the last failure comes only from the unreachable port.
        server.delayMs = 0;
        // Nothing listens on port 1 of localhost, so the connection fails outright and 16999 is
        // reported.
        assertEquals(16999, NfcCardReader2.verifySignature("http://localhost:1/signature/verification", 5000, 5000, body).getResultCode());
    }
}
