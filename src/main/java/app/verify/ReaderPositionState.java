/*
 * Maps the single reader position state to its string resource id.
 */
package app.verify;

import app.res.StringIds;

public enum ReaderPositionState {
    READER_POSITION_DETECTOR_WORKING(StringIds.readerPositionDetectorWorking);
    public final int resId;
    ReaderPositionState(int i) {
        this.resId = i;
    }
}
