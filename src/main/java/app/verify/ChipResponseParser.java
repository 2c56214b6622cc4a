package app.verify;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChipResponseParser {
    /**
     * Null or empty input, a missing or empty error_code, and malformed JSON all end in
     * ApiErrorException. Only a non-empty code is returned.
     */
    public static ChipErrorResponse parseResponse(String json) throws ApiErrorException {
        try {
            if (TextUtils.isEmpty(json)) {
                throw new ApiErrorException("empty response");
            }
            JSONObject object = new JSONObject(json);
            String errorCode = object.getString("error_code");
            if (!TextUtils.isEmpty(errorCode)) {
                object.optString("error_message");
                return new ChipErrorResponse(errorCode);
            }
            throw new ApiErrorException("error_code invalid");
        } catch (JSONException e) {
            throw new ApiErrorException(e.getMessage());
        }
    }
}
