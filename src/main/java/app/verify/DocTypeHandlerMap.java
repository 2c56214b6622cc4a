/*
 * EnumMap keyed by ChipScanMode, prefilled with NoOpRectInsets for BASE and RectExpander for AHHH.
 */
package app.verify;

import java.util.EnumMap;

public final class DocTypeHandlerMap extends EnumMap {
    public DocTypeHandlerMap() {
        super(ChipScanMode.class);
        put(ChipScanMode.BASE, new NoOpRectInsets());
        put(ChipScanMode.AHHH, new RectExpander());
    }

}
