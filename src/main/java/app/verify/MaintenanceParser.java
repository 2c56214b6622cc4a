/*
 * Parses a JSON maintenance notice into MaintenanceInfo and wraps any JSON or date parse failure
 * in ChipReadException with the original message. The object needs error_code and error_message
 * strings, which are read and then discarded. It also needs a fields array of exactly four
 * strings: start time, deadline, title and message.
 */
package app.verify;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MaintenanceParser {
    public static MaintenanceInfo parseMaintenance(String json) throws ChipReadException {
        try {
            final JSONObject object = new JSONObject(json);
            object.getString("error_code");
            object.getString("error_message");

            final JSONArray error = object.getJSONArray("fields");
            // Exactly four entries are required; a three-entry array, for example, fails here
            // before any date is parsed.
            if (error.length() != 4) {
                throw new ChipReadException("filed size invalid");
            }

            final String head1 = error.getString(0);
            // Times are read as UTC. A timestamp without the literal Z suffix, or with fractional
            // seconds, fails with ParseException.
            final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            format1.setTimeZone(TimeZone.getTimeZone("UTC"));
            final Date startDate = format1.parse(head1);

            final String head2 = error.getString(1);
            final SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            format2.setTimeZone(TimeZone.getTimeZone("UTC"));
            final Date deadline = format2.parse(head2);

            final String title = error.getString(2);
            // Empty title and empty message are rejected. getString would already have thrown if
            // an entry were missing.
            if (title.length() == 0) {
                throw new ChipReadException("maintenance title invalid");
            }

            final String text = error.getString(3);
            if (text.length() == 0) {
                throw new ChipReadException("maintenance message invalid");
            }

            return new MaintenanceInfo(title, startDate, deadline, text);
        } catch (JSONException | ParseException e) {
            throw new ChipReadException(e.getMessage());
        }
    }
}
