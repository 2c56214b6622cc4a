package app.verify;

/**
 * Stores the PIN input on the chip flow state and, for a My Number card, also how the birth date
 * was entered.
 */
public final class PinInputApplier implements VerificationStep {

    public final CardReadPresenter owner;
    public final StatusPair pinInput;

    public PinInputApplier(CardReadPresenter owner, StatusPair pinInput) {
        this.owner = owner;
        this.pinInput = pinInput;
    }

    @Override
    public final void execute() {
        if (this.pinInput.message != null) {
            ChipResponseHolder model = this.owner.model.captureFlow;
            String string = this.pinInput.message;
            if (string == null) {
                throw new IllegalArgumentException("[FAIL] pin input data is null");
            }

            FlowState stateHolder = model.response.state;
            // Once a primary error is recorded, new input is ignored, so it cannot overwrite state
            // from the failed attempt.
            if (stateHolder.primaryError == null) {
                stateHolder.lastMessage = string;
                if (this.pinInput.type == IdDocumentType.MY_NUMBER_CARD) {
                    // Assumes any input coded MY_NUMBER_CARD is a MyNumberCardRequest. Its era flag
                    // sets the birth date input type: 1 for a Japanese-era date, 2 for a western one.
                    MyNumberCardRequest param = (MyNumberCardRequest) this.pinInput;
                    if (!param.enabled) {
                        model.callback.birthDateInputType = 2;
                    } else {
                        model.callback.birthDateInputType = 1;
                    }
                }
            }
        }
    }
}
