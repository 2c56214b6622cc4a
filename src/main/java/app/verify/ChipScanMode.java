/*
 * Two scan modes, BASE and AHHH, carrying no data.
 */
package app.verify;

public enum ChipScanMode {
    BASE,
    AHHH;

    ChipScanMode() {}
}
