/*
 * Drives MainActivity's My Number check under Robolectric, from Home's Retry through the SDK's
 * terms and card-read activities to the confirmation screen and the check sent to the backend.
 * Each SDK activity is captured as a started-for-result intent, and its outcome is fed back by
 * hand. The outcome goes into the SDK's singleton holders first (SharedHolder3 for the terms,
 * StateBundleHolder's store for the read), and then the result code reaches MainActivity through
 * receiveResult. AppSession supplies the login, a recording backend and its account, whose
 * requests, status and mynumberChecks the tests assert. Only the first test starts an SdkServer
 * and runs the real terms screen; it saves the default HTTPS socket factory, and tearDown restores
 * it.
 */
package jp.brinefen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;


import app.account.AccountManager;
import app.settings.TermsOfUseSettings;
import app.ui.JpkiFragment;
import app.verify.ChipRequestFactory;
import app.verify.ChipRequestParams;
import app.verify.ConfigHolderProvider;
import app.verify.IdentifyMode;
import app.verify.MyNumberCardType;
import app.verify.RequestBuilder2;
import app.verify.SharedHolder3;
import app.verify.StateBundleHolder;
import app.verify.TermsLoadedBridge;
import app.verify.TermsOfUseFragment;
import asia.liquidinc.ekyc.applicant.termsofuse.TermsOfUseActivity;
import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseContentView;
import jpki.JpkiClient;
import national.id.chip.ChipScanResultCode;
import national.id.chip.MynaResultCode;
import stubs.sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's My Number check: Home's Retry fetches the SDK token and starts the SDK's
 * terms, then its card read, for result on MainActivity. The terms screen runs against the SDK
 * server stand-in; the other results come back as the SDK leaves them (a bare result code, the
 * outcome in its holders: the card read's activity is not in the build yet) and lead to the
 * confirmation screen, the check sent to the backend, and the message by the backend's status.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNumberCheckTest {

    /**
     * The default SDK endpoint the backend hands out; only the test that starts an SdkServer
     * replaces it with that server's address.
     */
    private static final String SDK_ENDPOINT = "https://localhost:18443/";

    /**
     * A fresh session for each test; it is closed in tearDown.
     */
    private AppSession session;
    /**
     * Set by retryFromHome; topScreen, onTop, text and the result helpers all read it, so they
     * must run after login.
     */
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        session = new AppSession().grantPermissions();
        // Every test starts from this status; later asserts on other values show the backend
        // changed it after a check.
        session.account.ekycStatus = "0";
        // The app passes these on to the SDK's config; the first test checks that config's first
        // value against the endpoint.
        session.backend.sdkEndpoint = SDK_ENDPOINT;
        session.backend.sdkKey = "sdk-key";
    }

    @After
    public void tearDown() {
        // The session is closed before the SDK server is stopped.
        session.close();
        // Only the first test sets sdk and sockets, so the other tests skip this.
        if (sdk != null) {
            sdk.stop();
            // Puts back the factory saved before the server started, so what this run set for
            // HTTPS does not reach later tests in the same process.
            HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
        }
    }

    /**
     * Stays null unless a test starts the server; tearDown uses that to decide whether to stop it.
     */
    private SdkServer sdk;
    private SSLSocketFactory sockets;

    /**
     * Runs the terms screen that the front door started, against the SDK server stand-in with the
     * applicant the backend handed out: the page loads, is read to its end, Next agrees; then the
     * screen's result goes back to MainActivity as Android hands it back.
     */
    private void agreeToTerms(ShadowActivity.IntentForResult started) throws Exception {
        // The account singleton already holds the applicant id and token that Retry fetched.
        // Registering them with the server lets it serve this applicant's terms and record the
        // agreement on the returned Applicant.
        AccountManager accounts = AccountManager.Companion.getInstance(null);
        SdkServer.Applicant applicant = sdk.addApplicant(accounts.getApplicantId(), accounts.getLiquidToken());
        // Built from the captured intent, so the screen gets exactly the extras MainActivity put
        // in, such as the terms settings.
        Activity terms = Robolectric.buildActivity(TermsOfUseActivity.class, started.intent).setup().get();
        // The terms fragment is taken as the first fragment of the screen; a different fragment
        // order would make this cast fail.
        TermsOfUseContentView content = ((TermsOfUseFragment) ((FragmentActivity) terms).getSupportFragmentManager()
                .getFragments().get(0)).contentView;
        // The page URL is requested asynchronously, so the test waits for it before driving the
        // WebView.
        AppSession.waitFor(() -> shadowOf(content.webView).getLastLoadedUrl() != null);
        WebView webView = content.webView;
        // Robolectric's WebView loads nothing and calls no client callbacks, so onPageFinished is
        // called by hand with the URL the app asked for.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        ((TermsLoadedBridge) shadowOf(webView).getJavascriptInterface("webViewTermsOfServiceLoaded")).onLoaded();
        AppSession.settle();
        // dispatchOnScrollChanged is not public, so it is called by reflection; it fires the
        // scroll listeners that mark the terms as read to the end, which the Next button needs.
        ReflectionHelpers.callInstanceMethod(webView.getViewTreeObserver(), "dispatchOnScrollChanged");
        content.nextButton.buttonView.performClick();
        // Next finishes the screen asynchronously, after the agreement is sent.
        AppSession.waitFor(terms::isFinishing);
        // The server must hold the agreement before the result is handed on, so a screen that
        // finished without agreeing fails here.
        assertEquals(3, applicant.agreedTermsVersion);
        // Separately built activities do not pass results to each other in Robolectric. The
        // captured result is delivered with the original request intent, which is how
        // receiveResult finds the request code.
        shadowOf(main).receiveResult(started.intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        AppSession.settle();
    }

    /** A text of the screen on top. */
    private String text(int id) {
        // Throws if no JpkiFragment is on top or its view is not created; onTop checks both first.
        return ((TextView) topScreen().requireView().findViewById(id)).getText().toString();
    }

    /**
     * Safe to poll in waitFor before any screen exists, because the null checks run before text is
     * read.
     */
    private boolean onTop(int message) {
        return topScreen() != null && topScreen().getView() != null && main.getString(message).equals(text(R.id.jpki_text));
    }

    /** The JpkiFragment on top (the last one added). */
    private JpkiFragment topScreen() {
        // Keeps overwriting, so the last added JpkiFragment in the manager's list wins; the result
        // is null when none is added.
        JpkiFragment top = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof JpkiFragment && f.isAdded()) {
                top = (JpkiFragment) f;
            }
        }
        return top;
    }

    private ShadowActivity.IntentForResult nextStarted() {
        ShadowActivity shadow = shadowOf(main);
        // Peeking does not consume the intent, so the wait leaves it in place for the get below,
        // which removes it. Each start is returned once, and the next call sees the following one.
        AppSession.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult();
    }

    /** Logs in as an account not yet verified and taps Retry on Home's status dialog. */
    private ShadowActivity.IntentForResult retryFromHome() throws Exception {
        // loginToHome returns the launched activity; every later helper reads it through main.
        main = (FragmentActivity) session.loginToHome();
        // Home shows its status dialog as a JpkiFragment; the wait covers both the fragment being
        // added and its view being created.
        AppSession.waitFor(() -> topScreen() != null && topScreen().getView() != null);
        topScreen().requireView().findViewById(R.id.jpki_positive).performClick();
        return nextStarted();
    }

    /** The terms screen ends as the SDK ends it: its status in its holder, then its result code. */
    private void termsEnd(ShadowActivity.IntentForResult started, MynaResultCode status, int resultCode) {
        // The holder must be set before the result arrives, because MainActivity reads the status
        // from it when the result comes in; the result's data Intent is left empty.
        SharedHolder3.sharedInstance.status = status;
        shadowOf(main).receiveResult(started.intent, resultCode, new Intent());
        AppSession.settle();
    }

    /** The card read ends as the SDK ends it: the read's outcome in the SDK's store, then its code. */
    private void readEnds(ShadowActivity.IntentForResult started, ChipScanResultCode status, String name, int resultCode) {
        // The read's outcome lives in this shared store, and MainActivity reads it on the result.
        RequestBuilder2 store = StateBundleHolder.instance.store;
        store.resultCode = status;
        // The card data is written only for SUCCESS. A SUCCESS with a null name still gets the
        // other fields; the last test uses that to make a success without the card's name.
        if (status == ChipScanResultCode.SUCCESS) {
            store.errorCode = "SE00000";
            store.name = name;
            store.birthDate = "19900101";
            store.address = "東京都千代田区永田町一丁目1番1号";
            store.gender = "2";
        }
        shadowOf(main).receiveResult(started.intent, resultCode, new Intent());
        AppSession.settle();
    }

    /** From Home's Retry through the terms and a successful read to the confirmation screen. */
    private void toConfirmation() throws Exception {
        // The name here uses an ideographic space, which the confirm test expects to see split
        // into family and given name.
        termsEnd(retryFromHome(), MynaResultCode.SUCCESS, Activity.RESULT_OK);
        readEnds(nextStarted(), ChipScanResultCode.SUCCESS, "番号　花子", Activity.RESULT_OK);
        // Waiting on the screen's text, not just on a fragment, makes sure the confirmation screen
        // itself is on top.
        AppSession.waitFor(() -> onTop(R.string.confirm_myna_info));
    }

    @Test
    public void retryStartsTheSdkWithTheTokenAndItsResultsLeadToTheConfirmationScreen() throws Exception {
        // Saved before the server starts, so tearDown can restore the factory.
        sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        sdk = new SdkServer().start().trustThisRun();
        // Points the backend at the running server, so the endpoint the app gives the SDK is one
        // the terms screen can reach.
        session.backend.sdkEndpoint = sdk.baseUrl();
        ShadowActivity.IntentForResult terms = retryFromHome();
        // Retry must fetch a fresh SDK token from the backend before starting the SDK.
        assertTrue(session.backend.requests().contains("GET /api/liquid_token"));
        AccountManager accounts = AccountManager.Companion.getInstance(null);
        assertEquals(session.account.applicantId, accounts.getApplicantId());
        // The SDK's config must carry the backend's endpoint as its first value and the fetched
        // token as its second.
        assertEquals(sdk.baseUrl(), ConfigHolderProvider.getInstance().config.firstValue);
        assertEquals(accounts.getLiquidToken(), ConfigHolderProvider.getInstance().config.secondValue);
        // The first start is the terms session, with the terms settings passed as a serializable
        // extra.
        assertEquals(JpkiClient.REQUEST_SESSION, terms.requestCode);
        assertEquals(JpkiClient.SESSION_ACTIVITY, terms.intent.getComponent().getClassName());
        assertTrue(terms.intent.getSerializableExtra(JpkiClient.EXTRA_TERMS_SETTINGS) instanceof TermsOfUseSettings);

        agreeToTerms(terms);
        ShadowActivity.IntentForResult read = nextStarted();
        assertEquals(JpkiClient.REQUEST_READ, read.requestCode);
        assertEquals(JpkiClient.READ_ACTIVITY, read.intent.getComponent().getClassName());
        // The read's parameters travel as a bundle extra; ChipRequestFactory turns that bundle
        // back into ChipRequestParams for the checks below.
        ChipRequestParams params = ChipRequestFactory.fromBundle(read.intent.getBundleExtra(JpkiClient.EXTRA_ARGUMENTS));
        assertEquals(IdentifyMode.IDENTIFY_ID_CHIP, params.functionType);
        assertEquals(MyNumberCardType.MY_NUMBER_CARD, params.getDocumentType());
        // The read must be started with the forgot-PIN path enabled.
        assertTrue(params.enabledChipForgotPin);

        // This name uses an ordinary space; the screen must show it unchanged.
        readEnds(read, ChipScanResultCode.SUCCESS, "番号 花子", Activity.RESULT_OK);
        AppSession.waitFor(() -> onTop(R.string.confirm_myna_info));
        String info = text(R.id.myna_info_text);
        assertTrue(info, info.contains("番号 花子"));
        // The gender code that readEnds writes must show as the sex_female text.
        assertTrue(info, info.contains(main.getString(R.string.sex_female)));
        // The eight-digit year-month-day birth date must be shown in Japanese year, month and day
        // form, with no leading zeros on month or day.
        assertTrue(info, info.contains("1990年1月1日"));
        // The confirm button must be visible, or the later tests could not tap it.
        assertTrue(topScreen().requireView().findViewById(R.id.jpki_positive).isShown());
    }

    private void tap(int id) {
        // Settling after the click lets the screen's handlers and any backend call run.
        topScreen().requireView().findViewById(id).performClick();
        AppSession.settle();
    }

    @Test
    public void confirmSendsTheCheckAndTheBackendsStatusSaysComplete() throws Exception {
        toConfirmation();
        // The positive button on the confirmation screen sends the check.
        tap(R.id.jpki_positive);
        AppSession.waitFor(() -> onTop(R.string.complete_jpki));
        // Exactly one check is recorded, so confirming must not send twice.
        assertEquals(1, session.account.mynumberChecks.size());
        JSONObject sent = session.account.mynumberChecks.get(0);
        assertEquals("ok", sent.getString("jpki_result"));
        assertEquals(session.account.applicantId, sent.getString("applicant_id"));
        // The ideographic space from toConfirmation splits the card name into family name then
        // given name.
        assertEquals("番号", sent.getString("jpki_last_name"));
        assertEquals("花子", sent.getString("jpki_first_name"));
        assertEquals("19900101", sent.getString("jpki_birthday"));
        assertEquals("東京都千代田区永田町一丁目1番1号", sent.getString("jpki_address"));
        // The status in the account singleton must be the one the backend returned after the
        // check.
        assertEquals("3", AccountManager.Companion.getInstance(null).getEkycStatus());
    }

    /** A card name with no separator is sent whole as the family name, with no given name. */
    @Test
    public void aNameWithoutASeparatorIsSentAsTheFamilyNameOnly() throws Exception {
        termsEnd(retryFromHome(), MynaResultCode.SUCCESS, Activity.RESULT_OK);
        readEnds(nextStarted(), ChipScanResultCode.SUCCESS, "番号花子", Activity.RESULT_OK);
        AppSession.waitFor(() -> onTop(R.string.confirm_myna_info));
        tap(R.id.jpki_positive);
        // Waits on the sent check, not on a screen, since only the name fields matter here.
        AppSession.waitFor(() -> session.account.mynumberChecks.size() == 1);
        JSONObject sent = session.account.mynumberChecks.get(0);
        assertEquals("番号花子", sent.getString("jpki_last_name"));
        // With no separator, the given name is sent as an empty string, not left out.
        assertEquals("", sent.getString("jpki_first_name"));
    }

    @Test
    public void aRefusedCheckAsksToRetryAndTheRetriedCheckIsUnderReview() throws Exception {
        // The status the backend returns once it accepts a check; the retried check below expects
        // it.
        session.account.statusAfterCheck = "6";
        toConfirmation();
        // The backend has moved on to another applicant: it refuses this one's check.
        session.account.applicantId = "ap-other";
        tap(R.id.jpki_positive);
        AppSession.waitFor(() -> onTop(R.string.retry_jpki));
        // A refused check shows retry_jpki and stores the status the backend returned for it.
        assertEquals("8", AccountManager.Companion.getInstance(null).getEkycStatus());

        // Retry on that screen starts a new terms session.
        tap(R.id.jpki_positive);
        ShadowActivity.IntentForResult terms = nextStarted();
        assertEquals(JpkiClient.SESSION_ACTIVITY, terms.intent.getComponent().getClassName());
        // The restarted session must use the applicant id the backend now holds, not the one from
        // the first attempt.
        assertEquals(session.account.applicantId, AccountManager.Companion.getInstance(null).getApplicantId());
        termsEnd(terms, MynaResultCode.SUCCESS, Activity.RESULT_OK);
        readEnds(nextStarted(), ChipScanResultCode.SUCCESS, "番号　花子", Activity.RESULT_OK);
        AppSession.waitFor(() -> onTop(R.string.confirm_myna_info));
        tap(R.id.jpki_positive);
        AppSession.waitFor(() -> onTop(R.string.judging));
        // Both checks are recorded, the refused one included.
        assertEquals(2, session.account.mynumberChecks.size());
        assertEquals("6", AccountManager.Companion.getInstance(null).getEkycStatus());
    }

    @Test
    public void cancelOnTheConfirmationScreenLogsOut() throws Exception {
        toConfirmation();
        // The negative button on the confirmation screen logs out instead of sending the check.
        tap(R.id.jpki_negative);
        AppSession.waitFor(main::isFinishing);
        // Logout deletes the Twilio token on the backend, clears the saved token and restarts
        // MainActivity, and no check is sent.
        assertTrue(session.backend.requests().contains("DELETE /api/twilio_token"));
        assertEquals("", AccountManager.Companion.getInstance(null).getToken());
        assertTrue(session.account.mynumberChecks.isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The dialog MainActivity shows: its title and its message. */
    private static String[] dialog() {
        // The latest dialog may be one already dismissed, so it counts only while showing; null
        // lets assertDialog poll for a new one.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        // The title is looked up by appcompat's alertTitle id, since MainActivity's dialogs are
        // appcompat AlertDialogs.
        return new String[]{((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString(),
                ((TextView) d.findViewById(android.R.id.message)).getText().toString()};
    }

    private void assertDialog(int title, int message) {
        AppSession.waitFor(() -> dialog() != null);
        assertEquals(main.getString(title), dialog()[0]);
        assertEquals(main.getString(message), dialog()[1]);
        // Dismissing it makes dialog() return null again, so the next assertDialog waits for a new
        // dialog instead of matching this one.
        ShadowDialog.getLatestDialog().dismiss();
        AppSession.settle();
    }

    @Test
    public void theTermsOutcomeLeadsToTheReadTheMaintenanceDialogOrAnNgReportAndARestart() throws Exception {
        // A maintenance outcome with a cancelled result shows the maintenance dialog and sends no
        // check.
        termsEnd(retryFromHome(), MynaResultCode.MAINTENANCE, Activity.RESULT_CANCELED);
        assertDialog(R.string.maintenance, R.string.maintenance_announce);
        assertTrue(session.account.mynumberChecks.isEmpty());

        // Starts the next session through JpkiClient directly, since the dismissed dialog leaves
        // no Retry to tap.
        JpkiClient.Companion.get(main).startSession(new jpkirequest.SessionRequest.Builder().build(), main);
        // A user cancel is reported as an ng check with an empty name, then MainActivity restarts.
        termsEnd(nextStarted(), MynaResultCode.USER_CANCEL, Activity.RESULT_CANCELED);
        AppSession.waitFor(() -> session.account.mynumberChecks.size() == 1);
        JSONObject sent = session.account.mynumberChecks.get(0);
        assertEquals("ng", sent.getString("jpki_result"));
        assertEquals("", sent.getString("jpki_last_name"));
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMaintenanceDialogsLogoutEndsOnTheLoginFormOfTheRestartedApp() throws Exception {
        termsEnd(retryFromHome(), MynaResultCode.MAINTENANCE, Activity.RESULT_CANCELED);
        AppSession.waitFor(() -> dialog() != null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        AppSession.waitFor(main::isFinishing);
        // Builds the restarted MainActivity from its intent into session.controller, so
        // session.shown looks at the new activity.
        session.controller = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AppSession.waitFor(() -> session.shown(R.id.login_login));
        // The saved token must be empty after the logout.
        assertEquals("", AccountManager.Companion.getInstance(null).getToken());
    }

    @Test
    public void theReadsOutcomeLeadsToItsDialogOrAnNgReportAndARestart() throws Exception {
        termsEnd(retryFromHome(), MynaResultCode.SUCCESS, Activity.RESULT_OK);
        // A forgotten PIN shows its own dialog and sends nothing.
        readEnds(nextStarted(), ChipScanResultCode.IC_CHIP_FORGOT_PIN, null, Activity.RESULT_CANCELED);
        assertDialog(R.string.forgot_pin_error, R.string.check_admin_other);
        // Locked and expired chips share one dialog; each pass starts a new read, because a
        // dismissed dialog starts none.
        ChipScanResultCode[] chip = {ChipScanResultCode.IC_CHIP_LOCKED, ChipScanResultCode.IC_CHIP_EXPIRED};
        for (ChipScanResultCode status : chip) {
            JpkiClient.Companion.get(main).startRead(new jpkirequest.ReadRequest.Builder().build(), main);
            readEnds(nextStarted(), status, null, Activity.RESULT_CANCELED);
            assertDialog(R.string.chip_error, R.string.check_admin_other);
        }
        JpkiClient.Companion.get(main).startRead(new jpkirequest.ReadRequest.Builder().build(), main);
        readEnds(nextStarted(), ChipScanResultCode.MAINTENANCE, null, Activity.RESULT_CANCELED);
        assertDialog(R.string.maintenance, R.string.maintenance_announce);
        // None of the outcomes above sends a check to the backend.
        assertTrue(session.account.mynumberChecks.isEmpty());

        // A success that came without the card's data can't be confirmed: it is reported as ng.
        JpkiClient.Companion.get(main).startRead(new jpkirequest.ReadRequest.Builder().build(), main);
        // SUCCESS with a null name: the store keeps the other fields but has no name to confirm.
        readEnds(nextStarted(), ChipScanResultCode.SUCCESS, null, Activity.RESULT_OK);
        AppSession.waitFor(() -> session.account.mynumberChecks.size() == 1);
        assertEquals("ng", session.account.mynumberChecks.get(0).getString("jpki_result"));
        assertTrue(main.isFinishing());
    }
}
