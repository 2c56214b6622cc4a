/*
 * EmptyCallback implementation that adds no members of its own.
 */
package app.verify;

public final class ChipEmptyListener implements EmptyCallback {}
