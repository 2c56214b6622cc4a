package app.verify;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes the device to the eKYC API: the User-Agent sent with each request (HttpClient's first
 * header argument) and the device_info log entry.
 */
public final class ScanFormatter {

    /**
     * The User-Agent value: SDK platform, OS version and device model.
     */
    public static String createSessionId() {
        return "LiquidEkycSdk/Android " + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    public static String describeDevice() throws JsonParseException2 {
        try {
            JSONObject device = new JSONObject();
            device.put("os", "Android");
            device.put("osVersion", Build.VERSION.RELEASE);
            device.put("apiLevel", Build.VERSION.SDK_INT);
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("model", Build.MODEL);
            return device.toString();
        } catch (JSONException e) {
            throw new JsonParseException2(e);
        }
    }
}
