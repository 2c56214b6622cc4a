package app.result;

/**
 * A quality score and its band.
 */
public final class ScoreResult {
    public final ScoreLevel level;
    public final int score;

    public ScoreResult(ScoreLevel level, int score) {
        this.level = level;
        this.score = score;
    }
}
