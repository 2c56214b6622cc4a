package app.verify;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes the device to the eKYC API. The description (JSON) is the User-Agent that every
 * request sends (HttpClient.buildHeaders' first argument) and the device_info log entry.
 */
public final class ScanFormatter {

    public static String createSessionId() throws JsonParseException2 {
        return describeDevice();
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
