package app.verify;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFieldReader {

    public static String extractJsonField(final String json, final String field) throws JsonParseException2 {
        try {
            // A parse failure and a missing field both surface as JsonParseException2.
            return new JSONObject(json).getString(field);
        } catch (JSONException e) {
            throw new JsonParseException2(e);
        }
    }
}
