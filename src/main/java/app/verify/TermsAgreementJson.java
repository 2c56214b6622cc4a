/*
 * Serializes a terms agreement into a JSON string with an event id, the current time, the elapsed
 * seconds, the terms URL and the two policy versions. A JSONException becomes a
 * ProcessingException.
 */
package app.verify;

import org.json.JSONException;
import org.json.JSONObject;

public final class TermsAgreementJson {
    public static String toJson(TermsAgreement termsAgreement) throws ProcessingException {
        try {
            JSONObject jsonObject = new JSONObject();
            // Status 0 reaches throw null, which raises NullPointerException before any field is
            // written.
            switch (termsAgreement.status) {
                case 0: {
                    throw null;
                }
            }
            // Any nonzero status gives the event id "terms_agree".
            jsonObject.put("eventId", switch (termsAgreement.status) {
                case 0 -> throw null;
                default -> "terms_agree";
            });
            TermsInfo info = termsAgreement.info;
            jsonObject.put("currentTimeMillis", info.currentTimeMillis);
            jsonObject.put("elapsedTimeSeconds",
                    info.elapsedTimeSeconds);
            jsonObject.put("termsAndPolicyUrl", info.termsAndPolicyUrl);
            jsonObject.put("termsOfServiceVersion",
                    info.termsOfServiceVersion);
            jsonObject.put("privacyPolicyVersion",
                    info.privacyPolicyVersion);
            return jsonObject.toString();
        } catch (JSONException e) {
            // Only the JSONException message is carried into the ProcessingException.
            throw new ProcessingException(e.getMessage());
        }
    }
}
