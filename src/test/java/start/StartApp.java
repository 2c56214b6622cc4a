/*
 * Starts the app under Robolectric as a launcher, not as a check. It resolves the package's
 * MAIN/LAUNCHER activity, builds it with the launch intent and runs the main looper for a while.
 * Then it optionally logs in, prints every visible text and writes a PNG of the window. One
 * AppSession is created before the activity, so its backend address and account can be printed.
 * The same session drives the optional login and is closed at the end.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;

/**
 * The app's start command (./start.sh): Robolectric creates the manifest's Application, then this
 * starts the activity that the manifest's MAIN/LAUNCHER intent resolves to, writes a screenshot to
 * target/screenshots/start.png and prints the texts on the screen. Not part of the test run.
 * The backend stand-in runs on the base URL's port with one account, whose credentials are printed;
 * with -Dstart.login=true the run logs in with them (permissions allowed) and shows Home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Restricting the intent to the app's package keeps other packages' activities out. When
        // several resolve, the first is used.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            fail("the manifest names no MAIN/LAUNCHER activity");
        }
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> type;
        try {
            // asSubclass throws ClassCastException if the class is not an Activity. Only a class
            // absent from the classpath becomes a fail.
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            fail("the launcher activity " + name + " is not in the build");
            // fail throws, but this return lets the compiler see that type is assigned below.
            return;
        }
        jp.brinefen.app.AppSession session = new jp.brinefen.app.AppSession();
        System.out.println("Backend stand-in: " + session.backend.baseUrl() + " (space " + session.SPACE
                + ", login ID " + session.USER + ", password " + session.PASSWORD + ")");
        launch.setClassName(app, name);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // start.settle sets the number of rounds, 20 by default. Each round idles the main looper
        // for 100 ms, so the default gives 2 seconds of app time.
        for (int i = 0; i < Integer.getInteger("start.settle", 20); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        if (Boolean.getBoolean("start.login")) {
            session.grantPermissions();
            // The session is pointed at the activity built here, so the login runs on it.
            session.activity = activity;
            session.login(session.SPACE, session.USER, session.PASSWORD);
            // The call menu showing marks the Home screen as reached.
            jp.brinefen.app.AppSession.waitFor(() -> session.shown(jp.brinefen.app.R.id.menu_call));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Started: " + name);
        System.out.println("Texts on the screen:");
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String t : texts) {
            System.out.println("  " + t);
        }
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, "start.png");
        writeScreenshot(root, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        session.close();
    }

    public static void collectTexts(View v, List<String> out) {
        // An invisible or gone view is skipped with its whole subtree, so its children are never
        // visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            // A non-empty text is taken first. Otherwise a non-empty hint is printed in brackets,
            // so an empty field hinted Name prints [Name].
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (h != null && h.length() > 0) {
                out.add("[" + h + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are visited depth first in index order, so texts print in layout tree
            // order.
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    public static void writeScreenshot(View root, File png) throws Exception {
        int w = 480, h = 800;
        // EXACTLY specs and an explicit layout force the window to 480 by 800 pixels whatever the
        // screen config, to match the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
