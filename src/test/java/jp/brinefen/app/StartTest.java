/*
 * Checks that a fresh install's launcher activity comes up on the login form with its three fields
 * and the login button labelled from the app's resources.
 */
package jp.brinefen.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A fresh install starts on the login form: no saved credentials, so LoadingFragment opens LoginFragment. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheLoginForm() throws Exception {
        // Clears process-wide state from earlier tests, so no saved login skips the form.
        AppSession.resetProcessState();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The activity is found from the manifest's launcher filter, not named in the test; the
        // first match is used.
        String name = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
        launch.setClassName(app, name);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        // Ten idles of 100 ms move the main looper clock on one second in all, so delayed posts on
        // the way to the login form have run.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // Looked up on the activity, so the login fragment's views must be attached to it.
        EditText space = activity.findViewById(R.id.login_space);
        EditText loginId = activity.findViewById(R.id.login_id);
        EditText password = activity.findViewById(R.id.login_password);
        Button login = activity.findViewById(R.id.login_login);
        assertNotNull(space);
        assertNotNull(loginId);
        assertNotNull(password);
        // Each hint and the button text must match the app's own strings, so a wrong layout or
        // string id fails here.
        assertEquals(app.getString(R.string.login_space_hint), space.getHint().toString());
        assertEquals(app.getString(R.string.login_id_hint), loginId.getHint().toString());
        assertEquals(app.getString(R.string.login_password_hint), password.getHint().toString());
        assertEquals(app.getString(R.string.login_button), login.getText().toString());
    }
}
