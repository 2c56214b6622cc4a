/*
 * Holds a single ChipService in a public, mutable static field.
 */
package app.verify;

public abstract class ChipServiceHolder {
  public static ChipService instance;
}
