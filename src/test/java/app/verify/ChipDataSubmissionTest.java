/*
 * Each test builds one kind of chip card data, wraps it in a FeatureHolder and calls send(), which
 * authorises the document type and runs SendChipDataTask against the SdkServer started in setUp.
 * The checks then read the returned ApiOutcome (status code, the PersonInfo in data, the error in
 * session) and the JSON body that the server recorded under the card's endpoint path. The driving
 * licence and My Number files are put together with tlv() so that the server has real fields to
 * read: JIS text for the licence, UTF-8 for the My Number card. setUp and tearDown save and
 * restore the default SSL socket factory and clear the singletons, so no test sees another's
 * server or token.
 */
package app.verify;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubs.sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The chip card data model on the wire: SendChipDataTask encrypts each card's data (JSON text part,
 * external-character parts) under a fresh challenge, the SDK server stand-in opens and checks it
 * with its private key, and what the server reads back is decrypted into the PersonInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class ChipDataSubmissionTest {
    private SdkServer server;
    private SdkServer.Applicant applicant;
    private SSLSocketFactory sockets;
    /**
     * The shared ServiceRequests from SdkFactory; the last test changes its
     * config.httpClient.token after authorising.
     */
    private ServiceRequests requests;

    @Before
    public void setUp() throws Exception {
        sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        server = new SdkServer().start().trustThisRun();
        applicant = server.addApplicant("applicant-1", "token-1");
        requests = SdkFactory.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        SingletonReset.clearAll();
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
    }

    private Object send(IdDocumentType type, FeatureHolder data) throws Exception {
        // Authorisation runs before every send, so a test that sends twice authorises twice, once
        // for each document type.
        requests.postAuthorization(new StringPair(server.baseUrl(), "token-1"), DocumentRequest.create(type, CaptureMode.COMPLY_HE, false));
        // If neither callback has run by the time onPayload returns, send returns this error, and
        // the caller's cast to ApiOutcome fails rather than passing on a null.
        Object[] outcome = {new AssertionError("no outcome")};
        new SendChipDataTask(requests, data).onPayload(new CallbackForwarder(new ResultObserver2() {
            @Override
            public void onSuccess(Object result) {
                outcome[0] = result;
            }

            @Override
            public void onError(Throwable error) {
                outcome[0] = error;
            }
        }));
        return outcome[0];
    }

    /** One TLV item (tag, one-byte length, value) of a card file. */
    private static void tlv(ByteArrayOutputStream out, int[] tag, byte[] value) {
        // A tag is written one byte at a time, so a one-byte tag such as 0x12 and a two-byte tag
        // such as 0xDF 0x22 both work.
        for (int t : tag) {
            out.write(t);
        }
        // write(int) keeps only the low eight bits, so this single length byte holds values up to
        // 255 bytes long; every value in these tests is far shorter.
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    /** JIS X 0208, as the driving licence keeps text: EUC-JP without the high bits. */
    private static byte[] jis(String text) {
        // EUC-JP writes each kanji as two bytes with the high bit set, and clearing that bit gives
        // the JIS X 0208 row and cell; a byte 0xB0 becomes 0x30, while ASCII bytes stay as they
        // are.
        byte[] euc = text.getBytes(Charset.forName("EUC-JP"));
        for (int i = 0; i < euc.length; i++) {
            euc[i] = (byte) (euc[i] & 0x7f);
        }
        return euc;
    }

    private static String b64(ByteArrayOutputStream out) {
        // NO_WRAP leaves out line breaks, so the string can be compared directly with the field
        // the server stored.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void drivingLicenceEntriesAndExternalCharactersGoEncryptedAndComeBackRead() throws Exception {
        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        // The assertions below show what each tag holds: 0x12 is the name, 0x16 the birth date,
        // 0x17 the address and 0x1B the expiry.
        tlv(entries, new int[]{0x12}, jis("山田太郎"));
        tlv(entries, new int[]{0x16}, "19800401".getBytes(StandardCharsets.US_ASCII));
        tlv(entries, new int[]{0x17}, jis("東京都千代田区"));
        tlv(entries, new int[]{0x1B}, "20300501".getBytes(StandardCharsets.US_ASCII));
        // Two external-character entries of four bytes each are passed along with the entries
        // file.
        byte[][] gaiji = {{1, 2, 3, 4}, {5, 6, 7, 8}};
        // The Base64 arguments must come back unchanged in the body, and "山田花子" is passed as the
        // changed name while no changed address is given.
        EntriesCardData card = new EntriesCardData("c2lnbmF0dXJl", "cGFyYW1z", null, b64(entries), "ZG9taWNpbGU=", "cGhvdG8=",
                "山田花子", null, null, null, gaiji, null, new byte[][]{{9, 9}}, null);

        Object outcome = send(IdDocumentType.DRIVER_LICENSE, new FeatureHolder(card));

        ApiOutcome result = (ApiOutcome) outcome;
        assertEquals(201, result.statusCode);
        // On success session is null; the failure test below shows it holding the server's error
        // instead.
        assertNull(result.session);
        assertEquals("山田太郎", result.data.name);
        assertEquals("19800401", result.data.birthDate);
        assertEquals("東京都千代田区", result.data.address);
        assertEquals("20300501", result.data.expireDate);
        assertFalse(result.data.addressChanged);
        // A changed name was given, so nameChanged is true; the address has none, so
        // addressChanged stays false and no changedAddress key is sent.
        assertTrue(result.data.nameChanged);
        JSONObject sent = applicant.chipData.get("/id_doc_photos/drivers_license_ic");
        assertEquals(b64(entries), sent.getString("entriesRawData"));
        assertEquals("c2lnbmF0dXJl", sent.getString("signature"));
        assertEquals("cGFyYW1z", sent.getString("verifyingParams"));
        assertEquals("山田花子", sent.getString("changedName"));
        assertFalse(sent.has("changedAddress"));
        // The document type comes from the authorisation request, not from the chip data.
        assertEquals("driverLicense", applicant.document.getString("idDocType"));
    }

    @Test
    public void myNumberCardPrintInfoCarriesHowTheBirthDateWasEntered() throws Exception {
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        // The My Number tags: 0xDF22 the name, 0xDF23 the address, 0xDF24 the birth date and
        // 0xDF26 the sex, with the text in UTF-8 rather than JIS.
        tlv(info, new int[]{0xDF, 0x22}, "佐藤花子".getBytes(StandardCharsets.UTF_8));
        tlv(info, new int[]{0xDF, 0x23}, "大阪府大阪市".getBytes(StandardCharsets.UTF_8));
        tlv(info, new int[]{0xDF, 0x24}, "19900715".getBytes(StandardCharsets.US_ASCII));
        tlv(info, new int[]{0xDF, 0x26}, "2".getBytes(StandardCharsets.US_ASCII));
        ChipApiRequest card = new ChipApiRequest(b64(info), "c2ln", "cGFyYW1z", null, "20340715");

        // The 1 given to DatedCardData reaches the server as birthDateInputType "wareki", which is
        // checked below.
        Object outcome = send(IdDocumentType.MY_NUMBER_CARD, new DatedCardData(card, 1));

        ApiOutcome result = (ApiOutcome) outcome;
        assertEquals("佐藤花子", result.data.name);
        assertEquals("大阪府大阪市", result.data.address);
        assertEquals("19900715", result.data.birthDate);
        assertEquals(2, result.data.sex);
        JSONObject sent = applicant.chipData.get("/id_doc_photos/my_number_card_ic");
        assertEquals("wareki", sent.getString("birthDateInputType"));
        assertEquals("20340715", sent.getString("expireDate"));
        assertEquals(b64(info), sent.getString("cardPrintInfoAllRawData"));
    }

    @Test
    public void residenceCardsSendTheirPermissionsOnlyWhenTheCardHasThem() throws Exception {
        // The 2 and 3 given here go out as infoType "1" and type "2", with the permission and
        // updateStatus fields included.
        MultipartRequest residence = new MultipartRequest("cmF3", "c2ln", "cGFyYW1z", "permitted", "none", true, 2, 3, null, null);

        ApiOutcome result = (ApiOutcome) send(IdDocumentType.RESIDENCE_CARD, new FeatureHolder(residence));

        assertEquals(201, result.statusCode);
        // assertSame checks that the shared PersonInfo.EMPTY instance is returned, not just an
        // equal one, because no person fields come back for this card.
        assertSame(PersonInfo.EMPTY, result.data);
        JSONObject sent = applicant.chipData.get("/id_doc_photos/residence_card_ic");
        assertEquals("cmF3", sent.getString("residenceCardRawData"));
        assertEquals("permitted", sent.getString("comprehensivePermission"));
        assertTrue(sent.getBoolean("updateStatus"));
        assertEquals("1", sent.getString("infoType"));
        assertEquals("2", sent.getString("type"));

        // Here 1 and 2 go out as infoType "0" and type "1", and since this data class has no
        // permission fields, neither key is sent.
        ResidenceCardData special = new ResidenceCardData("c2ln", "cGFyYW1z", null, "c3Bl", 1, 2);
        result = (ApiOutcome) send(IdDocumentType.SPECIAL_PERMANENT_RESIDENT_CERTIFICATE, new FeatureHolder(special));

        assertEquals(201, result.statusCode);
        sent = applicant.chipData.get("/id_doc_photos/residence_card_ic");
        assertEquals("c3Bl", sent.getString("residenceCardRawData"));
        assertFalse(sent.has("comprehensivePermission"));
        assertFalse(sent.has("updateStatus"));
        assertEquals("0", sent.getString("infoType"));
        assertEquals("1", sent.getString("type"));
    }

    @Test
    public void aCardTheServerCannotReadComesBackAsItsErrorCodeNotAsAFailure() throws Exception {
        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        tlv(entries, new int[]{0x16}, "19800401".getBytes(StandardCharsets.US_ASCII));
        // The entries hold only a birth date, which the server cannot accept.
        EntriesCardData card = new EntriesCardData("c2ln", "cGFyYW1z", null, b64(entries), null, null, null, null, null, null, null, null, null, null);

        ApiOutcome result = (ApiOutcome) send(IdDocumentType.DRIVER_LICENSE, new FeatureHolder(card));

        // The rejection still comes through onSuccess as an ApiOutcome with status 400 and no
        // data; the error is in session, and ChipErrorMapper2 maps it to CHIP_INVALID_DATA.
        assertEquals(400, result.statusCode);
        assertNull(result.data);
        assertEquals(ErrorCode.CHIP_INVALID_DATA, ChipErrorMapper2.toErrorCode(result.session));
    }

    @Test
    public void aRequestTokenTheServerDoesNotKnowEndsInTheMappedFailure() throws Exception {
        requests.postAuthorization(new StringPair(server.baseUrl(), "token-1"), DocumentRequest.create(IdDocumentType.RESIDENCE_CARD, CaptureMode.COMPLY_HE, false));
        // Authorisation used "token-1", but the send then uses "token-2", which the server has no
        // applicant for.
        requests.config.httpClient.token = "token-2";
        Throwable[] error = {null};
        new SendChipDataTask(requests, new FeatureHolder(new ResidenceCardData("c2ln", "cGFyYW1z", null, "c3Bl", 1, 1)))
                .onPayload(new CallbackForwarder(new ResultObserver2() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        error[0] = throwable;
                    }
                }));

        // Printing the captured value as the message shows what arrived instead, including null if
        // onError never ran.
        assertTrue(String.valueOf(error[0]), error[0] instanceof AbortException);
        // The failed send leaves nothing stored for the applicant.
        assertTrue(applicant.chipData.isEmpty());
    }
}
