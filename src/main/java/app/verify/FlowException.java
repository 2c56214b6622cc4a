/*
 * A BaseFlowException subtype that carries only a message.
 */
package app.verify;

public final class FlowException extends BaseFlowException {
    public FlowException(String message) {
        super(message);
    }
}
