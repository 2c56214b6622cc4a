/*
 * Reads typed values from a response JSONObject. The required getters turn any JSONException, such
 * as a missing key or a value of the wrong type, into a NetException. getOptionalString returns
 * null instead of throwing.
 */
package app.verify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseReader {
  @NonNull public final JSONObject json;

  public JsonResponseReader(@NonNull final JSONObject json) {
    this.json = json;
  }

  @NonNull
  public final String getRequiredString(@NonNull final String key) throws NetException {
    try {
      return json.getString(key);
    } catch (JSONException e) {
      throw new NetException(e);
    }
  }

  public final boolean getBoolean(@NonNull final String key) throws NetException {
    try {
      return json.getBoolean(key);
    } catch (JSONException e) {
      throw new NetException(e);
    }
  }

  @NonNull
  public final int[] getCompletedProcess() throws NetException {
    try {
      final JSONArray array = json.getJSONArray("completedProcess");
      final int[] processes = new int[array.length()];
      for (int i = 0; i < array.length(); i++) {
        processes[i] = array.getInt(i);
      }
      return processes;
    } catch (JSONException e) {
      throw new NetException(e);
    }
  }

  @Nullable
  public final String getOptionalString(@NonNull final String key) {
    // An absent key and an explicit JSON null both give null; a non-string value such as a number
    // also gives null rather than its text.
    final Object value = json.isNull(key) ? null : json.opt(key);
    return (value instanceof String) ? (String) value : null;
  }
}
