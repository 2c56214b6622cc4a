/*
 * Serializes a VerificationEvent to a JSON string. The JSON holds the event name from
 * CvGuideEvents, the timing counters, the highlight, dark and blur results for some event types,
 * and the ID document type. Any JSONException is rethrown as a ProcessingException.
 */
package app.verify;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventJsonSerializer {

    /**
     * イベントをJSON文字列に変換
     */
    public static String eventToJson(VerificationEvent event) throws ProcessingException {
        try {
            return eventToJsonObject(event).toString();
        } catch (JSONException e) {
            // sneakyThrow never returns. The throw written before its call only lets the catch
            // block end in a throw statement.
            throw sneakyThrow(new ProcessingException(e.getMessage()));
        }
    }

    /**
     * イベントをJSONオブジェクトに変換
     */
    private static JSONObject eventToJsonObject(VerificationEvent event) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eventId", CvGuideEvents.eventName(event.type));
        EventTimings timings = event.timings;
        json.put("currentTimeMillis", timings.currentTimeMillis);
        json.put("elapsedTimeMillis", timings.elapsedTimeMillis);
        json.put("elapsedTimeMillisAfterLastEvent", timings.elapsedTimeMillisAfterLastEvent);
        json.put("nSeconds", timings.nSeconds);
        // Only event types that map to 7, 8, 11 or 12 carry the three result fields; every other
        // type leaves them out.
        switch (StateMapper.map(event.type)) {
            case 7:
            case 12:
            case 8:
            case 11:
                json.put("resultHighlight", timings.resultHighlight);
                json.put("resultDark", timings.resultDark);
                json.put("resultBlur", timings.resultBlur);
                break;
        }
        json.put("idDocType", timings.idDocType);

        return json;
    }

    // 例外を宣言なしでそのまま投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
