/*
 * Empty listener interface with no methods, so implementers owe nothing.
 */
package app.verify;

public interface ChipReaderListener {
}
