/*
 * A frame layout that inflates a caption layout into itself and applies optional XML text, text
 * size and maximum width to its inner text view. When a size change makes the frame wider than the
 * configured maximum, it clamps its own layout width.
 */
package app.verify;

import android.content.Context;
import app.R;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A {@link FrameLayout} that contains a {@link TextView}.
 *
 * <p>The text, text size and a maximum width can be set through XML attributes.
 * If {@code maxWidth} is set and the measured width exceeds it,
 * the layout width is constrained via {@link ViewGroup.LayoutParams}.
 */
abstract public class CaptionFrameLayout extends FrameLayout {
    public TextView textView;
    public int maxWidth = 0;

    public CaptionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CaptionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        // Attaching to this (third argument true) has to happen before findViewById, because the
        // caption text view only exists in this frame after inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.caption_frame, this, true);
        textView = findViewById(R.id.caption_text);

        // With null attrs the text view keeps its layout defaults and maxWidth stays 0, which
        // turns off clamping.
        if (attrs != null) {
            TypedArray options = getContext().obtainStyledAttributes(attrs, R.styleable.CaptionFrameLayout);
            CharSequence text = options.getText(R.styleable.CaptionFrameLayout_text);
            if (text != null) {
                textView.setText(text);
            }
            int textSize = options.getDimensionPixelSize(R.styleable.CaptionFrameLayout_textSize, 0);
            // A default of 0 means unset. The size is applied in pixels because
            // getDimensionPixelSize has already converted it.
            if (textSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            maxWidth = options.getDimensionPixelSize(R.styleable.CaptionFrameLayout_maxWidth, 0);
            // The TypedArray has to be recycled after its last read.
            options.recycle();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: with maxWidth 300 and a new width of 420, the width becomes 300. The next call
        // sees w 300, which is not greater than 300, so it does not clamp again.
        if (maxWidth > 0 && w > maxWidth) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = maxWidth;
            // Posting defers setLayoutParams until after the current size pass, instead of
            // requesting a new layout inside onSizeChanged.
            post(() -> setLayoutParams(params));
        }
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        // The tint goes to the inner text view, not to this frame's own background.
        textView.setBackgroundTintList(tint);
    }
}
