/*
 * Abstract checked base for flow errors, with an optional mutable ErrorCode in detail.
 */
package app.verify;

public abstract class BaseFlowException extends Exception {
    public ErrorCode detail;

    public BaseFlowException() {
    }

    public BaseFlowException(String message) {
        super(message);
    }
}
