package app.verify;

/**
 * The text of a quality category code (CardImageAnalyzer.toCategoryCode) in the capture analytics
 * events: how much of the problem the frame shows (3: the worst level, 1: the best).
 */
public abstract class MessageFormatter {
    public static String levelText(int code) {
        switch (code) {
            case 1:
                return "LOW";
            case 2:
                return "MIDDLE";
            case 3:
                return "HIGH";
            default:
                return null;
        }
    }
}
