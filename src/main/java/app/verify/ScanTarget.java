/*
 * Two scan targets in ordinal order: DOCUMENT, then FACE.
 */
package app.verify;

public enum ScanTarget {
    DOCUMENT,
    FACE
}
