/*
 * UI action that writes two ints into a ChipView: the first goes into its capture settings, the
 * second into its frame analyzer.
 */
package app.verify;

public final class ChipIntValueSetter implements UiAction {

    public final ChipView target;
    public final int value;
    public final int other;

    public ChipIntValueSetter(ChipView chipView, int i10, int i11) {
        this.target = chipView;
        this.value = i10;
        this.other = i11;
    }

    @Override
    public final void execute() {
        ChipView chipView = this.target;
        chipView.captureSettings.value = this.value;

        FrameAnalyzer quality = chipView.frameAnalyzer;
        int temp = quality.value;
        // The analyzer's value is replaced outright, and the earlier value is not kept.
        quality.value = this.other;
    }
}
