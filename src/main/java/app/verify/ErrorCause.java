package app.verify;

/**
 * The cause an ErrorDetail of code 51 carries. No caller reads anything from it.
 */
public final class ErrorCause {
}
