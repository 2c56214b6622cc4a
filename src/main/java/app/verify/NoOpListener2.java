/*
 * ChipFlowListener whose start and stop reading callbacks do nothing.
 */
package app.verify;

public final class NoOpListener2 implements ChipFlowListener {
    @Override
    public final void startReading() {

    }

    @Override
    public final void stopReading() {

    }
}
