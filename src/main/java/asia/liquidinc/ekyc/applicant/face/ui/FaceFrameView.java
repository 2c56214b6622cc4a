/*
 * Draws the face outline by inflating a frame image and two overlay images. It sizes itself and
 * the frame image from the display width minus both side margins, with a height of 1.23 times that
 * width. applyFrameState copies a FrameState's overlay visibility and image, then applies the
 * default size and top margin for ordinals 0 to 5. For ordinal 6 it starts two one-second
 * animations that take the top margin to 0 and stretch the bounds to the full display width. Once
 * that expansion starts, animationRunning blocks every later state change. The display size and
 * frame size are cached and dropped on configuration change.
 */
package asia.liquidinc.ekyc.applicant.face.ui;

import app.res.ColorIds;
import app.res.DimenIds;
import app.res.ViewIds;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.verify.ChipAnimationEndListener;
import app.verify.FaceFrameAnimatorListener;
import app.verify.FaceFrameHolder;
import app.verify.FrameState;
import app.verify.IntPair;
import app.verify.TopMarginAnimatorListener;

import java.util.Objects;

public class FaceFrameView extends RelativeLayout {

    public final ImageView frameImageView;
    public final ImageView overlayViewA;
    public final ImageView overlayViewB;
    /**
     * Both side margins read the same dimension resource, so the left and right sides subtract the
     * same amount from the display width.
     */
    public final float startMargin;
    public final float endMargin;
    public final float frameTopMargin;
    /**
     * Set only when the ordinal 6 expansion begins and never cleared in this class; while it is
     * true, applyFrameState returns without doing anything.
     */
    public boolean animationRunning;
    /**
     * Lazily filled by the getters below and reset to null in onConfigurationChanged.
     */
    public Size cachedFaceFrameSize;
    public Point cachedDisplayPoint;

