package app.verify;

/**
 * The card analyser's process-wide runtime, made once on first use.
 */
public final class AnalyzerRuntime {
    private static AnalyzerRuntime instance;

    private AnalyzerRuntime() {
    }

    public static synchronized AnalyzerRuntime getInstance() {
        if (instance == null) {
            instance = new AnalyzerRuntime();
        }
        return instance;
    }
}
