/*
 * Runs a local HTTP server whose single context sends every request through handle, which logs it,
 * serves seeded files on GET and otherwise hands off to route, which dispatches on the path.
 * Logging in with a space, user and password from a seeded account gives back a random token, and
 * every api path other than the login then needs that token as "Bearer". Seeding methods and
 * request handling share the accounts, tokens, files and request log under the server's own lock,
 * so a run can seed accounts and read requests() while the app is calling. The constructor holds a
 * per-port lock file and retries the bind every 100 ms until the port is free, giving up on the
 * 601st failure, and stop() releases that lock.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the phone app's HTTP backend (the server behind R.string.base_url and the
 * R.string.url_* paths), which can't be had. It runs on this machine, keeps its accounts, tokens,
 * settings, call history, recordings, address book and favourites in memory, and answers every
 * endpoint that the app calls from that state, as JSON in the shapes that the app builds and parses.
 * A run fills it through the seed methods (addAccount, addHistory, addMember, ...), then the app
 * talks to it over HTTP. Errors answer {"error_code", "error_message"}; 401 means the token or the
 * credentials are not known.
 */
public final class BackendServer {

    /** One login: a space, a user and the data that the user sees. */
    public static final class Account {
        public final String space, user, password;
        public final JSONObject profile;
        public final List<JSONObject> inbound = new ArrayList<>();
        public final List<JSONObject> history = new ArrayList<>();
        public final List<JSONObject> members = new ArrayList<>();
        public final List<JSONObject> cloud = new ArrayList<>();
        public final List<String> recordRequests = new ArrayList<>();
        /** ApplyStatus code: "3" is complete; "0" asks the user to verify with the card. */
        public String ekycStatus = "3";
        /** The status that an accepted My Number check leaves: "3" complete, "6" under review. */
        public String statusAfterCheck = "3";
        public String selectedIbCode = "";
        public int unread;
        public String deviceToken;
        public String twilioToken;
        public String applicantId;
        public final List<JSONObject> mynumberChecks = new ArrayList<>();

        Account(String space, String user, String password, JSONObject profile) {
            this.space = space;
            this.user = user;
            this.password = password;
            this.profile = profile;
        }
    }

    private final HttpServer server;
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int serial = 1000;
    /** What url_liquid_token hands out: the SDK server's address and key. */
    public String sdkEndpoint = "", sdkKey = "";
    /** When set, url_liquid_token answers {"error_message":"maintenance"}. */
    public boolean maintenance;
    /** When set, the web pages' host can't be reached: web/* connections close without an answer. */
    public boolean webDown;

    /** Held while the port is bound, so that runs on this machine take the port in turn. */
    private final java.nio.channels.FileChannel lockFile;
    private final java.nio.channels.FileLock portLock;

