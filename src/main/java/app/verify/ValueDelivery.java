/*
 * Holds a value until executed, then passes it to the wrapper's downstream onSuccess.
 */
package app.verify;

public final class ValueDelivery implements VerificationStep {
    public final ObserverWrapper target;
    public final Object value;

    public ValueDelivery(ObserverWrapper target, Object value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public final void execute() {
        this.target.downstream.onSuccess(this.value);
    }
}
