package app.verify;

/**
 * A guide the manual capture screen's frame view shows for the current page (PassportGuide,
 * CardGuide, BookGuide): the frame image and whether the corner mark (the page is taken) shows.
 * PreviewUpdate applies it.
 */
public interface SurfaceState {
    int getImageRes();

    int getCornerVisibility();
}
