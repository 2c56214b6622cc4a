/*
 * Drives HttpClient against a local SdkServer over HTTPS. For each test the process-wide default
 * SSL socket factory is swapped for the one the server supplies, and it is put back afterwards.
 * The first test makes a one-time AES key, wraps it with RSA under the public key looked up for
 * the client's host, posts it as the challenge request and decrypts the reply with the same AES
 * parameters. The second test checks the method and path the server records for requests built
 * without a body, and the status a token the server never registered gets.
 */
package app.verify;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubs.sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The SDK's HTTP layer against the stand-in API: encrypted challenge, GETs for bodiless endpoints, the token. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private SdkServer server;
    private SdkServer.Applicant applicant;
    private SSLSocketFactory previous;

    @Before
    public void startServer() throws Exception {
        server = new SdkServer().start();
        applicant = server.addApplicant("applicant-1", "token-1");
        // The default factory is global to the JVM, so the one in force before the test is kept
        // here for stopServer to restore; otherwise later tests would keep using this server's
        // factory.
        previous = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingSocketFactory());
    }

    @After
    public void stopServer() {
        HttpsURLConnection.setDefaultSSLSocketFactory(previous);
        server.stop();
    }

    @Test
    public void challengeComesBackUnderTheKeyTheRequestWrapped() throws Exception {
        HttpClient client = new HttpClient(server.baseUrl(), "token-1", new DebugLogger());
        CryptoHelper crypto = new CryptoHelper();
        AesCipher aes = crypto.createParams();
        // The public key is looked up by the host that getHost2 derives from the base URL, which
        // is the host the request below goes to.
        RsaEncryptor rsa = new RsaEncryptor(PublicKeyProvider.getPublicKey(client.getHost2()));
        List<TitledValue> headers = client.buildHeaders(ScanFormatter.createSessionId(), "1.0.0");
        // Only the AES key travels, RSA-wrapped, as oneTimeKey. The AES parameters stay in the
        // test so the encrypted challenge can be opened with them.
        String body = new JSONObject().put("oneTimeKey", crypto.encodeKey(rsa, aes)).toString();

        HttpResponse response = client.send(RequestBuilder.buildJsonRequest(DocumentUploadType.CHALLENGE_CODE, headers, body));

        // The Base64 form of the decrypted challenge must be one the server recorded for this
        // applicant. That holds only if the reply was encrypted under the very key the request
        // carried.
        assertEquals(201, response.statusCode);
        byte[] challenge = crypto.decryptPayload(aes, JsonFieldReader.extractJsonField(response.body, "challenge"));
        assertTrue(applicant.challenges.contains(Base64.getEncoder().encodeToString(challenge)));
        assertEquals("POST /challenge", server.requests().get(0));
    }

    @Test
    public void bodilessEndpointsAreSentAsGetAndAStaleTokenIsRefused() throws Exception {
        HttpClient client = new HttpClient(server.baseUrl(), "token-1", new DebugLogger());
        List<TitledValue> headers = client.buildHeaders("agent", "1.0.0");

        // With a null body each request goes out as a GET, as the recorded request lines show. The
        // paths come from the two endpoint constants.
        client.send(RequestBuilder.buildJsonRequest(DocumentUploadType.DOC_VERIFICATION, headers, null));
        client.send(RequestBuilder.buildJsonRequest(ApiEndpoint.JPKI_VERIFICATION, headers, null));

        assertEquals("GET /id_doc_photos/verification", server.requests().get(0));
        assertEquals("GET /jpki/verification", server.requests().get(1));
        // A token the server never registered comes back as status 401 in the response rather than
        // as an exception from send.
        HttpClient stale = new HttpClient(server.baseUrl(), "stale", new DebugLogger());
        assertEquals(401, stale.send(RequestBuilder.buildJsonRequest(DocumentUploadType.DOC_VERIFICATION,
                stale.buildHeaders("agent", "1.0.0"), null)).statusCode);
        // A base URL that cannot be parsed leaves getHost2 returning null instead of throwing.
        assertNull(new HttpClient("not a url", new DebugLogger()).getHost2());
    }
}
