package app.result;

/**
 * A match verdict and the score it was read from.
 */
public final class MatchResult {
    public final MatchStatus status;
    public final int score;

    public MatchResult(MatchStatus status, int score) {
        this.status = status;
        this.score = score;
    }
}
