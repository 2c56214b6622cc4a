/*
 * Parses a JSON string into a JsonResponseReader; a null string raises IllegalArgumentException,
 * and malformed text is rethrown as a checked NetException that wraps the JSONException.
 */
package app.verify;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {
    public static JsonResponseReader parseJson(String jsonString) throws NetException {
        if (jsonString == null) {
            throw new IllegalArgumentException("json is null");
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            return new JsonResponseReader(json);
        } catch (JSONException e) {
            throw new NetException(e);
        }
    }
}
