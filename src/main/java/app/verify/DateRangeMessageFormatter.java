/*
 * Builds a notice text from the base message, a heading, a localized start–end date range and a
 * footer, with blank lines between them. Both dates are formatted with a pattern read from
 * resources, in the default locale and time zone.
 */
package app.verify;

import android.content.Context;

import app.res.StringIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateRangeMessageFormatter implements Observer {
    public final Context context;

    public DateRangeMessageFormatter(Context context2) {
        this.context = context2;
    }

    public final String formatPeriodMessage(String baseMessage, Date startDate, Date endDate) {
        String startLabel = this.context.getString(StringIds.periodHeading);
        SimpleDateFormat dateFormat = new SimpleDateFormat(this.context.getString(StringIds.periodDateFormat), Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        String formattedStartDate = dateFormat.format(startDate);
        SimpleDateFormat endDateFormat = new SimpleDateFormat(this.context.getString(StringIds.periodDateFormat), Locale.getDefault());
        endDateFormat.setTimeZone(TimeZone.getDefault());
        String formattedEndDate = endDateFormat.format(endDate);
        // The result ends with two newlines after the footer, so any text a caller appends starts
        // after a blank line.
        StringBuilder builder = new StringBuilder(baseMessage).append("\n\n");
        builder.append(startLabel + "\n");
        builder.append(this.context.getString(StringIds.periodRange, formattedStartDate, formattedEndDate) + "\n\n");
        builder.append(this.context.getString(StringIds.periodFooter) + "\n\n");
        return builder.toString();
    }
}
