/*
 * Pairs a StateMachine payload with a TimedSink status in two final fields.
 */
package app.verify;

public final class ReadingOutcome {

  public final StateMachine payload;
  public final TimedSink status;

  public ReadingOutcome(final StateMachine payload, final TimedSink status) {
    this.payload = payload;
    this.status = status;
  }
}
