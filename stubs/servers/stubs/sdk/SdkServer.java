package stubs.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the identity-verification SDK's HTTPS API (the server behind ConfigHolder's base
 * URL), which can't be had. It runs on this machine over TLS (tls.p12, a self-signed certificate
 * for localhost; clients trust it through {@link #clientContext()}), checks the request token, and
 * answers the endpoints the SDK calls. The encrypted requests use the key pair whose public half is
 * app.verify.PublicKeyProvider's "localhost" key: /challenge opens the oneTimeKey (the AES key,
 * RSA-wrapped) with server_key.pem and answers a fresh challenge under that AES key. Every request
 * is recorded for the caller to look at.
 */
public final class SdkServer {
    static final String DIR = "stubs/servers/stubs/sdk/";

    /** One request as the server saw it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    public final String token;
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /** The last challenge handed out, in clear. */
    public volatile String challenge;
    private final PrivateKey requestKey;
    private HttpsServer server;

    public SdkServer(String token) throws Exception {
        this.token = token;
        String pem = new String(Files.readAllBytes(Paths.get(DIR + "server_key.pem")), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        requestKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
    }

    static KeyStore tlsStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "tls.p12")) {
            store.load(in, "standin".toCharArray());
        }
        return store;
    }

    /** An SSLContext that trusts this server's certificate, for the client side. */
    public static SSLContext clientContext() throws Exception {
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("sdk", (X509Certificate) tlsStore().getCertificate("sdk"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), new SecureRandom());
        return context;
    }

    public SdkServer start() throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(tlsStore(), "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, new SecureRandom());
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(method, path, exchange.getRequestHeaders(), body.toByteArray()));
        try {
            if (!token.equals(exchange.getRequestHeaders().getFirst("X-Ekyc-Request-Token"))) {
                answer(exchange, 401, error("4010", "invalid token"));
            } else if (method.equals("POST") && path.equals("/challenge")) {
                answer(exchange, 201, challenge(new JSONObject(body.toString("UTF-8")).getString("oneTimeKey")));
            } else if (method.equals("POST") && (path.equals("/id_doc_photos/init") || path.equals("/id_doc_photos/image")
                    || path.equals("/client_logs"))) {
                answer(exchange, 201, new JSONObject());
            } else if (method.equals("GET") && path.equals("/id_doc_photos/verification")) {
                answer(exchange, 200, new JSONObject().put("completedProcess", new org.json.JSONArray())
                        .put("selfieIDDocResultValid", false).put("selfieMotionResultValid", false)
                        .put("other", new org.json.JSONArray()));
            } else if (method.equals("GET") && path.equals("/terms_of_use")) {
                answer(exchange, 200, new JSONObject().put("termsOfServiceVersion", "1").put("privacyPolicyVersion", "1")
                        .put("alreadyAgreed", false).put("agreementRequired", true));
            } else if (method.equals("POST") && path.equals("/terms_of_use/agree")) {
                answer(exchange, 200, new JSONObject());
            } else {
                answer(exchange, 404, error("4040", "not found"));
            }
        } catch (Exception e) {
            answer(exchange, 400, error("4000", String.valueOf(e.getMessage())));
        }
    }

    /** Opens the RSA-wrapped AES key and seals a new challenge under it: Base64(IV ‖ AES-CBC). */
    private JSONObject challenge(String oneTimeKey) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, requestKey);
        byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(oneTimeKey));
        challenge = UUID.randomUUID().toString();
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        byte[] sealed = aes.doFinal(challenge.getBytes(StandardCharsets.UTF_8));
        byte[] wire = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, wire, 0, iv.length);
        System.arraycopy(sealed, 0, wire, iv.length, sealed.length);
        return new JSONObject().put("challenge", Base64.getEncoder().encodeToString(wire));
    }

    private static JSONObject error(String code, String message) throws IOException {
        try {
            return new JSONObject().put("error_code", code).put("error_message", message);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
