package app.verify;

import java.util.Date;

/**
 * The maintenance notice a 503 response carries (MaintenanceParser): its title, which the SDK shows
 * as the error code of the CodedException, the period, and the message.
 */
public final class MaintenanceInfo {
    public final String code;
    public final Date startDate;
    public final Date endDate;
    public final String message;

    public MaintenanceInfo(String code, Date startDate, Date endDate, String message) {
        this.code = code;
        this.startDate = startDate;
        this.endDate = endDate;
        this.message = message;
    }
}
