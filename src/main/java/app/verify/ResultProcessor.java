package app.verify;

/**
 * The auto capture's check of a cropped frame: the card analyser's detection and quality levels,
 * the front's frame timer and events, and the best front frame kept with its levels.
 */
public final class ResultProcessor {
    public final StoreHolder settings;
    public final CardImageAnalyzer analyzer;
    public final VerificationStateHandler2 stateHolder;
    public final ResultHolder2 results;
    public final PaintController sizeConfig;
    public final ConfigHolder9 timer;
    public final ErrorReporter reporter;

    public ResultProcessor(StoreHolder settings, CardImageAnalyzer analyzer, VerificationStateHandler2 stateHolder,
            ResultHolder2 results, PaintController sizeConfig, ConfigHolder9 timer, ErrorReporter reporter) {
        this.settings = settings;
        this.analyzer = analyzer;
        this.stateHolder = stateHolder;
        this.results = results;
        this.sizeConfig = sizeConfig;
        this.timer = timer;
        this.reporter = reporter;
    }
}
