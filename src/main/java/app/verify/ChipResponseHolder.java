/*
 * Holds a StepPresenter and a Settings2; the constructor takes them in the opposite order to the
 * fields.
 */
package app.verify;

public final class ChipResponseHolder {
    public final StepPresenter response;
    public final Settings2 callback;

    public ChipResponseHolder(Settings2 chipCallback, StepPresenter response) {
        this.response = response;
        this.callback = chipCallback;
    }
}
