/*
 * Checked exception that carries a JSONException as its cause.
 */
package app.verify;

import org.json.JSONException;

public final class ChipJsonException extends Exception {
  public ChipJsonException(JSONException cause) {
    super(cause);
  }
}
