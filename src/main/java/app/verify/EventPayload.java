/*
 * Pairs a tracking id with its untyped parameter list for one analytics event.
 */
package app.verify;

import java.util.List;

public final class EventPayload {
  public final String trackingId;

  public final List params;

  public EventPayload(String id, List params) {
    trackingId = id;
    this.params = params;
  }
}