    public BackendServer(int port) throws IOException {
        lockFile = java.nio.channels.FileChannel.open(java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"),
                "backend-stand-in-" + port + ".lock"), java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE);
        portLock = lockFile.lock();
        HttpServer bound = null;
        for (int tries = 0; bound == null; tries++) {
            try {
                bound = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                if (tries == 600) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
        }
        server = bound;
        server.createContext("/", this::handle);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        try {
            portLock.release();
            lockFile.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Each request as "METHOD /path?query", in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- seeding ----

    public synchronized Account addAccount(String space, String user, String password, String name, String number) {
        JSONObject profile = new JSONObject();
        try {
            profile.put("ac_code", "ac" + (++serial));
            profile.put("ac_icon", baseUrl() + "files/icon_" + serial + ".png");
            profile.put("ac_name", name);
            profile.put("disp_number", number);
            profile.put("number", number.replace("-", ""));
            profile.put("gp_name", space);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Account a = new Account(space, user, password, profile);
        accounts.add(a);
        putFile("files/icon_" + serial + ".png", png(0xff3366cc));
        return a;
    }

    /** An inbound-call setting (ib_action 0 wait, 1 record, 2 disconnect, 3 transfer). */
    public synchronized JSONObject addInbound(Account a, String name, int action) throws JSONException {
        JSONObject s = new JSONObject();
        s.put("ib_code", "ib" + (++serial));
        s.put("ib_name", name);
        s.put("ib_status", a.inbound.isEmpty() ? "1" : "0");
        s.put("ib_timeout", "30");
        s.put("ib_action", String.valueOf(action));
        s.put("ib_msg", "");
        a.inbound.add(s);
        if (a.selectedIbCode.isEmpty()) {
            a.selectedIbCode = s.getString("ib_code");
        }
        return s;
    }

    /** A call in the history; a recorded call gets its recording under rec_url. */
    public synchronized JSONObject addHistory(Account a, Date when, String type, String status, String number,
                                              int duration, boolean recorded) throws JSONException {
        JSONObject h = new JSONObject();
        String code = "h" + (++serial);
        h.put("serial", code);
        h.put("date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when));
        h.put("history_type", type);
        h.put("status", status);
        h.put("my_number", a.profile.getString("number"));
        h.put("my_number_name", a.profile.getString("ac_name"));
        h.put("opponent_number", number);
        h.put("opponent_disp_number", number);
        h.put("duration", String.valueOf(duration));
        h.put("rec_duration", recorded ? String.valueOf(duration) : "0");
        h.put("rec_type", recorded ? "1" : "0");
        h.put("rec_url", recorded ? baseUrl() + "files/rec_" + code : "");
        h.put("notice", "0");
        for (String k : new String[]{"completed_child", "parent", "completed_transfer"}) {
            h.put(k, new JSONObject());
        }
        if (recorded) {
            putFile("files/rec_" + code + ".wav", wav(duration));
        }
        a.history.add(h);
        if ("inbound".equals(type) && !"completed".equals(status)) {
            a.unread++;
        }
        return h;
    }

    public synchronized JSONObject addMember(Account a, String name, String groupCode, String groupName, String number)
            throws JSONException {
        JSONObject m = new JSONObject();
        m.put("serial", "m" + (++serial));
        m.put("name", name);
        m.put("phonetic", name);
        m.put("icon", "");
        m.put("position", "");
        m.put("mail_address", "");
        m.put("client_key", "");
        m.put("group", new JSONObject().put("code", groupCode).put("name", groupName));
        m.put("tag", new JSONArray());
        m.put("favorite", "0");
        m.put("number", new JSONArray().put(new JSONObject().put("number", number).put("name", "").put("display", number)));
        a.members.add(m);
        return m;
    }

    /** A cloud address-book entry (contact_type 1 shared, 2 personal) with its numbers. */
    public synchronized JSONObject addCloud(Account a, int type, String name1, String name2, String phonetic1,
                                            String... numbers) throws JSONException {
        JSONArray phones = new JSONArray();
        for (String n : numbers) {
            phones.put(new JSONObject().put("number", n).put("label", "").put("display", n).put("favorite", "0"));
        }
        JSONObject c = new JSONObject().put("serial", "c" + (++serial)).put("contact_type", String.valueOf(type))
                .put("name1", name1).put("name2", name2).put("phonetic_name1", phonetic1).put("phonetic_name2", "")
                .put("organization_name", "").put("department_name", "").put("group", new JSONArray())
                .put("tag", new JSONArray()).put("postal_addresses", new JSONObject().put("postal_code", "")
                        .put("address1", "").put("address2", "").put("address3", ""))
                .put("phone_numbers", phones).put("mail_addresses", new JSONArray());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        a.cloud.add(c.put("regist_time", now).put("update_time", now).put("initials", initials(c)));
        return c;
    }

    /** The index heading a contact is listed under: the first letter of its phonetic family name. */
    private static String initials(JSONObject c) {
        String p = c.optString("phonetic_name1");
        return p.isEmpty() ? "#" : p.substring(0, p.offsetByCodePoints(0, 1)).toUpperCase(java.util.Locale.ROOT);
    }

    public synchronized void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String method = ex.getRequestMethod();
        String path = uri.getRawPath().replaceFirst("^/+", "");
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        int status;
        Object reply;
        synchronized (this) {
            requests.add(method + " /" + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            if (webDown && path.startsWith("web/")) {
                ex.close();
                return;
            }
            try {
                byte[] file = files.get(path);
                if (file != null && method.equals("GET")) {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "audio/wav", file);
                    return;
                }
                Object[] r = route(ex, method, path, query, body);
                status = (Integer) r[0];
                reply = r[1];
            } catch (JSONException e) {
                status = 400;
                reply = error("E00-400", "bad request: " + e.getMessage());
            }
        }
        if (reply instanceof String) {
            send(ex, status, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object[] route(HttpExchange ex, String method, String path, Map<String, String> q, String body)
            throws JSONException {
        if (path.equals("api/token") && method.equals("POST")) {
            return login(new JSONObject(body));
        }
        if (path.startsWith("web/")) {
            return page(ex, path);
        }
        Account a = authorised(ex);
        if (a == null) {
            return new Object[]{401, error("E01-401", "Your session has expired. Please log in again.")};
        }
        switch (path) {
            case "api/token":
                return ok(new JSONObject().put("ekyc_status", a.ekycStatus));
            case "api/settings":
                if (method.equals("PUT")) {
                    String code = new JSONObject(body).getString("ib_code");
                    for (JSONObject s : a.inbound) {
                        if (s.getString("ib_code").equals(code)) {
                            a.selectedIbCode = code;
                            for (JSONObject o : a.inbound) {
                                o.put("ib_status", o == s ? "1" : "0");
                            }
                            return ok(new JSONObject().put("ib_code", code));
                        }
                    }
                    return new Object[]{404, error("E02-404", "No such inbound setting: " + code)};
                }
                return ok(settings(a));
            case "api/incoming_count":
                if (method.equals("PUT")) {
                    a.unread = 0;
                }
                return ok(new JSONObject().put("count", String.valueOf(a.unread)));
            case "api/history":
                return ok(history(a, q.get("ca_time_from")));
            case "api/address":
                return address(a, method, q, body);
            case "api/favorite":
                return favorite(a, q);
            case "api/twilio_token":
                return twilio(a, method, body);
            case "api/mynumber_check":
                return mynumberCheck(a, new JSONObject(body));
            case "api/liquid_token":
                if (maintenance) {
                    return new Object[]{503, new JSONObject().put("error_message", "maintenance")};
                }
                a.applicantId = "ap" + (++serial);
                return ok(new JSONObject().put("token", token()).put("applicant_id", a.applicantId)
                        .put("liquid_sdk_endpoint", sdkEndpoint).put("liquid_sdk_key", sdkKey));
            default:
                if (path.startsWith("api/record/")) {
                    String number = URLDecoder.decode(URLDecoder.decode(path.substring("api/record/".length()),
                            StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                    a.recordRequests.add(number);
                    return ok(new JSONObject().put("number", number));
                }
                return new Object[]{404, error("E00-404", "Not found: " + path)};
        }
    }

    private Object[] login(JSONObject in) throws JSONException {
        for (Account a : accounts) {
            if (a.space.equals(in.optString("space_name")) && a.user.equals(in.optString("user_id"))
                    && a.password.equals(in.optString("passwd"))) {
                String token = token();
                tokens.put(token, a);
                return ok(new JSONObject().put("token", token).put("ekyc_status", a.ekycStatus));
            }
        }
        return new Object[]{401, error("E01-001", "The space name, login ID or password is wrong.")};
    }

    /** Forgets every token, as a server does when sessions expire. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    private Account authorised(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        return tokens.get(auth.substring("Bearer ".length()));
    }

    private JSONObject settings(Account a) throws JSONException {
        JSONArray setting = new JSONArray();
        for (JSONObject s : a.inbound) {
            setting.put(s);
        }
        JSONArray users = new JSONArray();
        for (Account o : accounts) {
            if (o.space.equals(a.space) && o != a) {
                users.put(o.profile);
            }
        }
        JSONArray groups = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject m : a.members) {
            JSONObject g = m.getJSONObject("group");
            if (!seen.contains(g.getString("code"))) {
                seen.add(g.getString("code"));
                groups.put(g);
            }
        }
        JSONArray pref = new JSONArray();
        String[] names = {"Hokkaido", "Tokyo", "Osaka", "Okinawa"};
        for (int i = 0; i < names.length; i++) {
            pref.put(new JSONObject().put(String.valueOf(i), names[i]));
        }
        if (!files.containsKey("files/logo.png")) {
            putFile("files/logo.png", png(0xff22aa55));
        }
        return new JSONObject()
                .put("profile", a.profile)
                .put("settings", new JSONObject().put("setting", setting))
                .put("account", new JSONObject().put("user", users))
                .put("account_group", groups)
                .put("pref", pref)
                .put("app_settings", new JSONObject().put("collaboration",
                        new JSONObject().put("logo", baseUrl() + "files/logo.png")));
    }

    private JSONObject history(Account a, String from) throws JSONException {
        long fromSec = from == null ? 0 : Long.parseLong(from);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<JSONObject> sorted = new ArrayList<>(a.history);
        sorted.sort((x, y) -> y.optString("date_time").compareTo(x.optString("date_time")));
        JSONArray list = new JSONArray();
        for (JSONObject h : sorted) {
            try {
                if (f.parse(h.getString("date_time")).getTime() / 1000 >= fromSec) {
                    list.put(h);
                }
            } catch (java.text.ParseException e) {
                throw new JSONException(e.getMessage());
            }
        }
        return new JSONObject().put("history", new JSONObject().put("list", list));
    }

    private Object[] address(Account a, String method, Map<String, String> q, String body) throws JSONException {
        if (method.equals("DELETE")) {
            String code = q.get("ct_code");
            if (!a.cloud.removeIf(c -> c.optString("serial").equals(code))) {
                return new Object[]{404, error("E04-404", "No such contact: " + code)};
            }
            return ok(new JSONObject().put("ct_code", code));
        }
        if (method.equals("POST")) {
            JSONObject c = new JSONObject(body);
            // The fields that the edit form marks with "*".
            JSONArray numbers = c.optJSONArray("phone_numbers");
            if (c.optString("name1").isEmpty() || c.optString("phonetic_name1").isEmpty()
                    || numbers == null || numbers.length() == 0 || numbers.getJSONObject(0).optString("number").isEmpty()) {
                return new Object[]{400, error("E04-001", "Enter the name, its reading and a phone number.")};
            }
            c.put("initials", initials(c));
            // The app sends [""] for no tags.
            JSONArray tags = new JSONArray();
            for (int i = 0; c.optJSONArray("tag") != null && i < c.getJSONArray("tag").length(); i++) {
                if (!c.getJSONArray("tag").optString(i).isEmpty()) {
                    tags.put(c.getJSONArray("tag").getString(i));
                }
            }
            c.put("tag", tags);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            String code = c.optString("serial");
            JSONObject old = null;
            for (JSONObject o : a.cloud) {
                if (o.optString("serial").equals(code)) {
                    old = o;
                }
            }
            if (code.isEmpty() || old == null) {
                c.put("serial", "c" + (++serial));
                c.put("regist_time", now);
                a.cloud.add(c);
            } else {
                c.put("regist_time", old.optString("regist_time", now));
                a.cloud.set(a.cloud.indexOf(old), c);
            }
            c.put("update_time", now);
            return ok(new JSONObject().put("ct_code", c.getString("serial")));
        }
        JSONArray members = new JSONArray(), cloud = new JSONArray();
        for (JSONObject m : a.members) {
            members.put(m);
        }
        // In reading order, so that contacts with the same initials arrive together.
        List<JSONObject> sorted = new ArrayList<>(a.cloud);
        sorted.sort(java.util.Comparator.comparing(c -> c.optString("phonetic_name1") + c.optString("phonetic_name2")));
        for (JSONObject c : sorted) {
            cloud.put(c);
        }
        return ok(new JSONObject().put("address", new JSONObject().put("member", members).put("cloud", cloud)));
    }

    /** Toggles a favourite: a member by ac_code, or one number of a cloud contact. */
    private Object[] favorite(Account a, Map<String, String> q) throws JSONException {
        if ("member".equals(q.get("contact_type"))) {
            for (JSONObject m : a.members) {
                if (m.getString("serial").equals(q.get("ac_code"))) {
                    m.put("favorite", "1".equals(m.optString("favorite")) ? "0" : "1");
                    return ok(new JSONObject().put("favorite", m.getString("favorite")));
                }
            }
        } else {
            String phone = String.valueOf(q.get("phone")).replace("plus", "+");
            for (JSONObject c : a.cloud) {
                if (c.optString("serial").equals(q.get("ct_code"))) {
                    JSONArray numbers = c.optJSONArray("phone_numbers");
                    for (int i = 0; numbers != null && i < numbers.length(); i++) {
                        JSONObject n = numbers.getJSONObject(i);
                        if (n.optString("number").equals(phone)) {
                            n.put("favorite", "1".equals(n.optString("favorite")) ? "0" : "1");
                            return ok(new JSONObject().put("favorite", n.getString("favorite")));
                        }
                    }
                }
            }
        }
        return new Object[]{404, error("E05-404", "No such favourite")};
    }

    private Object[] twilio(Account a, String method, String body) throws JSONException {
        if (method.equals("DELETE")) {
            String old = a.twilioToken == null ? "" : a.twilioToken;
            a.deviceToken = null;
            a.twilioToken = null;
            return ok(new JSONObject().put("token", old));
        }
        JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        String token = "twilio-" + token();
        if (in.has("device_token")) {
            a.deviceToken = in.getString("device_token");
            a.twilioToken = token;
        }
        return ok(new JSONObject().put("token", token));
    }

    private Object[] mynumberCheck(Account a, JSONObject in) throws JSONException {
        a.mynumberChecks.add(in);
        boolean matches = in.optString("applicant_id").equals(a.applicantId);
        boolean ok = "ok".equals(in.optString("jpki_result")) && matches
                && !in.optString("jpki_last_name").isEmpty();
        a.ekycStatus = ok ? a.statusAfterCheck : "8";
        return ok(new JSONObject().put("result", ok ? "success" : "failed").put("ekyc_status", a.ekycStatus));
    }

    /**
     * The pages that the web view and the browser open. The settings page (url_settings_web_view,
     * under the live or the test host) belongs to the account whose token the web view sends; a
     * session cookie keeps it for the loads that come without the token (links, reloads). Its links
     * use the app's scheme (url_scheme_subline) for the commands that CommandRouter handles.
     */
    private Object[] page(HttpExchange ex, String path) {
        Account a = authorised(ex);
        String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
        if (a != null) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            ex.getResponseHeaders().add("Set-Cookie", "web_session=" + auth.substring("Bearer ".length()) + "; Path=/web/");
        } else if (cookie.contains("web_session=")) {
            a = tokens.get(cookie.replaceFirst(".*web_session=([^;]*).*", "$1"));
        }
        if (!path.endsWith("/settings")) {
            return ok("<html><body><h1>" + path + "</h1>"
                    + "<p><a href=\"https://www.service.example/faq/\">FAQ</a></p></body></html>");
        }
        if (a == null) {
            return new Object[]{401, "<html><body><p>Please log in again.</p></body></html>"};
        }
        JSONObject p = a.profile;
        return ok("<html><body><h1>Settings (" + path.split("/")[1] + ")</h1>"
                + "<p>" + p.optString("ac_name") + " " + p.optString("disp_number") + " (" + a.space + ")</p><ul>"
                + "<li><a href=\"notices\">Notices</a></li>"
                + "<li><a href=\"subline://mynumber\">Verify with My Number card</a></li>"
                + "<li><a href=\"subline://show_alert:" + p.optString("number") + "\">Show my number</a></li>"
                + "<li><a href=\"https://www.service.example/faq/\">FAQ</a></li>"
                + "<li><a href=\"/web/privacy\">Privacy policy</a></li>"
                + "<li><a href=\"subline://reset_accounts\">Log out</a></li></ul>"
                + "<p>Icon: <input type=\"file\" name=\"icon\" accept=\"image/*\"></p></body></html>");
    }

    // ---- helpers ----

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return UUID.nameUUIDFromBytes(b).toString();
    }

    private static Object[] ok(Object reply) {
        return new Object[]{200, reply};
    }

    private static JSONObject error(String code, String message) {
        try {
            return new JSONObject().put("error_code", code).put("error_message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A 4x4 PNG of one colour, written by hand (stored, uncompressed deflate blocks). */
    static byte[] png(int argb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 4; y++) {
                raw.write(0);
                for (int x = 0; x < 4; x++) {
                    raw.write(argb >> 16 & 0xff);
                    raw.write(argb >> 8 & 0xff);
                    raw.write(argb & 0xff);
                    raw.write(argb >>> 24);
                }
            }
            java.util.zip.Deflater d = new java.util.zip.Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            byte[] buf = new byte[256];
            int n = d.deflate(buf);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 4, 0, 0, 0, 4, 8, 6, 0, 0, 0});
            chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A silent 8 kHz mono 16-bit WAV of the given seconds. */
    static byte[] wav(int seconds) {
        int samples = 8000 * Math.max(1, seconds);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        return b.array();
    }
}
