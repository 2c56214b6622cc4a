/*
 * Single-method contract that maps one int index to another.
 */
package app.verify;

public interface IntMapper {
    int mapIndex(int i);
}
