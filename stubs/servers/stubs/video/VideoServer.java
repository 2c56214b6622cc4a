// Stand-in for the SDK's video host (https://static.sdk.example/nfc-movie/search_nfc_{id,ja,vi,chs,en}.mp4).
package stubs.video;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import standin.card.MyNumberCardStandIn;

/**
 * Serves the NFC help videos that app.verify.NfcVideoDownloader fetches, over HTTPS on this
 * machine (its own certificate, made at start; clientContext trusts it). GET
 * /nfc-movie/search_nfc_{id,ja,vi,chs,en}.mp4 answers a tiny placeholder video that the run makes
 * (an MP4 ftyp box and a free box naming the language: placeholder(lang)); any other path gets
 * 404, and every request gets 503 while unavailable is set. Point NfcVideoDownloader.videoBaseUrl
 * at baseUrl().
 */
public final class VideoServer {

    private static final String[] LANGUAGES = {"id", "ja", "vi", "chs", "en"};

    private final HttpsServer server;
    /** Paths requested, in order. */
    public final List<String> requests = new ArrayList<>();
    /** An SSL context that trusts this server, for HttpsURLConnection.setDefaultSSLSocketFactory. */
    public final SSLContext clientContext;
    /** While set, every request is answered 503. */
    public volatile boolean unavailable;

    public VideoServer() throws GeneralSecurityException, IOException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair tlsKey = generator.generateKeyPair();
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(MyNumberCardStandIn.selfSignedCertificate(tlsKey, "localhost")));
        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("server", tlsKey.getPrivate(), password, new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, password);
        SSLContext serverContext = SSLContext.getInstance("TLS", "SunJSSE");
        serverContext.init(kmf.getKeyManagers(), null, null);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("server", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(trust);
        clientContext = SSLContext.getInstance("TLS", "SunJSSE");
        clientContext.init(null, tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/nfc-movie/", this::handle);
        server.start();
    }

    /** The address the videos are under, ending in a slash. */
    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort() + "/nfc-movie/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The placeholder video served for one language code of the file names. */
    public static byte[] placeholder(String language) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
        box(out, "free", ("placeholder NFC help video: " + language).getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] payload) {
        int size = 8 + payload.length;
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(payload);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (requests) {
            requests.add(path);
        }
        byte[] body = null;
        for (String language : LANGUAGES) {
            if (path.equals("/nfc-movie/search_nfc_" + language + ".mp4")) {
                body = placeholder(language);
            }
        }
        int status = unavailable ? 503 : body == null || !"GET".equals(exchange.getRequestMethod()) ? 404 : 200;
        if (status != 200) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
