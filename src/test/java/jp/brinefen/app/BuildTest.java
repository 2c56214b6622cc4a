/*
 * Checks under Robolectric that the app starts as its manifest declares. The runtime's Application
 * is the instance CustomApplication.getInstance() reports, MainActivity answers the launcher
 * intent, and two generated R classes give the same app_name text.
 */
package jp.brinefen.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The manifest and aapt's resource package reach the app as Android hands them on. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void manifestStartsCustomApplicationAndResolvesTheLauncher() {
        Application application = RuntimeEnvironment.getApplication();
        assertSame(application, CustomApplication.getInstance());
        // setPackage limits the query to this app's activities, so get(0) can only be one of them;
        // an empty result would throw here instead of failing the assertion.
        List<ResolveInfo> launcher = application.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName()), 0);
        assertEquals("jp.brinefen.app.MainActivity", launcher.get(0).activityInfo.name);
        assertEquals(application.getString(R.string.app_name), application.getString(app.res2.R.string.app_name));
    }
}
