package app.verify;

/**
 * An item with a score, as ScoreComparator orders them (highest first).
 */
public final class ScoredItem {
    public final double score;

    public ScoredItem(double score) {
        this.score = score;
    }
}
