/*
 * Each test builds a CardPinSession, points its chipApi at a card through a ShadowIsoDep tag
 * intent, gives the PINs and runs one read task; the listener drops the task's result or
 * ErrorDetail into outcome. The read is mapped to card data as the screens do, and send() posts it
 * through SendChipDataTask to the SdkServer started in setUp. Checks then look at the returned
 * ApiOutcome and at the JSON body the server recorded under the endpoint path. setUp keeps the
 * default SSL socket factory so that tearDown can put it back after the server's trustThisRun, and
 * tearDown clears the singletons before the next test.
 */
package app.verify;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.mynumber.params.PinKey;
import standin.card.DriverLicenseStandIn;
import standin.card.MyNumberCardStandIn;
import standin.card.ResidenceCardStandIn;
import standin.card.ShadowIsoDep;
import stubs.sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The he screens' driving licence read (ResultTask on the card session that CardPinSessionFactory
 * builds): a wrong PIN gives IC_CHIP_PIN_INVALID with the tries left, the right PINs give the
 * licence, whose files (FrameMapper) go to drivers_license_ic and are read back by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIsoDep.class)
public class ChipCardReadTaskTest {
    private SdkServer server;
    private SdkServer.Applicant applicant;
    private SSLSocketFactory sockets;

    /** What the read tasks hand on: the read card, or the ErrorDetail of a failed read. */
    private final Object[] outcome = new Object[1];
    /**
     * Both callbacks write the same slot, so the last of them to run decides what read() returns.
     */
    private final ResultListener8 listener = new ResultListener8() {
        @Override
        public void onSuccess(Object result) {
            outcome[0] = result;
        }

        @Override
        public void onError(ErrorDetail error) {
            outcome[0] = error;
        }
    };

