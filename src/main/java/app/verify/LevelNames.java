package app.verify;

/** The name of a measured quality level (1 worst, 3 best) for the log. */
public abstract class LevelNames {
    public static String name(int level) {
        switch (level) {
            case 1:
                return "BAD";
            case 2:
                return "FAIR";
            case 3:
                return "GOOD";
            default:
                return "UNKNOWN";
        }
    }
}
