package app.verify;

/**
 * What ChipReader makes its ChipResults with; a read is refused (NullPointerException) without
 * one.
 */
public final class ChipResultFactory {
}
