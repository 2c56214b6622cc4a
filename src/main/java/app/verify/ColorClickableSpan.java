package app.verify;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The clickable part of LiquidPartlyClickableTextView: drawn in its colour, a tap goes to
 * clickListener.
 */
public final class ColorClickableSpan extends ClickableSpan {
    public final int color;
    public View.OnClickListener clickListener;

    public ColorClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
