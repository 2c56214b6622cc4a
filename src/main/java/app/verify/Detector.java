package app.verify;

/**
 * The card detector CardImageAnalyzer holds (a TfliteCardDetector).
 */
public interface Detector {
}
