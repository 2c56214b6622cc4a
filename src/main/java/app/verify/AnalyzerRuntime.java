package app.verify;

/**
 * The process-wide analyzer runtime. CardImageAnalyzerProvider makes sure it exists before it
 * builds the card analyzer.
 */
public final class AnalyzerRuntime {
    public static AnalyzerRuntime instance;

    public static AnalyzerRuntime getInstance() {
        if (instance == null) {
            instance = new AnalyzerRuntime();
        }
        return instance;
    }
}
