/*
 * Builds a JSON object string from one key and value plus optional extra entries.
 */
package app.verify;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBodyFactory {
  public static String buildJsonBody(final String key, final String value, final HashMap params)
      throws ProcessingException {
    final JSONObject json = new JSONObject();
    try {
      json.put(key, value);
      // With null params only the first pair is written; an extra entry with the same key
      // overwrites the earlier value.
      if (params != null) {
        for (Map.Entry item : ((Set<Map.Entry>) params.entrySet())) {
          json.put((String) item.getKey(), item.getValue());
        }
      }
      return json.toString();
    } catch (JSONException e) {
      throw new ProcessingException(e.getMessage());
    }
  }
}
