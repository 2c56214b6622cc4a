package app.result;

/**
 * The band of a document's quality score (FilterConfig: 388 and up HIGH, 332 to 387 MIDDLE).
 */
public enum ScoreLevel {
    HIGH,
    MIDDLE,
    LOW
}
