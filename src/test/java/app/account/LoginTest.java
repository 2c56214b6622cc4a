package app.account;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.brinefen.app.AppSession;
import jp.brinefen.app.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void knownCredentialsLogInSaveTheTokenAndShowHome() throws Exception {
        Activity a = session.loginToHome();
        assertFalse(AccountManager.Companion.getInstance(a).getToken().isEmpty());
        assertTrue(session.backend.requests().contains("GET /api/settings"));
        assertTrue(session.shown(R.id.menu_call));
    }
}
