package app.verify;

/**
 * Assigns a stored int value when executed.
 */
public final class DeferredIntAssigner implements VerificationStep {

    public final ChipStatusHandler owner;
    public final int value;

    /**
     * Creates a DeferredIntAssigner.
     *
     * @param owner the instance holding the target
     * @param fieldIndex unused
     * @param targetValue the value to assign
     */
    public DeferredIntAssigner(ChipStatusHandler owner, int fieldIndex, int targetValue) {
        // fieldIndex is not stored; only targetValue is kept.
        this.owner = owner;
        this.value = targetValue;
    }

    @Override
    public void execute() {
        // The holder is looked up at execute time, so a replaced resourceHolder is the one
        // written.
        WriteResultUseCase holder = owner.components.resourceHolder;

        holder.resource.viewHeight = value;
    }
}
