/*
 * Logs in without pre-granted permissions and answers each request as it appears, checking the
 * order and grouping of the chain. The next request is awaited through the activity's
 * started-for-result queue and answered with a grant; only then is the following one expected.
 * After the last answer, the settings load and the overlay-permission prompt opens the system
 * settings.
 */
package app.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import jp.brinefen.app.AppSession;
import jp.brinefen.app.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After login, PermissionHelper.requestAllPermissions asks for each permission in turn. */
@RunWith(RobolectricTestRunner.class)
public class PermissionChainTest {

    private AppSession session;

    @Before
    public void setUp() throws Exception {
        // Unlike the other tests, no permissions are granted up front, so every step prompts.
        session = new AppSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void eachPermissionIsAskedInTurnThenTheOverlaySettings() throws Exception {
        Activity a = session.launch();
        session.login(AppSession.SPACE, AppSession.USER, AppSession.PASSWORD);
        String[][] order = {
                {Manifest.permission.RECORD_AUDIO},
                {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS},
                {Manifest.permission.READ_CONTACTS},
                {Manifest.permission.BLUETOOTH_CONNECT},
                {Manifest.permission.POST_NOTIFICATIONS}};
        ShadowActivity shadow = shadowOf(a);
        for (String[] expected : order) {
            AppSession.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
            // answerPermissionRequest returns the permissions that were asked for and grants them.
            assertArrayEquals(expected, session.answerPermissionRequest(a, true));
            // Nothing else is asked until this one is answered.
            AppSession.settle();
        }
        // The settings load once the last permission is answered; the overlay prompt follows.
        AppSession.waitFor(() -> session.shown(R.id.menu_call) && ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppSession.settle();
        Intent settings = shadow.getNextStartedActivity();
        // The permission requests also sit in the started-activity queue, so they are skipped to
        // reach the settings intent.
        while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(settings.getAction())) {
            settings = shadow.getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertTrue(session.backend.requests().contains("GET /api/settings"));
    }

    /** Phone-state access granted earlier does not skip the call-answering request. */
    @Test
    public void thePhoneStepStillAsksToAnswerCallsWhenPhoneStateIsGranted() throws Exception {
        shadowOf(session.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        Activity a = session.launch();
        session.login(AppSession.SPACE, AppSession.USER, AppSession.PASSWORD);
        ShadowActivity shadow = shadowOf(a);
        // The microphone is already granted, so the first request is the phone step, still
        // carrying both permissions.
        AppSession.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS},
                session.answerPermissionRequest(a, true));
    }
}
