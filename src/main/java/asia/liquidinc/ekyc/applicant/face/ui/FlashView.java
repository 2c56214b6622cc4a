/*
 * Inflates the flash layout and keeps references to at most one global-layout listener and one
 * draw listener on its view tree observer. removeListeners detaches both at once.
 */
package asia.liquidinc.ekyc.applicant.face.ui;

import app.res.ColorIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.verify.RootDrawListener;

public class FlashView extends RelativeLayout {

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public ViewTreeObserver.OnDrawListener drawListener;

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ColorIds.viewFlash, this, true);
    }

    public final void removeListeners() {
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (drawListener != null) {
            getViewTreeObserver().removeOnDrawListener(drawListener);
        }
        // Both fields are cleared after removal, so a repeated call does nothing.
        layoutListener = null;
        drawListener = null;
    }

    public final void addDrawListener(RootDrawListener listener) {
        // The field is overwritten, so removeListeners only detaches the most recently added draw
        // listener.
        drawListener = listener;
        getViewTreeObserver().addOnDrawListener(drawListener);
    }
}
