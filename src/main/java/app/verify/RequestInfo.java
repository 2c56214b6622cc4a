package app.verify;

/**
 * One client log entry as AnalyticsReporter builds it: the message, level (2 information, 3 error)
 * and time given at construction, and the detail (user), data (password) and type (query) set
 * after it. ChipReaderInfo copies it through the static getters.
 */
public final class RequestInfo {
    public final String message;
    public final int level;
    public final String timestamp;
    public String user;
    public String password;
    public String query;

    public RequestInfo(String message, int level, String timestamp) {
        this.message = message;
        this.level = level;
        this.timestamp = timestamp;
    }

    public static String getHost(RequestInfo info) {
        return info.message;
    }

    public static int getPort(RequestInfo info) {
        return info.level;
    }

    public static String getUser(RequestInfo info) {
        return info.user;
    }

    public static String getPassword(RequestInfo info) {
        return info.password;
    }

    public static String getPath(RequestInfo info) {
        return info.timestamp;
    }

    public static String getQuery(RequestInfo info) {
        return info.query;
    }
}
