/*
 * Wraps a string; of maps null to null, and toString returns the wrapped string unchanged.
 */
package app.verify;

public final class Text {
  public final String value;

  public Text(String value) {
    this.value = value;
  }

  public static Text of(String value) {
    return value == null ? null : new Text(value);
  }

  @Override
  public final String toString() {
    return value;
  }
}
