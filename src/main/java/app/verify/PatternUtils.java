package app.verify;

/**
 * What CardPinSession is built with beside its reader and listener (it keeps it as converter).
 */
public final class PatternUtils {
}
