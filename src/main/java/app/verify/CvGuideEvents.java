/*
 * Maps event type codes 1 to 14 to cv event names in four stages: guide (1–3), pre (4–6), high
 * (7–10) and middle (11–14). Guide and pre have start, cancel and timeout. High and middle also
 * have complete, which sits between start and cancel.
 */
package app.verify;

public abstract class CvGuideEvents {

    public static String eventName(final int eventType) {
        switch (eventType) {
            case 1:
                return "cv_guide_start";
            case 2:
                return "cv_guide_cancel";
            case 3:
                return "cv_guide_timeout";
            case 4:
                return "cv_pre_start";
            case 5:
                return "cv_pre_cancel";
            case 6:
                return "cv_pre_timeout";
            case 7:
                return "cv_high_start";
            case 8:
                return "cv_high_complete";
            case 9:
                return "cv_high_cancel";
            case 10:
                return "cv_high_timeout";
            case 11:
                return "cv_middle_start";
            case 12:
                return "cv_middle_complete";
            case 13:
                return "cv_middle_cancel";
            case 14:
                return "cv_middle_timeout";
            // Any other code, such as 0 or 15, throws NullPointerException through throw null.
            default:
                throw null;
        }
    }
}
