package app.verify;

/**
 * The reading parameters a chip payload hands to the he engine's FlowState (ChipTaskCallback
 * copies them before the flow advances; ResultPopulator copies them into the flow's result).
 */
public final class TimerConfig {
}
