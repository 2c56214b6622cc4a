/*
 * Runs the identity check from Home through the eKYC SDK's card-reading activity to the check
 * recorded by the backend. setUp points the backend's SDK endpoint at a local SdkServer trusted
 * for this run and reports NFC hardware as present. tearDown stops that server and restores the
 * default SSL socket factory saved in setUp. The test taps Home's positive button, answers the
 * terms activity with RESULT_OK, and steps ChipIdentificationActivity through its screens with the
 * card's PINs. It then hands the SDK the card as a tag intent, returns the SDK's result to main,
 * checks the shown card data and waits for one check on the account.
 */
package jp.brinefen.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.account.AccountManager;
import app.res.ViewIds;
import app.ui.JpkiFragment;
import app.verify.ChipReadingFragment;
import app.verify.ChipScreen;
import app.verify.SharedInstanceProvider;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ChipIdentificationActivity;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipMyNumberCardView;
import standin.card.MyNumberCardStandIn;
import standin.card.ShadowIsoDep;
import stubs.sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's Retry through the SDK's own card read (ChipIdentificationActivity) to the check sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIsoDep.class)
public class MyNumberCardReadTest {
    private AppSession session;
    private SdkServer sdk;
    private SSLSocketFactory sockets;
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        session = new AppSession().grantPermissions();
        session.account.ekycStatus = "0";
        // The default factory is saved before trustThisRun so tearDown can put it back and later
        // tests see the usual HTTPS setup.
        sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        sdk = new SdkServer().start().trustThisRun();
        session.backend.sdkEndpoint = sdk.baseUrl();
        // Both the FEATURE_NFC flag and ShadowNfcAdapter's hardware flag are set, so the SDK
        // activity can get an NFC adapter to enable later.
        shadowOf(session.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
    }

    @After
    public void tearDown() {
        session.close();
        sdk.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
    }

    /**
     * Returns the last added JpkiFragment in the manager's list, or null when none is added; the
     * loop keeps the last match, not the first.
     */
    private JpkiFragment top() {
        JpkiFragment top = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof JpkiFragment && f.isAdded()) top = (JpkiFragment) f;
        }
        return top;
    }

    /**
     * Polls until main has started an activity for result and then consumes it, so successive
     * calls return those starts in order.
     */
    private ShadowActivity.IntentForResult nextStarted() {
        ShadowActivity shadow = shadowOf(main);
        AppSession.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult();
    }

    /**
     * Takes the host's first fragment to be ChipReadingFragment and returns its card view, which
     * may still be null early on.
     */
    private static ChipMyNumberCardView view(ChipIdentificationActivity host) {
        return ((ChipReadingFragment) host.getSupportFragmentManager().getFragments().get(0)).numberCardView;
    }

    /**
     * Asserts that Next is enabled, naming the current screen in the failure message, then taps it
     * and waits for the screen given as after.
     */
    private static void next(ChipMyNumberCardView view, ChipScreen after) {
        assertTrue("Next on " + view.currentScreen, view.nextButton.isEnabled());
        view.nextButton.performClick();
        AppSession.waitFor(() -> view.currentScreen == after);
    }

    @Test
    public void theCardReadOfTheSdkLeadsToTheConfirmationScreen() throws Exception {
        main = (FragmentActivity) session.loginToHome();
        AppSession.waitFor(() -> top() != null && top().getView() != null);
        top().requireView().findViewById(R.id.jpki_positive).performClick();
        ShadowActivity.IntentForResult terms = nextStarted();
        // The applicant id and token the app now holds are registered with the SDK server before
        // the terms result is delivered.
        AccountManager accounts = AccountManager.Companion.getInstance(null);
        sdk.addApplicant(accounts.getApplicantId(), accounts.getLiquidToken());
        // The terms as the SDK leaves them after agreeing (their own run is MyNumberCheckTest's).
        app.verify.SharedHolder3.sharedInstance.status = national.id.chip.MynaResultCode.SUCCESS;
        // Delivers RESULT_OK to main for the terms request; settle then lets the app react and
        // start the card read.
        shadowOf(main).receiveResult(terms.intent, Activity.RESULT_OK, new android.content.Intent());
        AppSession.settle();

        ShadowActivity.IntentForResult read = nextStarted();
        MyNumberCardStandIn card = new MyNumberCardStandIn();
        card.name = "番号　花子";
        card.alternateName = "番号　花子";
        // build runs after the names are set; the test later uses card.signPin, card.fourDigitPin
        // and card.card.
        card.build();
        // Built from the exact intent main started, so the SDK activity receives its extras, and
        // its result can later be matched to read.intent.
        ActivityController<ChipIdentificationActivity> controller = Robolectric.buildActivity(ChipIdentificationActivity.class, read.intent).setup();
        ChipIdentificationActivity host = controller.get();
        shadowOf(NfcAdapter.getDefaultAdapter(host)).setEnabled(true);
        // Besides the guideline screen, the test waits for the shared instance's holder to be done
        // before pressing the first Next.
        AppSession.waitFor(() -> view(host) != null && view(host).currentScreen == ChipScreen.CHIP_READING_GUIDELINE
                && SharedInstanceProvider.getSharedInstance().holder.done);
        ChipMyNumberCardView view = view(host);
        // Screen order is guideline, credential choice, first credential (sign PIN), second
        // credential (four-digit PIN), then the reading explanation, after which the card is
        // presented.
        next(view, ChipScreen.CHIP_SELECT_CREDENTIAL);
        view.selectCredentialView.findViewById(ViewIds.button_1).performClick();
        next(view, ChipScreen.CHIP_INPUT_1ST_CREDENTIAL);
        view.input1stCredentialView.pinInputView.setPinValue(card.signPin);
        next(view, ChipScreen.CHIP_INPUT_2ND_CREDENTIAL);
        view.input2ndCredentialView.pin4View.pinInputView.setPinValue(card.fourDigitPin);
        next(view, ChipScreen.CHIP_READING_EXPLANATION_FIRST);
        // newIntent delivers the card as a discovered tag, as when a card touches the reader;
        // ShadowIsoDep from the class's Config serves the tag.
        controller.newIntent(ShadowIsoDep.tagIntent(card.card));
        AppSession.waitFor(host::isFinishing);
        // The host's result code and intent go back to main as the reply to the read request.
        shadowOf(main).receiveResult(read.intent, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        // The confirmation step is known by jpki_text showing confirm_myna_info on the top
        // JpkiFragment.
        AppSession.waitFor(() -> top() != null && top().getView() != null && main.getString(R.string.confirm_myna_info)
                .equals(((TextView) top().requireView().findViewById(R.id.jpki_text)).getText().toString()));
        String info = ((TextView) top().requireView().findViewById(R.id.myna_info_text)).getText().toString();
        assertTrue(info, info.contains("番号　花子"));
        assertTrue(info, info.contains("1990年1月1日"));
        assertTrue(info, info.contains(main.getString(R.string.sex_female)));
        // A second tap of the positive button sends the check; the wait requires exactly one check
        // on the account.
        top().requireView().findViewById(R.id.jpki_positive).performClick();
        AppSession.waitFor(() -> session.account.mynumberChecks.size() == 1);
        // jpki_last_name must be the part of card.name before its full-width space.
        assertEquals("番号", session.account.mynumberChecks.get(0).getString("jpki_last_name"));
    }
}
