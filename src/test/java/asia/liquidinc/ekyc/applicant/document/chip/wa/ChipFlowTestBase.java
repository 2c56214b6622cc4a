package asia.liquidinc.ekyc.applicant.document.chip.wa;

import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.verify.CacheCleaner;
import app.verify.ConfigHolderProvider;
import app.verify.ProcessorRegistry;
import app.verify.ServiceProvider;
import app.verify.StringPair;
import standin.card.MyNumberCardStandIn;
import stubs.sdkserver.SdkServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the My Number card identification tests share: the SDK server stand-in with one applicant,
 * the API info pointing at it, a stand-in card, and after each test what the activities' clean-up
 * does for the chip flow (a new process starts without its workers and shared instances).
 */
public abstract class ChipFlowTestBase {
    protected SdkServer server;
    protected SdkServer.Applicant applicant;
    protected MyNumberCardStandIn card;
    private SSLSocketFactory sockets;

    @Before
    public void startServerAndCard() throws Exception {
        sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        server = new SdkServer().start().trustThisRun();
        applicant = server.addApplicant("applicant-1", "token-1");
        ConfigHolderProvider.getInstance().config = new StringPair(server.baseUrl(), "token-1");
        card = new MyNumberCardStandIn().build();
        CacheCleaner.clear();
    }

    @After
    public void stopServerAndFlow() {
        ProcessorRegistry.stopProcessors(3);
        CacheCleaner.clear();
        ServiceProvider.instance = null;
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
    }

    /** A device with NFC, for the flows that read the card themselves. */
    protected static void withNfc() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            Thread.sleep(10);
        }
    }
}
