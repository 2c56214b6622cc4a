/*
 * Starts the app through AppSession, logs in from the form or with a saved token, and checks what
 * session.backend received, the token AccountManager holds and which view is shown. Error paths
 * are read from the newest showing dialog. Its message is matched, and its positive button is
 * pressed to return to the form.
 */
package app.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.brinefen.app.AppSession;
import jp.brinefen.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login from the app's start against the backend stand-in (LoadingFragment, LoginFragment, AccountManager.login). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = new AppSession().grantPermissions();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet or the newest one is closed, so waitFor can poll
        // it.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void knownCredentialsLogInSaveTheTokenAndShowHome() throws Exception {
        Activity a = session.loginToHome();
        assertFalse(AccountManager.Companion.getInstance(a).getToken().isEmpty());
        assertTrue(session.backend.requests().contains("GET /api/settings"));
        assertTrue(session.shown(R.id.menu_call));
    }

    @Test
    public void wrongCredentialsShowTheServersErrorAndKeepTheForm() throws Exception {
        session.launch();
        session.login(AppSession.SPACE, AppSession.USER, "wrong");
        AppSession.waitFor(() -> dialogMessage() != null);
        // The server's message is shown as sent, code prefix included.
        assertEquals("[E01-001]The space name, login ID or password is wrong.", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppSession.waitFor(() -> session.shown(R.id.login_login));
        assertTrue(AccountManager.Companion.getInstance(null).getToken().isEmpty());
        // A failed login never reaches the settings request.
        assertFalse(session.backend.requests().contains("GET /api/settings"));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnythingIsSent() throws Exception {
        Activity a = session.launch();
        session.login("", AppSession.USER, AppSession.PASSWORD);
        AppSession.waitFor(() -> dialogMessage() != null);
        assertEquals(a.getString(R.string.require_space), dialogMessage());
        // An empty space name is refused locally, so the backend logged no request at all.
        assertTrue(session.backend.requests().isEmpty());
    }

    @Test
    public void savedCredentialsLogInOnTheNextStartAndAnAuthErrorClearsThem() throws Exception {
        session.loginToHome();
        // Destroying the activity ends this start so the next one can be launched cleanly.
        session.controller.pause().stop().destroy();

        // The next start: a new process with the same storage logs in with the saved token.
        AppSession.resetProcessState();
        session.launch();
        AppSession.waitFor(() -> session.shown(R.id.menu_call));
        // The second start logs in with the saved token through GET /api/token instead of the
        // form.
        assertTrue(session.backend.requests().contains("GET /api/token"));
        session.controller.pause().stop().destroy();

        // The server no longer knows the token: it is cleared and the form shows again.
        session.backend.expireTokens();
        AppSession.resetProcessState();
        Activity a = session.launch();
        AppSession.waitFor(() -> dialogMessage() != null);
        // The token is already cleared while the error dialog shows, before it is dismissed.
        assertTrue(AccountManager.Companion.getInstance(a).getToken().isEmpty());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppSession.waitFor(() -> session.shown(R.id.login_login));
    }

    @Test
    public void theFormsLinksOpenTheBrowser() throws Exception {
        Activity a = session.launch();
        AppSession.waitFor(() -> session.shown(R.id.registration_button));
        int[][] links = {{R.id.registration_button, R.string.url_regist_user},
                {R.id.forget_pass_button, R.string.url_recovery_pass}, {R.id.inquiry_button, R.string.url_send_inquiry}};
        for (int[] link : links) {
            a.findViewById(link[0]).performClick();
            AppSession.settle();
            // getNextStartedActivity consumes each intent, so every loop pass sees the one its own
            // click started.
            Intent browser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(a.getString(link[1]), browser.getDataString());
        }
    }
}
