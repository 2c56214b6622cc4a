/*
 * Callback contract for starting and stopping chip reading.
 */
package app.verify;

public interface ChipFlowListener {
    void stopReading();

    void startReading();
}
