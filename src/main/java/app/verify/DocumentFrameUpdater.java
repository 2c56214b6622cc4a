/*
 * Applies one of four frame states to a document frame view. It sets the frame image's resource
 * and the corner image's visibility. The fields are filled in before the runnable is posted. Only
 * the first non-null field is used, checked in the order first, second, third, fourth.
 */
package app.verify;

import android.widget.ImageView;

import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentFrameView;

public final class DocumentFrameUpdater implements Runnable {
    public ChipFrameState fourthState;
    public IndicatorState secondState;
    public GuidanceStep thirdState;
    public DocumentFrameState firstState;
    public DocumentFrameView frameView;

    @Override
    public final void run() {
        ImageView imageView;
        int visibility;

        // If first and fourth are both set, only first is applied and fourth is ignored.
        if (firstState != null) {
            DocumentFrameState imageState = firstState;
            frameView.frameImage.setImageResource(imageState.imageRes);
            imageView = frameView.cornerImage;
            visibility = imageState.visibility;
        } else if (secondState != null) {
            IndicatorState stateResult = secondState;
            frameView.frameImage.setImageResource(stateResult.drawableRes);
            imageView = frameView.cornerImage;
            visibility = stateResult.visibility;
        } else if (thirdState != null) {
            GuidanceStep displayStep = thirdState;
            frameView.frameImage.setImageResource(displayStep.labelRes);
            imageView = frameView.cornerImage;
            visibility = displayStep.visibility;
        } else if (fourthState != null) {
            ChipFrameState frameState = fourthState;
            frameView.frameImage.setImageResource(frameState.imageRes);
            imageView = frameView.cornerImage;
            visibility = frameState.visibility;
        } else {
            // With all four fields null, neither image changes.
            return;
        }

        // The visibility goes to the corner image, while the resource went to the frame image.
        imageView.setVisibility(visibility);
    }
}
