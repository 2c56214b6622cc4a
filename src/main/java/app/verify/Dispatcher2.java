package app.verify;

/**
 * The worker slots of ProcessorRegistry: a SchedulerProvider.
 */
public interface Dispatcher2 extends SchedulerProvider {
}
