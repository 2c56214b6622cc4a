package app.verify;

import app.res.StringResources;

public enum ReaderPositionState {
    READER_POSITION_DETECTOR_WORKING(StringResources.readerPositionDetectorWorking);
    /**
     * String resource id shown for the reader position state.
     */
    public final int resId;
    ReaderPositionState(int i) {
        this.resId = i;
    }
}
