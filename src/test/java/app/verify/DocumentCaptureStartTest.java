/*
 * Exercises CapturePresenter.startCapture against a local SdkServer. With API info set, it should
 * send a passport init from its worker and set cameraReady. Without API info, it records
 * NO_API_INFO at once. setUp saves the default HTTPS socket factory before the server is trusted
 * for the run, and tearDown puts it back so later tests see the original.
 */
package app.verify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubs.sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The capture screens' start step (the manual screen's openCamera, the auto screen's finisher):
 * CapturePresenter inits the document on the SDK server stand-in on its worker and marks the
 * camera ready; without API info it records NO_API_INFO and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentCaptureStartTest {
    private SdkServer server;
    private SdkServer.Applicant applicant;
    private SSLSocketFactory sockets;
    private VerificationStateHandler2 store;
    private ConfigHolder apiInfo;
    private CapturePresenter start;

    @Before
    public void setUp() throws Exception {
        sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        server = new SdkServer().start().trustThisRun();
        applicant = server.addApplicant("applicant-1", "token-1");
        // The store starts on passport front capture, matching the CaptureOptions below, so the
        // init names the passport.
        store = new VerificationStateHandler2(ErrorReporterProvider.get());
        store.state.documentType = IdDocumentType.PASSPORT;
        store.state.captureMode = CaptureMode.FRONT;
        apiInfo = new ConfigHolder();
        CaptureOptions options = new CaptureOptions(IdDocumentType.PASSPORT.ordinal(), CaptureMode.FRONT.ordinal(), true, false);
        start = new CapturePresenter(options, store, apiInfo, SdkFactory.getInstance(RuntimeEnvironment.getApplication()),
                ProcessorRegistry.networkMain(1), ErrorReporterProvider.get());
    }

    @After
    public void tearDown() {
        // Teardown goes in this order: the network worker, the singletons, the server, and finally
        // the socket factory set aside in setUp.
        ProcessorRegistry.networkMain(1).stop();
        SingletonReset.clearAll();
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
    }

    @Test
    public void startInitsThePassportOnTheServer() throws Exception {
        // API info holds the server's base URL and the token registered for applicant-1, so the
        // init lands on that applicant.
        apiInfo.config = new StringPair(server.baseUrl(), "token-1");
        start.startCapture();
        // The init runs on the worker, so the test polls every 20 ms for up to 10 seconds until
        // the camera is ready or a step is recorded.
        long end = System.currentTimeMillis() + 10000;
        while (!store.state.cameraReady && store.state.verificationStep == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNull(store.state.verificationStep);
        assertTrue(store.state.cameraReady);
        assertEquals(IdDocumentType.PASSPORT.apiName, applicant.document.getString("idDocType"));
    }

    @Test
    public void startWithoutApiInfoRecordsNoApiInfo() {
        // NO_API_INFO is recorded synchronously, so the state is asserted straight away with no
        // waiting.
        start.startCapture();
        assertEquals(VerificationErrorCode.NO_API_INFO, store.state.verificationStep.step);
        assertFalse(store.state.cameraReady);
        // applicant.document stays null because no init reached the server.
        assertNull(applicant.document);
    }
}
