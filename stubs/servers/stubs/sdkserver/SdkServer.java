package stubs.sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.OtherName;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the identity-verification SDK's eKYC API server (the HTTPS host that
 * ConfigHolderProvider's base URL names and that app.verify.HttpClient talks to), which can't be
 * had. It serves HTTPS on 127.0.0.1 as "localhost", with a certificate made by the run
 * (trustThisRun() makes HttpsURLConnection trust it), and holds the RSA private key whose public
 * half PublicKeyProvider gives the SDK for "localhost" (stubs/servers/stubs/sdk/server_key.pem).
 * Every request must carry a known X-Ekyc-Request-Token (401 otherwise), the X-Ekyc-Api-Version
 * that its endpoint speaks and a User-Agent (400 otherwise). It keeps each applicant's terms
 * agreement, challenges, document session, photos, chip data and JPKI result in memory and answers
 * from them: terms start/agree, /challenge (an AES key wrapped in oneTimeKey, the challenge sent
 * back under it), /id_doc_photos/init, image, verification, drivers_license_ic,
 * my_number_card_ic (and /my_number), residence_card_ic, /jpki/my_number_card_signature,
 * /jpki/verification, /client_logs and /applicants/{id}/confirm (X-Ekyc-Api-Key). Encrypted parts are opened
 * with the private key, checked against their challenge and SHA-512 digest, and read; the
 * personal fields of a reply go back encrypted under the request's AES key. Errors answer
 * {"error_code", "error_message"}; while maintenance is set, every endpoint answers 503 with its
 * period.
 */
public final class SdkServer {

    public static final String TERMS_START = "/terms_of_use";
    public static final String TERMS_AGREE = "/terms_of_use/agree";
    /** error_code of an agreement to versions that are not the current ones. */
    public static final String CODE_VERSION_MISMATCH = "1033";
    /** error_code while the terms service is off. */
    public static final String CODE_SERVICE_UNAVAILABLE = "1001";
    public static final String CODE_INVALID_REQUEST = "4000";
    public static final String CODE_INVALID_TOKEN = "4010";
    public static final String CODE_INVALID_SIGNATURE = "5020";
    public static final String CODE_INVALID_DATA = "5023";
    static final String JPKI_OID = "1.2.392.200149.8.5.5.";

    /** One applicant, known by the token the SDK sends. */
    public static final class Applicant {
        public final String id, token;
        public int agreedTermsVersion, agreedPrivacyVersion;
        public final Set<String> challenges = new HashSet<>();
        public JSONObject document;
        public final Map<String, byte[]> photos = new LinkedHashMap<>();
        /** Decrypted chip payloads by endpoint path. */
        public final Map<String, JSONObject> chipData = new LinkedHashMap<>();
        public JSONObject jpki;
        public boolean confirmed;
        /** Client log uploads (POST /client_logs), as sent. */
        public final List<String> clientLogs = new ArrayList<>();

        Applicant(String id, String token) {
            this.id = id;
            this.token = token;
        }
    }

    private final HttpsServer server;
    private final PrivateKey privateKey;
    private final X509Certificate tlsCertificate;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Applicant> applicants = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    public int termsVersion = 3, privacyVersion = 2;
    /** What start answers as agreementRequired: whether the service asks for an agreement at all. */
    public boolean agreementRequired = true;
    public boolean termsServiceAvailable = true;
    /** The service's API key, which /applicants/{id}/confirm checks. */
    public String apiKey = "sdk-api-key";
    public final Map<String, String> organizationNames = new LinkedHashMap<>();
    /** Non-null: every endpoint answers 503 for this period, {start, end, title, message}. */
    public String[] maintenance;

    public SdkServer() throws IOException, GeneralSecurityException {
        this(Paths.get("stubs/servers/stubs/sdk/server_key.pem"));
    }

