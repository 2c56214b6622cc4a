/*
 * Robolectric tests for the Settings tab's WebView and the app-scheme commands its links carry,
 * run from login against the backend stub's pages. Robolectric's WebView loads nothing, so Engine
 * does that part: the app calls loadUrl, the test calls Engine.load, which fetches the recorded
 * URL over HTTP with the recorded headers and kept cookies, pushes a history entry and calls the
 * app's onPageFinished. Link taps go first to the app's shouldOverrideUrlLoading, and Engine loads
 * the target only when the app declines it. Engine's page and url describe the last successful
 * load, so link, tap and chooseFile need a load first.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.AccountManager;
import jp.brinefen.app.AppSession;
import jp.brinefen.app.R;
import app.verify.ConfigHolderProvider;
import app.verify.StringPair;
import jpki.JpkiClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Settings tab (WebViewFragment, J16) and its app-scheme commands (CommandRouter), from the app's
 * start against the backend stand-in's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsWebViewTest {

    /**
     * Replaced in setUp before each test and closed afterwards.
     */
    private AppSession session;
    /**
     * Set by openSettings or by the test-host test, then used by settingsTab and pressBack.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        session = new AppSession().grantPermissions();
        // A user who allows each request has also allowed drawing over other apps.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Plays the part of the WebView's engine, which Robolectric leaves out: it fetches what the app
     * asked the WebView to load (with the app's headers), keeps the page history, and hands link
     * taps, load errors and the file input to the app's clients the way a WebView does.
     */
    static final class Engine {
        final WebView web;
        final ShadowWebView shadow;
        /**
         * An in-memory cookie store kept for the Engine's lifetime, so cookies set by one page are
         * sent with the next fetch.
         */
        final CookieManager cookies = new CookieManager();
        /**
         * url and page hold the last successful load; a failed load sets page to null and leaves
         * url as it was.
         */
        String url, page;

        Engine(WebView web) {
            this.web = web;
            this.shadow = shadowOf(web);
        }

        WebViewClient client() {
            // The WebViewClient the app set on the view, which receives the callbacks a WebView
            // would make.
            return shadow.getWebViewClient();
        }

        /** Loads what the app last handed to loadUrl; a connection that fails goes to onReceivedError. */
        String load() {
            // The URL the app last passed to loadUrl, including an error page or a reload that the
            // app started.
            String next = shadow.getLastLoadedUrl();
            try {
                page = fetch(next, shadow.getLastAdditionalHttpHeaders());
            } catch (IOException e) {
                page = null;
                // A failed connection is reported to the app as ERROR_CONNECT, leaving the app to
                // decide what to load next.
                client().onReceivedError(web, request(next), new WebResourceError() {
                    public int getErrorCode() {
                        return WebViewClient.ERROR_CONNECT;
                    }

                    public CharSequence getDescription() {
                        return "net::ERR_CONNECTION_CLOSED";
                    }
                });
                return null;
            }
            // url, the history entry and onPageFinished are updated only after a successful fetch,
            // so Back and the app's handlers see the same page as Engine.
            url = next;
            shadow.pushEntryToHistory(url);
            client().onPageFinished(web, url);
            return page;
        }

        String fetch(String address, Map<String, String> headers) throws IOException {
            String asset = "file:///android_asset/";
            // Asset pages are read from the APK's assets, without headers or cookies.
            if (address.startsWith(asset)) {
                return read(web.getContext().getAssets().open(address.substring(asset.length())));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            if (headers != null) {
                // Sends the headers the app gave to loadUrl, such as the Authorization bearer
                // token.
                headers.forEach(c::setRequestProperty);
            }
            // CookieManager returns the stored cookies as header name to values; each value is
            // added as a request property.
            cookies.get(URI.create(address), Map.of()).forEach((k, v) -> v.forEach(x -> c.addRequestProperty(k, x)));
            // Calling getResponseCode completes the request, so the response headers can be stored
            // as cookies before the body is read.
            c.getResponseCode();
            cookies.put(URI.create(address), c.getHeaderFields());
            // For a status of 400 or more, getInputStream throws, so the body is read from the
            // error stream; an error page is returned rather than treated as a failed connection.
            return read(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream());
        }

        List<String> links() {
            List<String> hrefs = new ArrayList<>();
            // Captures every double-quoted href in page order; single-quoted or unquoted hrefs are
            // not found.
            Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
            while (m.find()) {
                hrefs.add(m.group(1));
            }
            return hrefs;
        }

        /** The link of the shown page whose href contains part. */
        String link(String part) {
            for (String href : links()) {
                if (href.contains(part)) {
                    // A relative href is resolved against the current url: with url
                    // ".../my.service.example/settings", href "notices" becomes
                    // ".../my.service.example/notices".
                    return href.contains("://") ? href : URI.create(url).resolve(href).toString();
                }
            }
            // Fails the test here instead of returning null, and prints the page to show what was
            // there.
            throw new AssertionError("no link with " + part + " in " + page);
        }

        /** Taps a link: the app may take it; otherwise the WebView loads it. Returns whether the app took it. */
        boolean tap(String part) {
            String target = link(part);
            // A true result means the app handled the link itself (a browser or a command); on
            // false, Engine loads the link as a WebView would.
            boolean taken = client().shouldOverrideUrlLoading(web, request(target));
            if (!taken) {
                web.loadUrl(target);
                load();
            }
            // Runs the work the app posted in response to the tap before the test checks its
            // results.
            AppSession.settle();
            return taken;
        }

        /** Taps the page's file input; returns what the chooser hands back to the page. */
        boolean chooseFile(ValueCallback<Uri[]> callback) {
            assertTrue(page.contains("type=\"file\""));
            return shadow.getWebChromeClient().onShowFileChooser(web, callback, new WebChromeClient.FileChooserParams() {
                public int getMode() {
                    return MODE_OPEN;
                }

                public String[] getAcceptTypes() {
                    return new String[]{"image/*"};
                }

                public boolean isCaptureEnabled() {
                    return false;
                }

                public CharSequence getTitle() {
                    return null;
                }

                public String getFilenameHint() {
                    return null;
                }

                public Intent createIntent() {
                    return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                }
            });
        }

        /**
         * A main-frame GET made by a user gesture, with no headers, as a link tap produces.
         */
        static WebResourceRequest request(String url) {
            return new WebResourceRequest() {
                public Uri getUrl() {
                    return Uri.parse(url);
                }

                public boolean isForMainFrame() {
                    return true;
                }

                public boolean isRedirect() {
                    return false;
                }

                public boolean hasGesture() {
                    return true;
                }

                public String getMethod() {
                    return "GET";
                }

                public Map<String, String> getRequestHeaders() {
                    return new HashMap<>();
                }
            };
        }

        static String read(InputStream in) throws IOException {
            // The stream is closed even when reading fails, and the body is decoded as UTF-8.
            try (InputStream i = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                i.transferTo(out);
                return out.toString("UTF-8");
            }
        }
    }

    /** Logs in and opens the Settings tab; its page is not loaded yet. */
    private Engine openSettings() throws Exception {
        activity = session.loginToHome();
        // loginToHome leaves the Home tab shown; the Settings tab is opened from there.
        return settingsTab();
    }

    private Engine settingsTab() {
        // Each call wraps the tab's WebView in a new Engine, with an empty cookie store and no
        // loaded page.
        activity.findViewById(R.id.navigation_settings).performClick();
        AppSession.settle();
        assertTrue(session.shown(R.id.browserFragment));
        return new Engine(activity.findViewById(R.id.web_view));
    }

    private void pressBack() {
        // Sends both the key-down and key-up halves of a Back press through the activity's normal
        // dispatch.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppSession.settle();
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog exists or the latest one was dismissed; otherwise the text of its
        // message view.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theTabShowsTheAccountsPageAndBackWalksItsHistory() throws Exception {
        Engine web = openSettings();
        // The app loads url_settings_web_view and adds the account's bearer token as an
        // Authorization header.
        assertEquals(activity.getString(R.string.url_settings_web_view), web.shadow.getLastLoadedUrl());
        assertEquals("Bearer " + AccountManager.Companion.getInstance(null).getToken(),
                web.shadow.getLastAdditionalHttpHeaders().get("Authorization"));
        assertTrue(web.load().contains("Demo User 050-1234-5678"));

        // The notices link is not one the app takes, so Engine loads it in the view.
        assertFalse(web.tap("notices"));
        assertTrue(web.url.endsWith("/notices"));
        // Back steps back in the page's history and stays on the tab.
        pressBack();
        // One goBack call shows Back was handled by the WebView's history and not by the activity.
        assertEquals(1, web.shadow.getGoBackInvocations());
        assertTrue(session.shown(R.id.browserFragment));
        assertTrue(web.web.getUrl().endsWith("/settings"));
        // With no history left, Back goes on to the app's own handling: the back stack that the
        // login left (LoginFragment added LoadingFragment to it), then Home.
        pressBack();
        pressBack();
        // Still one, so the two later presses went to the app's own back handling and not to the
        // WebView.
        assertEquals(1, web.shadow.getGoBackInvocations());
        assertTrue(session.shown(R.id.menu_call));
    }

    @Test
    public void aPageThatFailsToLoadShowsTheErrorPageWhoseRetryLinkReloads() throws Exception {
        Engine web = openSettings();
        web.load();
        // With webDown set, the stub fails web page requests, so the next load reports an error
        // and the app loads its error asset.
        session.backend.webDown = true;
        assertFalse(web.tap("notices"));
        assertEquals("file:///android_asset/error.html", web.shadow.getLastLoadedUrl());
        String retry = activity.getString(R.string.url_scheme_error_retry);
        // The error page carries a retry link built from url_scheme_error_retry.
        assertTrue(web.load().contains(retry));

        session.backend.webDown = false;
        // The app takes the retry link itself and reloads the page that failed, which is notices.
        assertTrue(web.tap(retry));
        assertTrue(web.shadow.getLastLoadedUrl().endsWith("/my.service.example/notices"));
        assertTrue(web.load().contains("notices"));
    }

    @Test
    public void faqAndPrivacyLinksOpenTheBrowser() throws Exception {
        Engine web = openSettings();
        web.load();
        ShadowActivity shadow = shadowOf(activity);
        for (String link : new String[]{"/faq/", "/privacy"}) {
            assertTrue(web.tap(link));
            Intent browser = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // Each browser intent carries the link's absolute form, as link resolves it.
            assertEquals(web.link(link), browser.getDataString());
        }
    }

    @Test
    public void theFileInputOpensTheImageChooserAndHandsThePickToThePage() throws Exception {
        Engine web = openSettings();
        web.load();
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        // The app accepts the file input and starts the chooser for a result; the picked Uri comes
        // back through the activity result.
        assertTrue(web.chooseFile(picked::set));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals("image/*", chooser.intent.getType());

        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The page's callback receives an array holding just the one picked Uri.
        assertArrayEquals(new Uri[]{image}, picked.get());
    }

    @Test
    public void resetAccountsLogsOutAndShowsTheLoginForm() throws Exception {
        Engine web = openSettings();
        web.load();
        // The reset_accounts command logs out: the Twilio token is deleted on the stub, and the
        // stored token and saved credentials are cleared.
        assertTrue(web.tap("reset_accounts"));
        AppSession.waitFor(() -> session.shown(R.id.login_login));
        assertTrue(session.backend.requests().contains("DELETE /api/twilio_token"));
        AccountManager accounts = AccountManager.Companion.getInstance(null);
        assertTrue(accounts.getToken().isEmpty());
        assertFalse(accounts.hasSavedCredentials());
    }

    @Test
    public void showAlertShowsTheMessageAfterTheSeparator() throws Exception {
        Engine web = openSettings();
        web.load();
        assertTrue(web.tap("show_alert"));
        AppSession.waitFor(() -> dialogMessage() != null);
        assertEquals("05012345678", dialogMessage());
    }

    /** A show_alert command with nothing after it shows an empty alert. */
    @Test
    public void showAlertWithNothingAfterItShowsAnEmptyAlert() throws Exception {
        Engine web = openSettings();
        web.load();
        // The bare command has no separator, so the alert's message is empty.
        assertTrue(web.client().shouldOverrideUrlLoading(web.web, Engine.request("subline://show_alert")));
        AppSession.waitFor(() -> dialogMessage() != null);
        assertEquals("", dialogMessage());
    }

    @Test
    public void mynumberFetchesTheSdkTokenAndStartsVerification() throws Exception {
        // Set before login so the stub hands out this endpoint and key when the app asks for the
        // liquid token.
        session.backend.sdkEndpoint = "https://127.0.0.1:18443/";
        session.backend.sdkKey = "sdk-key";
        Engine web = openSettings();
        web.load();
        assertTrue(web.tap("mynumber"));
        ShadowActivity shadow = shadowOf(activity);
        AppSession.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The verification flow begins with the terms activity, started with the JpkiClient
        // request code and its terms settings.
        assertEquals(JpkiClient.REQUEST_SESSION, started.requestCode);
        assertEquals("asia.liquidinc.ekyc.applicant.termsofuse.TermsOfUseActivity", started.intent.getComponent().getClassName());
        assertNotNull(started.intent.getSerializableExtra(JpkiClient.EXTRA_TERMS_SETTINGS));
        // The SDK's API info: the endpoint and the applicant's token that the backend handed out.
        StringPair api = ConfigHolderProvider.getInstance().config;
        assertEquals("https://127.0.0.1:18443/", api.firstValue);
        assertEquals(AccountManager.Companion.getInstance(null).getLiquidToken(), api.secondValue);
        // The applicant id the stub holds for the account is stored by the account manager.
        assertEquals(session.account.applicantId, AccountManager.Companion.getInstance(null).getApplicantId());
        assertTrue(session.backend.requests().contains("GET /api/liquid_token"));
    }

    @Test
    public void theLoginFormsAccessKeyPutsTheWebViewOnTheTestHost() throws Exception {
        activity = session.launch();
        AppSession.waitFor(() -> session.shown(R.id.login_tap));
        // A long press on login_tap opens a dialog; its button1 opens the access key field used
        // below.
        activity.findViewById(R.id.login_tap).performLongClick();
        AppSession.waitFor(() -> dialogMessage() != null);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppSession.settle();
        ((EditText) activity.findViewById(R.id.login_access_key)).setText("i7888");
        session.login(AppSession.SPACE, AppSession.USER, AppSession.PASSWORD);
        AppSession.waitFor(() -> session.shown(R.id.menu_call));

        Engine web = settingsTab();
        // In test mode the settings URL keeps its path and only swaps the /my.service.example/
        // segment for /test.service.example/.
        assertEquals(activity.getString(R.string.url_settings_web_view).replace("/my.service.example/", "/test.service.example/"),
                web.shadow.getLastLoadedUrl());
        assertTrue(web.load().contains("Settings (test.service.example)"));
    }

    @Test
    public void linkRulesCommandParsingAndTheTestHostSwap() throws Exception {
        Engine web = openSettings();
        web.load();
        String base = activity.getString(R.string.base_url);
        ShadowActivity shadow = shadowOf(activity);
        // The app takes FAQ pages (https only) and pages ending in /privacy to the browser; the web
        // view loads the rest itself.
        Object[][] links = {{"https://www.service.example/faq/E01-001.htm", true}, {"http://www.service.example/faq/", false},
                {base + "web/privacy", true}, {base + "web/privacy/", false}, {base + "web/my.service.example/notices", false}};
        for (Object[] link : links) {
            assertEquals(link[0].toString(), link[1], web.client().shouldOverrideUrlLoading(web.web, Engine.request((String) link[0])));
            // getNextStartedActivity consumes the intent, so each row sees only its own browser
            // start, or null when the app took nothing.
            Intent browser = shadow.getNextStartedActivity();
            assertEquals(link[0].toString(), (Boolean) link[1] ? link[0] : null, browser == null ? null : browser.getDataString());
        }
        // The alert's message is all that follows the one separator after show_alert.
        assertTrue(web.client().shouldOverrideUrlLoading(web.web, Engine.request("subline://show_alert/a:b/c")));
        AppSession.waitFor(() -> dialogMessage() != null);
        assertEquals("a:b/c", dialogMessage());

        // Test mode swaps the host segment, in a path as on a real host; otherwise the URL stays.
        AccountManager accounts = AccountManager.Companion.getInstance(null);
        // createInstance reads the test-mode flag when building the fragment's url argument, so
        // the flag is set before each call and reset afterwards.
        accounts.setAccountTestMode(true);
        assertEquals("https://test.service.example/settings",
                WebViewFragment.WebViewFactory.createInstance("https://my.service.example/settings").requireArguments().getString("url"));
        accounts.setAccountTestMode(false);
        assertEquals("https://my.service.example/settings",
                WebViewFragment.WebViewFactory.createInstance("https://my.service.example/settings").requireArguments().getString("url"));
    }
}
