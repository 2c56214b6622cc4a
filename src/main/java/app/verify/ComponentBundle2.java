/*
 * Groups a chip reader worker, stored under its ChipReaderCallback type, with an event reporter
 * and a debug logger so the three can be handed around together.
 */
package app.verify;

public final class ComponentBundle2 {
    public final ChipReaderCallback executor;
    public final EventReporter reporter;
    public final DebugLogger logger;

    public ComponentBundle2(ChipReaderWorker executor, EventReporter reporter, DebugLogger logger) {
        this.executor = executor;
        this.reporter = reporter;
        this.logger = logger;
    }
}
