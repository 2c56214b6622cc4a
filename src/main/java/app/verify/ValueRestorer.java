/*
 * A VerificationStep that applies two stored values on execute. It sets the owner's API request
 * mode to nextValue and then sets the frame analyzer's value to prevValue.
 */
package app.verify;

public final class ValueRestorer implements VerificationStep {
    public final ChipStatusHandler owner;
    public final int nextValue;
    public final int prevValue;

    public ValueRestorer(ChipStatusHandler owner, int i, int i2) {
        this.owner = owner;
        this.nextValue = i;
        this.prevValue = i2;
    }

    @Override
    public final void execute() {
        ChipStatusHandler owner = this.owner;
        int i = this.nextValue;
        int i2 = this.prevValue;
        ApiPair apiPair = owner.components.apiPair;
        apiPair.request.mode = i;
        FrameAnalyzer analyzer = apiPair.config;
        int i3 = analyzer.value;
        analyzer.value = i2;
    }
}
