/*
 * Builds ScanOptions from an auth-response face config or a session holder's scan config, and
 * falls back to shared empty options when the source is null. toSdkOptions converts the options
 * into a VerificationResult. The result is all null unless the data set ids contain 1 or 2.
 * Otherwise the score, match and flag parts are each filled only when their holder is present, and
 * score and match also need their switch on.
 */
package app.verify;

import app.result.FlagResult;
import app.result.MatchResult;
import app.result.MatchStatus;
import app.result.ScoreLevel;
import app.result.ScoreResult;
import app.result.VerificationResult;

public final class FilterConfig {
    /**
     * Shared fallback used by both constructors for a null source.
     */
    public static final ScanOptions EMPTY_OPTIONS = new ScanOptions(new int[0], null, false, null, false, null);
    public final ScanOptions options;

    public FilterConfig(ConfigStore authResponse) {
        if (authResponse == null) {
            this.options = EMPTY_OPTIONS;
            return;
        }
        FaceDetectionConfig config = authResponse.getAuth();
        this.options = new ScanOptions(config.getIndices(), config.getMinSize(), config.isEnabled(), config.getMaxSize(), config.isVerbose(), config.getStrict(), 0);
    }

    public FilterConfig(SessionHolderRef keyHolder) {
        if (keyHolder == null) {
            this.options = EMPTY_OPTIONS;
            return;
        }
        ScanConfig scanConfig = keyHolder.getHolder();
        this.options = new ScanOptions(scanConfig.getSizes(), scanConfig.getWidth(), scanConfig.isFlagC(), scanConfig.getHeight(), scanConfig.isFlagE(), scanConfig.getFlagF(), 0);
    }

    public final VerificationResult toSdkOptions() {
        ScanOptions options = this.options;
        boolean contains = options.dataSet.ids.contains(1);
        FlagResult flagResult = null;
        // With neither id 1 nor 2 present there is nothing to report, so all three parts are null.
        if (!contains && !options.dataSet.ids.contains(2)) {
            return new VerificationResult(null, null, null);
        }
        ScoreResult scoreResult = null;
        if (this.options.enabled) {
            CodeHolder countValue = this.options.countHolder;
            if (countValue != null) {
                int i = countValue.code;
                ScoreLevel level;
                // Score thresholds: 388 and up is HIGH, 332 to 387 is MIDDLE, and anything lower
                // is LOW. For example, a code of 350 gives MIDDLE, and the raw code is kept
                // alongside.
                if (i >= 388) {
                    level = ScoreLevel.HIGH;
                } else if (i >= 332) {
                    level = ScoreLevel.MIDDLE;
                } else {
                    level = ScoreLevel.LOW;
                }
                scoreResult = new ScoreResult(level, i);
            }
        }
        MatchResult matchResult = null;
        if (this.options.strict) {
            CodeHolder codeHolder = this.options.limitHolder;
            if (codeHolder != null) {
                int i2 = codeHolder.code;
                MatchStatus status;
                // Match uses a single threshold: 388 gives SAME and 387 gives NOT_EQUAL.
                if (i2 >= 388) {
                    status = MatchStatus.SAME;
                } else {
                    status = MatchStatus.NOT_EQUAL;
                }
                matchResult = new MatchResult(status, i2);
            }
        }
        OptionalBoolean flag = this.options.flagHolder;
        // The flag part depends only on the holder being present, not on the enabled or strict
        // switches.
        if (flag != null) {
            flagResult = new FlagResult(flag.enabled);
        }
        return new VerificationResult(scoreResult, matchResult, flagResult);
    }
}