    public SdkServer(Path privateKeyPem) throws IOException, GeneralSecurityException {
        String pem = new String(Files.readAllBytes(privateKeyPem), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair tlsKey = generator.generateKeyPair();
        tlsCertificate = selfSigned(tlsKey);
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setKeyEntry("tls", tlsKey.getPrivate(), new char[0], new X509Certificate[]{tlsCertificate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, new char[0]);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, random);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        organizationNames.put("ja", "ブラインフェン株式会社");
        organizationNames.put("en", "Brinefen Inc.");
    }

    public SdkServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The SDK's base URL: "localhost", the host PublicKeyProvider knows this server's key under. */
    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    /** A socket factory that trusts this run's certificate. */
    public SSLSocketFactory trustingSocketFactory() throws GeneralSecurityException, IOException {
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("sdk-server", tlsCertificate);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), random);
        return context.getSocketFactory();
    }

    /** Makes HttpsURLConnection (the SDK's HttpClient) trust this server for the rest of the run. */
    public SdkServer trustThisRun() throws GeneralSecurityException, IOException {
        HttpsURLConnection.setDefaultSSLSocketFactory(trustingSocketFactory());
        return this;
    }

    public synchronized Applicant addApplicant(String id, String token) {
        Applicant a = new Applicant(id, token);
        applicants.put(token, a);
        return a;
    }

    /** Each request as "METHOD /path", in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The terms page for a language; its script tells the SDK's bridge it has loaded. */
    public String termsUrl(String language) {
        return baseUrl() + "/terms/" + language + ".html";
    }

    // ---- HTTP ----

    static final class Reply extends Exception {
        final int status;
        final String body;

        Reply(int status, String body) {
            super(body);
            this.status = status;
            this.body = body;
        }
    }

    static Reply error(int status, String code, String message) {
        return new Reply(status, "{\"error_code\":" + JSONObject.quote(code) + ",\"error_message\":" + JSONObject.quote(message) + "}");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        int status;
        String reply;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            requests.add(ex.getRequestMethod() + " " + path);
            try {
                if (path.startsWith("/terms/") && path.endsWith(".html")) {
                    type = "text/html; charset=utf-8";
                    reply = termsPage(path.substring(7, path.length() - 5));
                    status = 200;
                } else {
                    Object[] r = route(ex, path, body);
                    status = (Integer) r[0];
                    reply = r[1] == null ? "" : r[1].toString();
                }
            } catch (Reply r) {
                status = r.status;
                reply = r.body;
            } catch (JSONException | GeneralSecurityException | RuntimeException e) {
                status = 400;
                reply = error(400, CODE_INVALID_REQUEST, String.valueOf(e.getMessage())).body;
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String termsPage(String language) throws Reply {
        if (!organizationNames.containsKey(language) && !"en".equals(language)) {
            throw error(404, CODE_INVALID_REQUEST, "no terms page for " + language);
        }
        return "<!DOCTYPE html><html lang=\"" + language + "\"><head><meta charset=\"utf-8\"><title>Terms " + termsVersion
                + "</title></head><body><h1>Terms of service v" + termsVersion + " / privacy policy v" + privacyVersion
                + "</h1><p>" + organizationNames.getOrDefault(language, "") + "</p>"
                + "<script>window.onload=function(){webViewTermsOfServiceLoaded.onLoaded();};</script></body></html>";
    }

    private Object[] route(HttpExchange ex, String path, byte[] body) throws Reply, JSONException, GeneralSecurityException, IOException {
        if (maintenance != null) {
            JSONObject m = new JSONObject().put("error_code", "1002").put("error_message", "maintenance")
                    .put("fields", new JSONArray(Arrays.asList(maintenance)));
            throw new Reply(503, m.toString());
        }
        if (path.matches("/applicants/[^/]+/confirm")) {
            if (!apiKey.equals(ex.getRequestHeaders().getFirst("X-Ekyc-Api-Key"))) {
                throw error(401, CODE_INVALID_TOKEN, "unknown api key");
            }
            String id = path.split("/")[2];
            for (Applicant a : applicants.values()) {
                if (a.id.equals(id)) {
                    a.confirmed = true;
                    return new Object[]{200, new JSONObject().put("applicantId", id).put("confirmed", true)};
                }
            }
            throw error(404, CODE_INVALID_REQUEST, "unknown applicant " + id);
        }
        Applicant a = applicants.get(ex.getRequestHeaders().getFirst("X-Ekyc-Request-Token"));
        if (a == null) {
            throw error(401, CODE_INVALID_TOKEN, "unknown request token");
        }
        String v2 = path.endsWith("_ic") || path.endsWith("_ic/my_number") ? "2.0.0" : "1.0.0";
        if (!v2.equals(ex.getRequestHeaders().getFirst("X-Ekyc-Api-Version"))
                || ex.getRequestHeaders().getFirst("User-Agent") == null) {
            throw error(400, CODE_INVALID_REQUEST, "api version " + v2 + " and a User-Agent are required");
        }
        if (path.startsWith("/selfie_photos")) {
            return face(a, ex, path, body);
        }
        switch (path) {
            case TERMS_START:
                return new Object[]{200, termsStart(a)};
            case TERMS_AGREE:
                return new Object[]{204, termsAgree(a, new JSONObject(new String(body, StandardCharsets.UTF_8)))};
            case "/client_logs":
                a.clientLogs.add(new String(body, StandardCharsets.UTF_8));
                return new Object[]{201, new JSONObject().put("received", a.clientLogs.size())};
            case "/challenge":
                return new Object[]{201, challenge(a, new JSONObject(new String(body, StandardCharsets.UTF_8)))};
            case "/id_doc_photos/init":
                a.document = new JSONObject(new String(body, StandardCharsets.UTF_8));
                if (!a.document.has("idDocType")) {
                    throw error(400, CODE_INVALID_REQUEST, "idDocType is required");
                }
                a.photos.clear();
                a.chipData.clear();
                return new Object[]{201, new JSONObject().put("idDocType", a.document.get("idDocType"))};
            case "/id_doc_photos/image":
                return new Object[]{201, image(a, parts(ex, body))};
            case "/id_doc_photos/verification":
                return new Object[]{200, verification(a)};
            case "/jpki/verification":
                if (a.jpki == null) {
                    throw error(400, CODE_INVALID_REQUEST, "no signature has been sent");
                }
                return new Object[]{200, a.jpki};
            default:
                if (path.startsWith("/id_doc_photos/") || path.equals("/jpki/my_number_card_signature")) {
                    return new Object[]{201, chip(a, path, parts(ex, body))};
                }
                throw error(404, CODE_INVALID_REQUEST, "no endpoint " + path);
        }
    }

    // ---- terms ----

    private JSONObject termsStart(Applicant a) throws JSONException, Reply {
        if (!termsServiceAvailable) {
            throw error(400, CODE_SERVICE_UNAVAILABLE, "terms service unavailable");
        }
        JSONObject urls = new JSONObject();
        JSONObject names = new JSONObject();
        for (Map.Entry<String, String> e : organizationNames.entrySet()) {
            urls.put(e.getKey(), termsUrl(e.getKey()));
            names.put(e.getKey(), e.getValue());
        }
        return new JSONObject().put("termsAndPrivacyURLs", urls)
                .put("alreadyAgreed", a.agreedTermsVersion == termsVersion && a.agreedPrivacyVersion == privacyVersion)
                .put("agreementRequired", agreementRequired)
                .put("termsOfServiceVersion", termsVersion).put("privacyPolicyVersion", privacyVersion)
                .put("organizationNames", names);
    }

    private String termsAgree(Applicant a, JSONObject agreement) throws JSONException, Reply {
        int terms = agreement.getInt("termsOfServiceVersion");
        int privacy = agreement.getInt("privacyPolicyVersion");
        if (terms != termsVersion || privacy != privacyVersion) {
            throw error(400, CODE_VERSION_MISMATCH, "current versions are " + termsVersion + "/" + privacyVersion);
        }
        a.agreedTermsVersion = terms;
        a.agreedPrivacyVersion = privacy;
        return null;
    }

    // ---- crypto ----

    private byte[] unwrapKey(String oneTimeKey) throws GeneralSecurityException {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        return rsa.doFinal(Base64.getDecoder().decode(oneTimeKey));
    }

    /** IV then AES-CBC ciphertext, as the SDK's CryptoHelper writes and reads it. */
    static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c.doFinal(data);
    }

    private String seal(byte[] key, byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        byte[] ct = aes(Cipher.ENCRYPT_MODE, key, iv, data);
        byte[] out = Arrays.copyOf(iv, 16 + ct.length);
        System.arraycopy(ct, 0, out, 16, ct.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private JSONObject challenge(Applicant a, JSONObject request) throws JSONException, GeneralSecurityException {
        byte[] key = unwrapKey(request.getString("oneTimeKey"));
        byte[] challenge = new byte[32];
        random.nextBytes(challenge);
        a.challenges.add(Base64.getEncoder().encodeToString(challenge));
        return new JSONObject().put("challenge", seal(key, challenge));
    }

    /** An encrypted request: its AES key and each data part opened and checked. */
    final class Opened {
        byte[] key;
        final Map<String, List<byte[]>> data = new LinkedHashMap<>();

        byte[] first(String name) {
            List<byte[]> list = data.get(name);
            return list == null ? null : list.get(0);
        }
    }

    /**
     * Opens the parts of an encrypted multipart request: oneTimeKey gives the AES key, challengeCode
     * must be a challenge this applicant was given (used once), and each part with a file name must
     * decrypt and match its "...Hash" part, SHA-512 of challenge then data under the RSA key.
     */
    private Opened open(Applicant a, Map<String, List<Object[]>> parts) throws Reply, GeneralSecurityException {
        String oneTimeKey = text(parts, "oneTimeKey");
        String challenge = text(parts, "challengeCode");
        if (oneTimeKey == null || challenge == null || !a.challenges.remove(challenge)) {
            throw error(400, CODE_INVALID_REQUEST, "oneTimeKey and an issued challengeCode are required");
        }
        Opened o = new Opened();
        o.key = unwrapKey(oneTimeKey);
        byte[] challengeBytes = Base64.getDecoder().decode(challenge);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        for (Map.Entry<String, List<Object[]>> e : parts.entrySet()) {
            String name = e.getKey();
            if (e.getValue().get(0)[1] == null) {
                continue;
            }
            String hashName = name.endsWith("[]") ? name.substring(0, name.length() - 2) + "Hash[]" : name + "Hash";
            if (name.equals("file")) {
                hashName = "fileHash";
            }
            List<Object[]> hashes = parts.get(hashName);
            for (int i = 0; i < e.getValue().size(); i++) {
                byte[] sealed = (byte[]) e.getValue().get(i)[0];
                byte[] plain = aes(Cipher.DECRYPT_MODE, o.key, Arrays.copyOf(sealed, 16), Arrays.copyOfRange(sealed, 16, sealed.length));
                byte[] digest = rsa.doFinal(Base64.getDecoder().decode(hashes == null || hashes.size() <= i ? ""
                        : new String((byte[]) hashes.get(i)[0], StandardCharsets.ISO_8859_1)));
                MessageDigest sha = MessageDigest.getInstance("SHA-512");
                sha.update(challengeBytes);
                if (!MessageDigest.isEqual(digest, sha.digest(plain))) {
                    throw error(400, CODE_INVALID_DATA, "digest of " + name + " does not match");
                }
                o.data.computeIfAbsent(name, k -> new ArrayList<>()).add(plain);
            }
        }
        return o;
    }

    private JSONObject image(Applicant a, Map<String, List<Object[]>> parts) throws Reply, GeneralSecurityException, JSONException {
        if (a.document == null) {
            throw error(400, CODE_INVALID_REQUEST, "init the document first");
        }
        Opened o = open(a, parts);
        byte[] jpeg = o.first("file");
        String photoType = text(parts, "photoType");
        if (jpeg == null || photoType == null || jpeg.length < 3 || (jpeg[0] & 0xff) != 0xFF || (jpeg[1] & 0xff) != 0xD8) {
            throw error(400, CODE_INVALID_DATA, "file must be a JPEG with its photoType");
        }
        a.photos.put(photoType, jpeg);
        return new JSONObject().put("photoType", photoType).put("size", jpeg.length);
    }

    private JSONObject verification(Applicant a) throws JSONException, Reply {
        if (a.document == null) {
            throw error(400, CODE_INVALID_REQUEST, "init the document first");
        }
        boolean selfie = false, document = false;
        for (String type : a.photos.keySet()) {
            if (type.toLowerCase(Locale.ROOT).contains("face") || type.toLowerCase(Locale.ROOT).contains("selfie")) {
                selfie = true;
            } else {
                document = true;
            }
        }
        JSONArray completed = new JSONArray();
        if (document) completed.put(1);
        // The he chip screens without a capture step: the document is checked from its chip data.
        if (!document && !a.chipData.isEmpty()) completed.put(1);
        if (selfie) completed.put(2);
        if (!a.chipData.isEmpty()) completed.put(3);
        JSONArray other = new JSONArray();
        for (String type : a.photos.keySet()) other.put(type);
        return new JSONObject().put("completedProcess", completed)
                .put("selfieIDDocResult", selfie && document ? 1 : JSONObject.NULL)
                .put("selfieIDDocResultValid", selfie && document)
                .put("selfieMotionResult", selfie ? 1 : JSONObject.NULL)
                .put("selfieMotionResultValid", selfie)
                .put("selfiePassiveResult", selfie ? Boolean.TRUE : JSONObject.NULL)
                .put("idDocPassiveResult", document ? Boolean.TRUE : JSONObject.NULL)
                .put("idDocPassiveScore", document ? (double) a.photos.size() / (a.photos.size() + 1) : JSONObject.NULL)
                .put("other", other);
    }

    // ---- chip data ----

    /**
     * The chip endpoints: the decrypted payload is kept, its personal fields read (My Number card
     * TLV DF22-DF26, driving licence TLV 12/16/17/1B in JIS X 0208, the JPKI signing certificate's
     * names after its signature is checked) and sent back encrypted under the request's key.
     */
    private JSONObject chip(Applicant a, String path, Map<String, List<Object[]>> parts)
            throws Reply, GeneralSecurityException, JSONException, IOException {
        Opened o = open(a, parts);
        byte[] text = o.first(path.startsWith("/jpki/") ? "signatureInfo" : "text");
        if (text == null) {
            throw error(400, CODE_INVALID_DATA, "no data part");
        }
        JSONObject payload = new JSONObject(new String(text, StandardCharsets.UTF_8));
        a.chipData.put(path, payload);
        Map<String, String> person = new LinkedHashMap<>();
        if (path.startsWith("/jpki/")) {
            person = jpkiSignature(a, payload);
        } else {
            for (String key : payloadKeys(payload)) {
                readTlvFields(payload.optString(key), person);
            }
        }
        JSONObject reply = new JSONObject();
        if (path.endsWith("/my_number") || path.endsWith("residence_card_ic")) {
            return reply.put("received", payloadKeys(payload).size());
        }
        for (Map.Entry<String, String> e : person.entrySet()) {
            reply.put(e.getKey(), seal(o.key, e.getValue().getBytes(StandardCharsets.UTF_8)));
        }
        if (!reply.has("name") || !reply.has("birthDate") || !reply.has("address")) {
            throw error(400, CODE_INVALID_DATA, "the card data holds no name, birth date and address");
        }
        if (path.endsWith("drivers_license_ic")) {
            reply.put("nameKana", seal(o.key, person.getOrDefault("name", "").getBytes(StandardCharsets.UTF_8)));
            reply.put("expireDate", seal(o.key, person.getOrDefault("expireDate", "").getBytes(StandardCharsets.UTF_8)));
            reply.put("nameChanged", payload.has("changedName") ? "1" : "0");
            reply.put("addressChanged", payload.has("changedAddress") ? "1" : "0");
        } else if (!reply.has("sex")) {
            throw error(400, CODE_INVALID_DATA, "the card data holds no sex");
        }
        return reply.put("japaneseForeignerJudgment", "0");
    }

    static List<String> payloadKeys(JSONObject payload) {
        List<String> keys = new ArrayList<>();
        for (java.util.Iterator<String> it = payload.keys(); it.hasNext(); ) keys.add(it.next());
        return keys;
    }

    /** Reads the personal fields of a Base64 TLV file, if it is one. */
    static void readTlvFields(String base64, Map<String, String> out) {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return;
        }
        Map<String, byte[]> tags = new HashMap<>();
        walkTlv(data, 0, data.length, tags);
        Charset jis = Charset.forName("EUC-JP");
        if (tags.containsKey("DF22")) {
            out.put("name", new String(tags.get("DF22"), StandardCharsets.UTF_8));
            out.put("address", new String(tags.getOrDefault("DF23", new byte[0]), StandardCharsets.UTF_8));
            out.put("birthDate", new String(tags.getOrDefault("DF24", new byte[0]), StandardCharsets.US_ASCII));
            // The card face AP keeps the photo under DF25 and the sex under DF26.
            out.put("sex", new String(tags.getOrDefault(tags.containsKey("DF26") ? "DF26" : "DF25", new byte[0]), StandardCharsets.US_ASCII));
        } else if (tags.containsKey("12") && tags.containsKey("17")) {
            out.put("name", new String(high(tags.get("12")), jis));
            out.put("birthDate", new String(tags.getOrDefault("16", new byte[0]), StandardCharsets.US_ASCII));
            out.put("address", new String(high(tags.get("17")), jis));
            out.put("expireDate", new String(tags.getOrDefault("1B", new byte[0]), StandardCharsets.US_ASCII));
        }
    }

    /** JIS X 0208 to EUC-JP: each byte of a two-byte code gets its high bit. */
    static byte[] high(byte[] jis) {
        byte[] out = new byte[jis.length];
        for (int i = 0; i < jis.length; i++) out[i] = (byte) (jis[i] | 0x80);
        return out;
    }

    /** Reads tags and values; two-byte tags with the constructed bit are read into too. */
    static void walkTlv(byte[] d, int from, int to, Map<String, byte[]> out) {
        int i = from;
        while (i + 1 < to && d[i] != 0 && !((d[i] & 0xff) == 0xff && (d[i + 1] & 0xff) == 0xff)) {
            int tagStart = i;
            boolean twoByte = (d[i] & 0x1f) == 0x1f;
            i += twoByte ? 2 : 1;
            if (i >= to) return;
            String tag = hex(d, tagStart, i);
            int len = d[i++] & 0xff;
            if (len > 0x80) {
                int n = len & 0x7f;
                len = 0;
                for (int k = 0; k < n && i < to; k++, i++) len = (len << 8) | (d[i] & 0xff);
            }
            if (len < 0 || i + len > to) return;
            out.putIfAbsent(tag, Arrays.copyOfRange(d, i, i + len));
            if (twoByte && (d[tagStart] & 0x20) != 0) {
                walkTlv(d, i, i + len, out);
            }
            i += len;
        }
    }

    static String hex(byte[] d, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) sb.append(String.format("%02X", d[i] & 0xff));
        return sb.toString();
    }

    /**
     * Checks a JPKI signature: the body hashes to expectedHash, and the signature opened with the
     * signing certificate's key is the DigestInfo of that hash. The certificate's otherNames under
     * 1.2.392.200149.8.5.5 give name (1), sex (3), birth date (4) and address (5).
     */
    private Map<String, String> jpkiSignature(Applicant a, JSONObject payload)
            throws Reply, GeneralSecurityException, JSONException, IOException {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(Base64.getDecoder().decode(payload.getString("signingCert"))));
        byte[] expected = Base64.getDecoder().decode(payload.getString("expectedHash"));
        String alg = "2.16.840.1.101.3.4.2.1".equals(payload.optString("hashAlgOid")) ? "SHA-256"
                : "1.3.14.3.2.26".equals(payload.optString("hashAlgOid")) ? "SHA-1" : "SHA-256";
        if (payload.has("body") && !MessageDigest.isEqual(expected,
                MessageDigest.getInstance(alg).digest(Base64.getDecoder().decode(payload.getString("body"))))) {
            throw error(400, CODE_INVALID_SIGNATURE, "body does not hash to expectedHash");
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, cert.getPublicKey());
        byte[] digestInfo;
        try {
            digestInfo = rsa.doFinal(Base64.getDecoder().decode(payload.getString("signature")));
        } catch (GeneralSecurityException e) {
            throw error(400, CODE_INVALID_SIGNATURE, "signature does not open with the certificate");
        }
        if (digestInfo.length < expected.length || !MessageDigest.isEqual(expected,
                Arrays.copyOfRange(digestInfo, digestInfo.length - expected.length, digestInfo.length))) {
            throw error(400, CODE_INVALID_SIGNATURE, "signature is not over expectedHash");
        }
        Map<String, String> person = new LinkedHashMap<>();
        String[] keys = {null, "name", null, "sex", "birthDate", "address"};
        if (cert.getSubjectAlternativeNames() != null) {
            for (List<?> san : cert.getSubjectAlternativeNames()) {
                if (!Integer.valueOf(0).equals(san.get(0))) continue;
                OtherName other = OtherName.getInstance(GeneralName.getInstance((byte[]) san.get(1)).getName());
                String oid = other.getTypeID().getId();
                if (!oid.startsWith(JPKI_OID)) continue;
                int n = Integer.parseInt(oid.substring(JPKI_OID.length()));
                ASN1Encodable value = other.getValue();
                if (n < keys.length && keys[n] != null && value instanceof ASN1String) {
                    String s = ((ASN1String) value).getString();
                    person.put(keys[n], n == 4 && s.length() == 9 ? s.substring(1) : s);
                }
            }
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date now = new Date();
        a.jpki = new JSONObject().put("verificationStatus", now.after(cert.getNotAfter()) ? 2 : 1)
                .put("uid", cert.getSerialNumber().toString(16)).put("asof", iso.format(now))
                .put("notBefore", iso.format(cert.getNotBefore())).put("notAfter", iso.format(cert.getNotAfter()))
                .put("issuerDn", cert.getIssuerX500Principal().getName())
                .put("signatureId", UUID.nameUUIDFromBytes(expected).toString()).put("revokedReason", JSONObject.NULL);
        return person;
    }

    // ---- face (selfie) photos: the face screen's upload ----

    /** The photo parts a face verification type needs before its request is taken. */
    static final Map<String, String[]> FACE_TYPES = new HashMap<>();

    static {
        FACE_TYPES.put("/selfie_photos", new String[]{"base"});
        FACE_TYPES.put("/selfie_photos/motion", new String[]{"base", "muscleA"});
        FACE_TYPES.put("/selfie_photos/flash", new String[]{"base", "flashCyan", "flashBlack", "flashRandom"});
    }

    /** Each applicant's face photos, opened (plain JPEG), by part name: base, muscleA, flashCyan... */
    public final Map<Applicant, Map<String, byte[]>> facePhotos = new HashMap<>();
    /** Each applicant's face verification requests: the endpoint path and the body sent. */
    public final Map<Applicant, List<String[]>> faceRequests = new HashMap<>();

    /**
     * /selfie_photos/image takes encrypted photo parts (each checked against its "...Hash" part and
     * the challenge, as the document image is) and keeps them; the type endpoints take the face
     * request once the photos that type needs are all there, once per applicant.
     */
    private Object[] face(Applicant a, HttpExchange ex, String path, byte[] body) throws Reply, GeneralSecurityException, JSONException {
        Map<String, byte[]> photos = facePhotos.computeIfAbsent(a, k -> new LinkedHashMap<>());
        if (path.equals("/selfie_photos/image")) {
            Opened o = open(a, parts(ex, body));
            if (o.data.isEmpty()) {
                throw error(400, CODE_INVALID_REQUEST, "no photo part");
            }
            JSONArray names = new JSONArray();
            for (Map.Entry<String, List<byte[]>> e : o.data.entrySet()) {
                photos.put(e.getKey(), e.getValue().get(0));
                names.put(e.getKey());
            }
            return new Object[]{201, new JSONObject().put("photos", names)};
        }
        String[] needed = FACE_TYPES.get(path);
        if (needed == null) {
            throw error(404, CODE_INVALID_REQUEST, "no endpoint " + path);
        }
        for (String name : needed) {
            if (!photos.containsKey(name)) {
                throw error(400, CODE_INVALID_REQUEST, name + " has not been uploaded");
            }
        }
        if (faceRequests.containsKey(a)) {
            throw error(400, CODE_INVALID_REQUEST, "the face of " + a.id + " has been verified already");
        }
        faceRequests.computeIfAbsent(a, k -> new ArrayList<>()).add(new String[]{path, new String(body, StandardCharsets.UTF_8)});
        return new Object[]{200, new JSONObject().put("photos", new JSONArray(Arrays.asList(needed)))};
    }

    // ---- multipart ----

    static String text(Map<String, List<Object[]>> parts, String name) {
        List<Object[]> list = parts.get(name);
        return list == null ? null : new String((byte[]) list.get(0)[0], StandardCharsets.ISO_8859_1);
    }

    /** Form parts by name: each value is {data, file name or null}, in the order sent. */
    static Map<String, List<Object[]>> parts(HttpExchange ex, byte[] body) throws Reply {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            throw error(400, CODE_INVALID_REQUEST, "multipart/form-data expected");
        }
        byte[] boundary = ("--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, List<Object[]>> parts = new LinkedHashMap<>();
        int i = indexOf(body, boundary, 0);
        while (i >= 0) {
            int start = i + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            parts.computeIfAbsent(name, k -> new ArrayList<>()).add(new Object[]{data, attribute(headers, "filename")});
            i = next;
        }
        return parts;
    }

    static String attribute(String headers, String key) {
        int at = headers.indexOf(";" + key + "=\"");
        if (at < 0) at = headers.indexOf("; " + key + "=\"");
        if (at < 0) return null;
        int from = headers.indexOf('"', at) + 1;
        return headers.substring(from, headers.indexOf('"', from));
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int k = 0; k < what.length; k++) {
                if (data[i + k] != what[k]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A self-signed certificate for "localhost" and 127.0.0.1. */
    static X509Certificate selfSigned(KeyPair key) throws GeneralSecurityException, IOException {
        AlgorithmIdentifier sha256Rsa = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.840.113549.1.1.11"),
                org.bouncycastle.asn1.DERNull.INSTANCE);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new org.bouncycastle.asn1.ASN1Integer(BigInteger.valueOf(System.nanoTime())));
        X500Name name = new X500Name("CN=localhost,O=SDK server stand-in");
        tbs.setIssuer(name);
        tbs.setSubject(name);
        tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - 60_000L)));
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 24L * 3600_000L)));
        tbs.setSignature(sha256Rsa);
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getPublic().getEncoded()));
        GeneralNames alt = new GeneralNames(new GeneralName[]{
                new GeneralName(GeneralName.dNSName, "localhost"), new GeneralName(GeneralName.iPAddress, "127.0.0.1")});
        tbs.setExtensions(new Extensions(new Extension(Extension.subjectAlternativeName, false, alt.getEncoded())));
        TBSCertificate certificate = tbs.generateTBSCertificate();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(key.getPrivate());
        signer.update(certificate.getEncoded());
        byte[] der = new DERSequence(new ASN1Encodable[]{certificate, sha256Rsa, new DERBitString(signer.sign())}).getEncoded();
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }
}
