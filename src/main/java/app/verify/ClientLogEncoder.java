package app.verify;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Encodes the queued log entries (ChipReaderInfo) as {"logs":[{message, level, time, type, detail,
 * data}]}, leaving out the fields an entry does not have.
 */
public abstract class ClientLogEncoder {
    public static ClientLogPayload encode(List entries) throws ChipJsonException {
        try {
            JSONArray logs = new JSONArray();
            for (Object item : entries) {
                ChipReaderInfo entry = (ChipReaderInfo) item;
                JSONObject log = new JSONObject();
                log.put("message", entry.model);
                log.put("level", entry.revision);
                log.putOpt("time", entry.manufacturer);
                log.putOpt("type", entry.locale);
                log.putOpt("detail", entry.serial);
                log.putOpt("data", entry.firmware);
                logs.put(log);
            }
            return new ClientLogPayload(new JSONObject().put("logs", logs).toString());
        } catch (JSONException e) {
            throw new ChipJsonException(e);
        }
    }
}