    /**
     * Each session gets its own activity and a new StateHolder as config, so no read state is
     * shared between tests.
     */
    private static CardPinSession newSession() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CardPinSession session = CardPinSessionFactory.create(activity, null);
        session.config = new StateHolder();
        return session;
    }

    /**
     * outcome[0] is read as soon as execute returns, so the test counts on the listener having
     * been called by then; the callers cast the result straight away.
     */
    private Object read(VerificationStep task) {
        task.execute();
        return outcome[0];
    }

    /** Sends the chip data as the he screens do, after the document was opened for the type. */
    private Object send(IdDocumentType type, FeatureHolder data) throws Exception {
        // postAuthorization must run first, with the same "token-1" that setUp registered for the
        // applicant, and it names the document type the chip data is sent for.
        ServiceRequests requests = SdkFactory.getInstance(RuntimeEnvironment.getApplication());
        requests.postAuthorization(new StringPair(server.baseUrl(), "token-1"), DocumentRequest.create(type, CaptureMode.COMPLY_HE, false));
        // send returns whatever the callback stored when onPayload returned, either the ApiOutcome
        // or the Throwable from onError.
        Object[] sent = new Object[1];
        new SendChipDataTask(requests, data).onPayload(new CallbackForwarder(new ResultObserver2() {
            @Override
            public void onSuccess(Object result) {
                sent[0] = result;
            }

            @Override
            public void onError(Throwable error) {
                sent[0] = error;
            }
        }));
        return sent[0];
    }

    @Before
    public void setUp() throws Exception {
        // Kept so tearDown can restore it once this run's server trust is no longer needed.
        sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        server = new SdkServer().start().trustThisRun();
        // The token here must match the one send authorises with, or the server would not accept
        // the data for this applicant.
        applicant = server.addApplicant("applicant-1", "token-1");
    }

    @After
    public void tearDown() {
        // Clears the shared instances, such as the ServiceRequests from SdkFactory, so the next
        // test starts with a new one.
        SingletonReset.clearAll();
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
    }

    @Test
    public void aWrongPinGivesTheTriesLeftAndTheLicenceReadGoesToTheServer() throws Exception {
        CardPinSession session = newSession();
        DriverLicenseStandIn licence = new DriverLicenseStandIn().build();
        session.chipApi.setIntent(ShadowIsoDep.tagIntent(licence.card));

        // PIN1 is right and PIN2 is "0000", so the read fails on PIN2.
        session.chipApi.verifyPin(PinKey.DRIVERLICENSE_PIN1, licence.pin1);
        session.chipApi.verifyPin(PinKey.DRIVERLICENSE_PIN2, "0000");
        ErrorDetail wrongPin = (ErrorDetail) read(new ResultTask(session, listener));
        // errorCode holds the enum's ordinal, so it is compared with ordinal() rather than with
        // the constant.
        assertEquals(ErrorCode.IC_CHIP_PIN_INVALID.ordinal(), wrongPin.errorCode);
        // subCode carries the tries left, two in this case.
        assertEquals(2, wrongPin.subCode);

        // The card library forgets the PINs after a read: both are given again, as the screen does.
        session.chipApi.verifyPin(PinKey.DRIVERLICENSE_PIN1, licence.pin1);
        session.chipApi.verifyPin(PinKey.DRIVERLICENSE_PIN2, licence.pin2);
        // toRequest turns the licence read into CardData; the cast at the end of this test shows
        // it is an EntriesCardData.
        CardData data = FrameMapper.toRequest((app.cardinfo.CardResult) read(new ResultTask(session, listener)));

        ApiOutcome result = (ApiOutcome) send(IdDocumentType.DRIVER_LICENSE, new FeatureHolder(data));
        // A successful send gives status 201 with no error in session.
        assertEquals(201, result.statusCode);
        assertNull(result.session);
        assertEquals(licence.birthDate, result.data.birthDate);
        assertEquals(licence.expiry, result.data.expireDate);
        assertEquals(licence.name, result.data.name);
        // chipData is keyed by endpoint path; the entries file must arrive as NO_WRAP Base64 of
        // exactly the bytes on the card.
        JSONObject body = applicant.chipData.get("/id_doc_photos/drivers_license_ic");
        assertEquals(android.util.Base64.encodeToString(licence.entriesFile, android.util.Base64.NO_WRAP), body.getString("entriesRawData"));
        assertEquals(licence.licenceNumber, ((EntriesCardData) data).idNumber);
    }

    @Test
    public void theMyNumberCardReadGoesToTheServerAsTheCardHoldsIt() throws Exception {
        CardPinSession session = newSession();
        MyNumberCardStandIn card = new MyNumberCardStandIn().build();
        session.chipApi.setIntent(ShadowIsoDep.tagIntent(card.card));
        // The My Number card is opened with the card-print-info PIN key and numberB(), not through
        // requestPin.
        session.chipApi.verifyPin(PinKey.MYNUMBERCARD_CARDPRINTINFO_PIN, card.numberB());
        // As FragmentEventListener builds the request from the read.
        app.velbebex.BasicInfoRecord record = (app.velbebex.BasicInfoRecord) read(new FragmentResultTask(session, listener));
        // The request is built from the record's raw data, signature, key and expiration date,
        // with null in the fourth position, as ChipDataSubmissionTest also builds it.
        ChipApiRequest data = new ChipApiRequest(record.getBasicInfoRawData(), record.getBasicInfoSignature(), record.getBasicInfoKey(), null, record.getExpirationDate());

        // The 1 given to DatedCardData is the same value that ChipDataSubmissionTest sees sent as
        // birthDateInputType "wareki".
        ApiOutcome result = (ApiOutcome) send(IdDocumentType.MY_NUMBER_CARD, new DatedCardData(data, 1));
        assertEquals(201, result.statusCode);
        assertEquals(card.name, result.data.name);
        assertEquals(card.birthDate, result.data.birthDate);
        assertEquals(card.address, result.data.address);
        assertEquals(2, result.data.sex);
        // The expiry from the read reaches the server as the body's expireDate field.
        assertEquals(card.expiry, applicant.chipData.get("/id_doc_photos/my_number_card_ic").getString("expireDate"));
    }

    @Test
    public void theResidenceCardReadGoesToTheServerAsTheCardHoldsIt() throws Exception {
        CardPinSession session = newSession();
        ResidenceCardStandIn card = new ResidenceCardStandIn().build();
        session.chipApi.setIntent(ShadowIsoDep.tagIntent(card));
        // Unlike the other two tests, the residence card PIN goes through requestPin slot 2, the
        // path CardPinSessionTest checks.
        session.requestPin(2, card.cardNumber);
        // As ServiceListener builds the request from the read.
        CardData data = FrameMapper.toFrameData((model.CardResult) read(new ServiceResultTask(session, listener)), 1);

        ApiOutcome result = (ApiOutcome) send(IdDocumentType.RESIDENCE_CARD, new FeatureHolder(data));
        assertEquals(201, result.statusCode);
        JSONObject body = applicant.chipData.get("/id_doc_photos/residence_card_ic");
        // Photo and signature must both reach the body as NO_WRAP Base64 of the card's bytes.
        assertEquals(android.util.Base64.encodeToString(card.photo, android.util.Base64.NO_WRAP), body.getString("residenceCardRawData"));
        assertEquals(android.util.Base64.encodeToString(card.signature, android.util.Base64.NO_WRAP), body.getString("signature"));
        assertEquals("1", body.getString("type"));
    }
}
