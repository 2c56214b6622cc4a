package app.verify;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubs.sdk.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The SDK's HTTP layer against the stand-in API: encrypted challenge, GETs without a body, multipart. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private SdkServer server;
    private SSLSocketFactory previous;

    @Before
    public void startServer() throws Exception {
        server = new SdkServer("token-1").start();
        previous = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(SdkServer.clientContext().getSocketFactory());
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
        RsaEncryptor rsa = new RsaEncryptor(PublicKeyProvider.getPublicKey(client.getHost2()));
        List<TitledValue> headers = client.buildHeaders(ScanFormatter.createSessionId(), "1.0.0");
        String body = new JSONObject().put("oneTimeKey", crypto.encodeKey(rsa, aes)).toString();

        HttpResponse response = client.send(RequestBuilder.buildJsonRequest(DocumentUploadType.CHALLENGE_CODE, headers, body));

        assertEquals(201, response.statusCode);
        String challenge = new String(crypto.decryptPayload(aes, JsonFieldReader.extractJsonField(response.body, "challenge")), StandardCharsets.UTF_8);
        assertEquals(server.challenge, challenge);
        SdkServer.Request seen = server.requests.get(0);
        assertEquals("POST", seen.method);
        assertEquals("application/json", seen.header("Content-Type"));
        assertEquals("1.0.0", seen.header("X-Ekyc-Api-Version"));
    }

    @Test
    public void bodilessEndpointsAreSentAsGetAndMultipartPartsKeepTheirNames() throws Exception {
        HttpClient client = new HttpClient(server.baseUrl(), "token-1", new DebugLogger());
        List<TitledValue> headers = client.buildHeaders("agent", "1.0.0");

        assertEquals(200, client.send(RequestBuilder.buildJsonRequest(DocumentUploadType.DOC_VERIFICATION, headers, null)).statusCode);
        client.send(RequestBuilder.buildJsonRequest(ApiEndpoint.JPKI_VERIFICATION, headers, null));
        FormPart file = new FormPart("file", "file", new byte[]{1, 2, 3});
        file.contentType = "image/jpeg";
        java.util.ArrayList<FormPart> parts = new java.util.ArrayList<>(Collections.singletonList(file));
        parts.add(new FormPart("photoType", null, "front"));
        HttpResponse upload = client.send(RequestBuilder.buildMultipartRequest(DocumentUploadType.DOC_IMAGE, headers, parts));

        assertEquals("GET", server.requests.get(0).method);
        assertEquals(0, server.requests.get(0).body.length);
        assertEquals("GET", server.requests.get(1).method);
        assertEquals("/jpki/verification", server.requests.get(1).path);
        assertEquals(201, upload.statusCode);
        String multipart = new String(server.requests.get(2).body, StandardCharsets.ISO_8859_1);
        assertTrue(multipart.contains("Content-Disposition: form-data;name=\"photoType\"\r\n\r\nfront\r\n"));
        assertTrue(server.requests.get(2).header("Content-Type").startsWith("multipart/form-data; boundary="));
        HttpClient stale = new HttpClient(server.baseUrl(), "stale", new DebugLogger());
        assertEquals(401, stale.send(RequestBuilder.buildJsonRequest(DocumentUploadType.DOC_VERIFICATION,
                stale.buildHeaders("agent", "1.0.0"), null)).statusCode);
        assertNull(new HttpClient("not a url", new DebugLogger()).getHost2());
    }
}
