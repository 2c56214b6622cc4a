package app.result;

/**
 * Whether two captures show the same document (FilterConfig: a match score of 388 or more).
 */
public enum MatchStatus {
    SAME,
    NOT_EQUAL
}
