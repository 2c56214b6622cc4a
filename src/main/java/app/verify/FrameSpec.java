package app.verify;

/**
 * The dimension resources that size ManualDocumentFrameView's frame.
 */
public interface FrameSpec {
    int getWidthId();

    int getHeightId();

    int getHorizontalMarginId();

    int getVerticalMarginId();
}
