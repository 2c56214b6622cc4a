package asia.liquidinc.ekyc.applicant.termsofuse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.settings.TermsOfUseSettings;
import app.verify.ConfigHolderProvider;
import app.verify.MutableVerificationResult;
import app.verify.SharedHolder3;
import app.verify.StringPair;
import app.verify.TermsLoadedBridge;
import app.verify.TermsOfUseFragment;
import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseContentView;
import stubs.sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The terms-of-use screen against the SDK server stand-in: fetch, page, Next, agreement, and the
 * ways the screen ends.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsOfUseActivityTest {
    private SdkServer server;
    private SdkServer.Applicant applicant;
    private Locale locale;
    private SSLSocketFactory sockets;

    @Before
    public void startServer() throws Exception {
        locale = Locale.getDefault();
        sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        server = new SdkServer().start().trustThisRun();
        applicant = server.addApplicant("applicant-1", "token-1");
        ConfigHolderProvider.getInstance().config = new StringPair(server.baseUrl(), "token-1");
    }

    @After
    public void stopServer() {
        server.stop();
        Locale.setDefault(locale);
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
    }

    private ActivityController<TermsOfUseActivity> start(boolean withSettings) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsOfUseActivity.class);
        if (withSettings) {
            intent.putExtra("terms_of_use_settings", new TermsOfUseSettings(null, null, 0xFF000080, null, null, null));
        }
        return Robolectric.buildActivity(TermsOfUseActivity.class, intent).setup();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            Thread.sleep(10);
        }
    }

    private static TermsOfUseContentView content(Activity activity) {
        Fragment fragment = ((TermsOfUseActivity) activity).getSupportFragmentManager().getFragments().get(0);
        return ((TermsOfUseFragment) fragment).contentView;
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        Fragment fragment = ((TermsOfUseActivity) activity).getSupportFragmentManager().getFragments().get(0);
        return (DialogFragment) fragment.getParentFragmentManager().findFragmentByTag(tag);
    }

    /** The page calls its bridge once loaded; the WebView of the test plays the page. */
    private static void pageLoads(TermsOfUseContentView content) {
        WebView webView = content.webView;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        ((TermsLoadedBridge) shadowOf(webView).getJavascriptInterface("webViewTermsOfServiceLoaded")).onLoaded();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the window does after the WebView scrolled. */
    private static void scrolled(TermsOfUseContentView content) {
        ReflectionHelpers.callInstanceMethod(content.webView.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private static MutableVerificationResult result() {
        return SharedHolder3.sharedInstance;
    }

    @Test
    public void agreeingSendsTheVersionsAndFinishesOk() throws Exception {
        Activity activity = start(true).get();
        TermsOfUseContentView content = content(activity);
        await(() -> shadowOf(content.webView).getLastLoadedUrl() != null);

        assertEquals(server.termsUrl("en"), shadowOf(content.webView).getLastLoadedUrl());
        assertTrue(content.prefaceView.getText().toString().contains("Brinefen Inc."));
        assertEquals(0xFF000080, content.prefaceView.getCurrentTextColor());
        assertFalse(content.nextButton.isEnabled());

        pageLoads(content);
        scrolled(content);
        assertTrue(content.nextButton.isEnabled());

        content.nextButton.buttonView.performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, applicant.agreedTermsVersion);
        assertEquals(2, applicant.agreedPrivacyVersion);
        assertEquals("SE00000", result().code);
    }

    @Test
    public void thePageFollowsTheDeviceLanguageWithEnglishAsFallback() throws Exception {
        Locale.setDefault(Locale.JAPAN);
        TermsOfUseContentView ja = content(start(true).get());
        await(() -> shadowOf(ja.webView).getLastLoadedUrl() != null);
        assertEquals(server.termsUrl("ja"), shadowOf(ja.webView).getLastLoadedUrl());
        assertTrue(ja.prefaceView.getText().toString().contains("ブラインフェン株式会社"));

        Locale.setDefault(Locale.FRANCE);
        TermsOfUseContentView fr = content(start(true).get());
        await(() -> shadowOf(fr.webView).getLastLoadedUrl() != null);
        assertEquals(server.termsUrl("en"), shadowOf(fr.webView).getLastLoadedUrl());
    }

    @Test
    @Config(shadows = ShadowTallWebView.class)
    public void nextWaitsForTheLoadedPageAndItsEnd() throws Exception {
        TermsOfUseContentView content = content(start(true).get());
        await(() -> shadowOf(content.webView).getLastLoadedUrl() != null);

        scrolled(content);
        assertFalse("not loaded yet", content.nextButton.isEnabled());
        // performClick would still call the listener (and send the agreement), which no tap can
        // do on a disabled view.
        assertFalse(content.nextButton.buttonView.isEnabled());

        ShadowTallWebView.offset = 0;
        pageLoads(content);
        scrolled(content);
        assertFalse("loaded, at the top of a long page", content.nextButton.isEnabled());
        ShadowTallWebView.offset = 2000;
        scrolled(content);
        assertTrue(content.nextButton.isEnabled());
    }

    /** A WebView showing a page 3000 px long, 1000 px at a time, scrolled to offset. */
    @Implements(WebView.class)
    public static class ShadowTallWebView extends ShadowWebView {
        static int offset;

        @Implementation
        protected int computeVerticalScrollRange() {
            return 3000;
        }

        @Implementation
        protected int computeVerticalScrollExtent() {
            return 1000;
        }

        @Implementation
        protected int computeVerticalScrollOffset() {
            return offset;
        }
    }

    @Test
    public void backEndsAsCancelAndAMissingExtraAsInvalidArgument() throws Exception {
        Activity activity = start(true).get();
        await(() -> shadowOf(content(activity).webView).getLastLoadedUrl() != null);
        ((TermsOfUseActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("SE80001", result().code);

        Activity noExtra = start(false).get();
        await(() -> dialog(noExtra, "termsofuse.ui.TermsOfUseErrorDialogFragment") != null);
        dialog(noExtra, "termsofuse.ui.TermsOfUseErrorDialogFragment").getDialog()
                .findViewById(app.res.ViewIds.errorButton).performClick();
        await(noExtra::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noExtra).getResultCode());
        assertEquals("SE90003", result().code);
    }

    @Test
    public void alreadyAgreedSkipsAheadAndAStaleAgreementIsAVersionMismatch() throws Exception {
        applicant.agreedTermsVersion = 3;
        applicant.agreedPrivacyVersion = 2;
        Activity agreed = start(true).get();
        await(() -> dialog(agreed, "termsofuse.ui.TermsOfUseRestartDialogFragment") != null);
        dialog(agreed, "termsofuse.ui.TermsOfUseRestartDialogFragment").getDialog()
                .findViewById(app.res.ViewIds.dialogNegativeButton).performClick();
        await(agreed::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(agreed).getResultCode());

        server.agreementRequired = false;
        Activity notRequired = start(true).get();
        await(notRequired::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(notRequired).getResultCode());

        server.agreementRequired = true;
        applicant.agreedTermsVersion = 0;
        Activity stale = start(true).get();
        TermsOfUseContentView content = content(stale);
        await(() -> shadowOf(content.webView).getLastLoadedUrl() != null);
        pageLoads(content);
        scrolled(content);
        server.termsVersion = 4;
        content.nextButton.buttonView.performClick();
        await(stale::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stale).getResultCode());
        assertEquals("SE91033", result().code);
    }

    @Test
    public void aServerErrorOffersARestartAndMultiWindowIsRefused() throws Exception {
        server.stop();
        Activity activity = start(true).get();
        await(() -> dialog(activity, "termsofuse.ui.TermsOfUseRestartDialogFragment") != null);
        server = new SdkServer().start().trustThisRun();
        server.addApplicant("applicant-1", "token-1");
        ConfigHolderProvider.getInstance().config = new StringPair(server.baseUrl(), "token-1");
        dialog(activity, "termsofuse.ui.TermsOfUseRestartDialogFragment").getDialog()
                .findViewById(app.res.ViewIds.dialogNegativeButton).performClick();
        await(() -> server.termsUrl("en").equals(shadowOf(content(activity).webView).getLastLoadedUrl()));

        ActivityController<TermsOfUseActivity> controller = start(true);
        controller.pause();
        shadowOf(controller.get()).setInMultiWindowMode(true);
        controller.resume();
        await(() -> dialog(controller.get(), "common.ui.MultiWindowErrorDialogFragment") != null);
        dialog(controller.get(), "common.ui.MultiWindowErrorDialogFragment").getDialog()
                .findViewById(app.res.ViewIds.errorButton).performClick();
        await(controller.get()::isFinishing);
        assertEquals("SE90006", result().code);
    }
}
