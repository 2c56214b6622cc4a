/*
 * Follows a tel: link from outside into the app after the app's process has ended. The package
 * manager picks the activity that takes the link, and that activity, started with the link, must
 * forward it to MainActivity and finish. MainActivity, started with the forwarded intent, must
 * land on the Dial tab with the number filled in and show a dialog whose message begins with it.
 */
package jp.brinefen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tel: link from another app (J18): IntentHookActivity forwards it to MainActivity, which opens Dial with the number. */
@RunWith(RobolectricTestRunner.class)
public class IntentHookTest {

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
    public void aTelLinkOpensTheDialTabWithTheNumber() throws Exception {
        // Logged in once, so the credentials are saved; then the app's process ends.
        session.loginToHome();
        // The first MainActivity is taken fully through pause, stop and destroy before the process
        // state is reset, so nothing of it carries into the forwarded run.
        session.controller.pause().stop().destroy();
        AppSession.resetProcessState();

        // Android picks the activity whose filter takes the link, for VIEW and DIAL alike.
        Intent link = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0312345678")).addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(session.app.getPackageName());
        // The hook's class name comes from resolution rather than being written out, so the test
        // follows whatever the manifest declares; get(0) throws if no activity takes the link.
        String hook = session.app.getPackageManager().queryIntentActivities(link, 0).get(0).activityInfo.name;
        assertEquals(hook, session.app.getPackageManager().queryIntentActivities(
                new Intent(link).setAction(Intent.ACTION_VIEW), 0).get(0).activityInfo.name);
        // setClassName makes the link explicit for the resolved activity, as the system delivers
        // it.
        link.setClassName(session.app, hook);
        Activity hookActivity = Robolectric.buildActivity(Class.forName(hook).asSubclass(Activity.class), link).setup().get();

        Intent forwarded = shadowOf(hookActivity).getNextStartedActivity();
        // The hook must finish itself once it has forwarded the link.
        assertTrue(hookActivity.isFinishing());
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("tel:0312345678", forwarded.getDataString());
        assertEquals(Intent.ACTION_DIAL, forwarded.getAction());
        assertTrue(forwarded.hasCategory(Intent.CATEGORY_DEFAULT));

        session.controller = Robolectric.buildActivity(MainActivity.class, forwarded).setup();
        session.activity = session.controller.get();
        // The tab and the dialog may appear in either order, so both are polled together.
        AppSession.waitFor(() -> session.shown(R.id.menu_dial) && ShadowDialog.getLatestDialog() != null);
        assertEquals("0312345678", ((TextView) session.activity.findViewById(R.id.dial_number)).getText().toString());
        Dialog ask = ShadowDialog.getLatestDialog();
        // Only the start of the message is checked: it must begin with the number, and the rest of
        // the text is left free.
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().startsWith("0312345678"));
    }
}
