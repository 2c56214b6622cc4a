/*
 * Runs MynaPortalAppClientActivity under Robolectric with request intents carrying a mode, a hash
 * algorithm and Base64 values to sign. Each activity-for-result it starts toward the portal app is
 * answered with PortalAppStandIn.answer for a MyNumberCardStandIn card. In the mode 02 test a
 * single answer is enough to finish the activity, and the mode 04 tests answer twice. Results are
 * checked by verifying each returned signature with the returned certificate's public key. Bad
 * requests must end the activity canceled with a libResultCode.
 */
package jp.co.briveto.itrust.identification.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.velbebex.CardAuthData;
import card.PortalAppLauncher;
import standin.card.MyNumberCardStandIn;
import standin.card.PortalAppStandIn;
import standin.card.StandInCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The portal-app client: modes "02" and "04" through the stand-in portal app, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class MynaPortalAppClientActivityTest {

    /**
     * A fresh card is built for each test. Its key signs the answers, and its attributes enter the
     * bound data in mode 04.
     */
    private MyNumberCardStandIn card;
    /**
     * These are the two payloads, kept as bytes so the signatures can be checked against exactly
     * what was sent in Base64.
     */
    private final byte[][] tbs = {"first".getBytes(StandardCharsets.UTF_8), "second".getBytes(StandardCharsets.UTF_8)};

    @Before
    public void setUp() throws Exception {
        card = new MyNumberCardStandIn().build();
    }

    private static Intent request(String mode, String algorithm, String... tbsData) {
        // tbsData is a String array extra. Called with no values it is an empty array, which the
        // bad-request table expects to give 12009.
        return new Intent(RuntimeEnvironment.getApplication(), MynaPortalAppClientActivity.class)
                .putExtra("mode", mode).putExtra("hashAlgorithm", algorithm).putExtra("tbsData", tbsData);
    }

    private String[] tbsB64() {
        // NO_WRAP keeps each value free of line breaks and a trailing newline.
        return new String[]{Base64.encodeToString(tbs[0], Base64.NO_WRAP), Base64.encodeToString(tbs[1], Base64.NO_WRAP)};
    }

    /** Lets the stand-in portal app answer the next intent the activity started. */
    private static void portalAnswers(Activity activity, MyNumberCardStandIn card) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the oldest unconsumed started intent, so repeated calls answer successive rounds
        // in order. The intent must carry the portal app's action.
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PortalAppLauncher.ACTION, started.getAction());
        // receiveResult delivers the answer to the activity's onActivityResult with the matching
        // request code, as a RESULT_OK return.
        shadow.receiveResult(started, Activity.RESULT_OK, PortalAppStandIn.answer(started, card));
    }

    private static boolean verifies(CardAuthData auth, byte[] data) throws Exception {
        // Verifies with SHA256withRSA using the public key of the X.509 certificate in the result;
        // the certificate and the signature are both decoded from Base64. It returns true only if
        // the signature covers exactly these bytes.
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(Base64.decode(auth.getCertificate(), Base64.DEFAULT))).getPublicKey());
        rsa.update(data);
        return rsa.verify(Base64.decode(auth.getSignature(), Base64.DEFAULT));
    }

    @Test
    public void mode02HasThePortalAppSignTheData() throws Exception {
        Activity activity = Robolectric.buildActivity(MynaPortalAppClientActivity.class, request("02", "SHA-256", tbsB64())).setup().get();
        portalAnswers(activity, card);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CardAuthData[] signed = CardAuthData.parseFromIntent(shadowOf(activity).getResultIntent());
        // There is one CardAuthData per input value, in input order.
        assertEquals(2, signed.length);
        assertTrue(verifies(signed[0], tbs[0]));
        assertTrue(verifies(signed[1], tbs[1]));
    }

    @Test
    public void mode04AuthenticatesThenSignsTheDataBoundToTheCertificatesKey() throws Exception {
        Activity activity = Robolectric.buildActivity(MynaPortalAppClientActivity.class, request("04", "SHA-256", tbsB64())).setup().get();
        portalAnswers(activity, card);
        portalAnswers(activity, card);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("3", result.getBundleExtra("cardPrintInfoInputSupportBundle").getString("digitalCertificateType"));
        CardAuthData[] signed = CardAuthData.parseFromIntent(result);
        // In mode 04 the signed bytes are the SHA-256 digest of the second payload followed by the
        // card attributes. For "second" that is 32 digest bytes, then the attribute bytes.
        byte[] bound = StandInCard.concat(MessageDigest.getInstance("SHA-256").digest(tbs[1]), card.attributes);
        assertTrue(verifies(signed[1], bound));
    }

    /** Recreated (e.g. turned) while the portal app signs, mode "04" waits for it and returns its result. */
    @Test
    public void mode04RecreatedWhileThePortalAppSignsStillReturnsTheResult() throws Exception {
        ActivityController<MynaPortalAppClientActivity> controller =
                Robolectric.buildActivity(MynaPortalAppClientActivity.class, request("04", "SHA-256", tbsB64())).setup();
        portalAnswers(controller.get(), card);
        // The signing request is captured before recreation, so its request code and intent can be
        // answered on the new instance.
        ShadowActivity.IntentForResult signing = shadowOf(controller.get()).getNextStartedActivityForResult();
        controller.recreate();
        Activity activity = controller.get();
        // The rebuilt activity must not start signing again; it waits for the pending result
        // instead.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The result is delivered straight to the new instance, as Android returns a result to a
        // recreated activity.
        shadowOf(activity).callOnActivityResult(signing.requestCode, Activity.RESULT_OK, PortalAppStandIn.answer(signing.intent, card));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("3", result.getBundleExtra("cardPrintInfoInputSupportBundle").getString("digitalCertificateType"));
        byte[] bound = StandInCard.concat(MessageDigest.getInstance("SHA-256").digest(tbs[1]), card.attributes);
        assertTrue(verifies(CardAuthData.parseFromIntent(result)[1], bound));
    }

    /** A mode other than "02" or "04" ends the activity with 99999. */
    @Test
    public void anUnknownModeGives99999() {
        Activity activity = Robolectric.buildActivity(MynaPortalAppClientActivity.class, request("03", "SHA-256", "AA==")).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(99999, shadowOf(activity).getResultIntent().getIntExtra("libResultCode", 0));
    }

    @Test
    public void badRequestsAndAMissingPortalAppGiveTheirCodes() {
        // 69 values are past what the activity accepts, which gives 12010.
        String[] tooMany = new String[69];
        java.util.Arrays.fill(tooMany, "AA==");
        // Each case builds its own activity: no values, too many values, an empty value, SHA-1 and
        // a null mode.
        Object[][] cases = {{request("02", "SHA-256"), 12009}, {request("02", "SHA-256", tooMany), 12010},
                {request("02", "SHA-256", "AA==", ""), 12011}, {request("02", "SHA-1", "AA=="), 12005},
                {request(null, "SHA-256", "AA=="), 99999}};
        for (Object[] c : cases) {
            Activity activity = Robolectric.buildActivity(MynaPortalAppClientActivity.class, (Intent) c[0]).setup().get();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            assertEquals(c[1], shadowOf(activity).getResultIntent().getIntExtra("libResultCode", 0));
        }
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, which
        // leaves the portal app absent. It stays on for the rest of the test, so it comes after
        // the table.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Robolectric.buildActivity(MynaPortalAppClientActivity.class, request("02", "SHA-256", "AA==")).setup().get();
        assertEquals(20000, shadowOf(activity).getResultIntent().getIntExtra("libResultCode", 0));
    }
}