    public FaceFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animationRunning = false;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ColorIds.viewFaceFrame, this, true);

        this.frameImageView = (ImageView) this.findViewById(ViewIds.faceFrameImage);
        this.overlayViewA = (ImageView) this.findViewById(ViewIds.faceFrameOverlayPrimary);
        this.overlayViewB = (ImageView) this.findViewById(ViewIds.faceFrameOverlaySecondary);
        this.frameTopMargin = this.getResources().getDimension(DimenIds.faceFrameTopMargin);
        this.startMargin = this.getResources().getDimension(DimenIds.faceFrameSideMargin);
        this.endMargin = this.getResources().getDimension(DimenIds.faceFrameSideMargin);
    }

    public static final int INITIAL_FRAME_STATE = 0;

    private Point getDisplayPoint() {
        if (cachedDisplayPoint != null) {
            return cachedDisplayPoint;
        }
        cachedDisplayPoint = new Point();
        // getDisplay() is null until the view is attached to a window, so sizing must wait until
        // the view is attached.
        getDisplay().getSize(cachedDisplayPoint);
        return cachedDisplayPoint;
    }

    private Size getDefaultFaceFrameSize() {
        if (cachedFaceFrameSize == null) {
            Point screenSize = getDisplayPoint();
            // Example: a 1080 px wide display with 48 px margins gives an available width of 984,
            // so the size is 984 by (int)(1.23 × 984) = 1210.
            float availableWidth = screenSize.x - startMargin - endMargin;
            int width = (int) availableWidth;
            int height = (int) (1.23F * availableWidth);
            cachedFaceFrameSize = new Size(width, height);
        }
        return cachedFaceFrameSize;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes the display width, so both caches are dropped and recomputed on the
        // next applyFrameState call.
        cachedFaceFrameSize = null;
        cachedDisplayPoint = null;
    }

    public final void applyFrameState(FrameState state) {
        if (animationRunning) {
            return;
        }

        overlayViewA.setVisibility(
                state.overlayAVisible ? View.VISIBLE : View.GONE);
        overlayViewB.setVisibility(
                state.overlayBVisible ? View.VISIBLE : View.GONE);
        frameImageView.setImageResource(state.imageResId);


        // The six ordinals 0 to 5 share one layout; ordinal 6 and any higher one skip the switch.
        switch (state.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                Size faceFrameSize = getDefaultFaceFrameSize();
                int frameWidth = faceFrameSize.getWidth();
                int frameHeight = faceFrameSize.getHeight();

                // The cast requires the parent to be a RelativeLayout; any other parent type
                // throws ClassCastException here.
                RelativeLayout.LayoutParams rootParams =
                        (RelativeLayout.LayoutParams) getLayoutParams();
                rootParams.width = frameWidth;
                rootParams.height = frameHeight;
                RelativeLayout.LayoutParams imageParams =
                        (RelativeLayout.LayoutParams) frameImageView.getLayoutParams();
                imageParams.width = frameWidth;
                imageParams.height = frameHeight;
                requestLayout();

                int topMargin = (int) frameTopMargin;
                ((RelativeLayout.LayoutParams) getLayoutParams())
                        .topMargin = topMargin;
                requestLayout();
                break;
        }

        // Overlay visibility and the image were already set above; this branch only animates from
        // the current bounds.
        if (state.ordinal() == 6) {
            animationRunning = true;

            getLeft();
            int startTop = getTop();
            int startRight = getRight();
            int startBottom = getBottom();

            int[] layoutLocation = new int[2];
            getLocationOnScreen(layoutLocation);
            int startLeft = layoutLocation[0];
            int startScreenTop = layoutLocation[1];

            // Scales the current height by the ratio of display width to view width and adds the
            // extra height to the bottom. Example, with the size above and a 64 px top margin:
            // scaleX = 1080 / 984 ≈ 1.0976 and the scaled height is about 1328, so heightDelta ≈
            // 118. A frame at top 64 and bottom 1274 then ends at top 0 and bottom 1274 − 64 + 118
            // = 1328.
            float scaleX = (float) getDisplayPoint().x
                    / (float) getWidth();
            int endTop = (int) (startTop - frameTopMargin);
            int endRight = getDisplayPoint().x;
            float scaleY = (float) getHeight() * scaleX;
            float heightDelta = scaleY - getHeight();
            int endBottom = (int) (startBottom - frameTopMargin
                    + (int) heightDelta);

            // Top margin animation
            ValueAnimator widthAnimator = ValueAnimator.ofInt(
                    (int) frameTopMargin, 0);
            // This listener receives integer values from the top margin down to 0, over the same
            // one second as the bounds animation below.
            widthAnimator.addUpdateListener(
                    new TopMarginAnimatorListener(
                            new FaceFrameHolder(this)));
            widthAnimator.setDuration(1000L).start();

            IntPair topRange = new IntPair(startScreenTop, endTop);
            IntPair rightRange = new IntPair(startRight, endRight);
            IntPair bottomRange = new IntPair(startBottom, endBottom);
            FaceFrameHolder boundsHolder = new FaceFrameHolder(this);
            Objects.toString(topRange);
            Objects.toString(rightRange);
            Objects.toString(bottomRange);

            // Bounds animation
            ObjectAnimator radiusAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    this,
                    PropertyValuesHolder.ofInt("left", getLeft(), 0),
                    PropertyValuesHolder.ofInt("top", startTop, endTop),
                    PropertyValuesHolder.ofInt("right", startRight, endRight),
                    PropertyValuesHolder.ofInt("bottom", startBottom, endBottom));
            // ObjectAnimator drives the view's setLeft, setTop, setRight and setBottom through
            // these property names. Left goes to 0 and right to the display width, so the frame
            // ends spanning the screen horizontally.
            radiusAnimator.addUpdateListener(
                    new FaceFrameAnimatorListener(boundsHolder));
            // The end listener shares boundsHolder with the update listener above.
            radiusAnimator.addListener(
                    new ChipAnimationEndListener(boundsHolder));
            radiusAnimator.setDuration(1000L).start();
        }
    }
}
