package app.verify;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChipResponseParser {
    /**
     * Null or empty input, a missing or empty error_code, and malformed JSON all end in
     * ChipReadException. Only a non-empty code is returned.
     */
    public static TokenHolder parseResponse(String json) throws ChipReadException {
        try {
            if (TextUtils.isEmpty(json)) {
                throw new ChipReadException("empty response");
            }
            JSONObject object = new JSONObject(json);
            String errorCode = object.getString("error_code");
            if (!TextUtils.isEmpty(errorCode)) {
                object.optString("error_message");
                return new TokenHolder(errorCode);
            }
            throw new ChipReadException("error_code invalid");
        } catch (JSONException e) {
            throw new ChipReadException(e.getMessage());
        }
    }
}
