/*
 * Wraps a text view that shows a full string from XML attributes, with one colored clickable span
 * over the first literal occurrence of a second string. Clicks on the span go to the listener
 * passed to setOnClickListener, which is stored on the span rather than on this view.
 * LinkMovementMethod is set so the span receives taps.
 */
package asia.liquidinc.ekyc.applicant.common.ui.widget;

import app.styles.AttrIds;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.verify.ColorClickableSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiquidPartlyClickableTextView extends FrameLayout {
    public final TextView textView;
    /**
     * Null until applyAttributes runs, which happens only when attrs is non-null.
     */
    public ColorClickableSpan clickableSpan;

    public LiquidPartlyClickableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiquidPartlyClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutIds.liquid_partly_clickable_textview, this, true);
        textView = findViewById(ViewIds.clickableTextView);
        if (attrs != null) {
            applyAttributes(attrs);
        }
    }

    public final void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.partlyAttrs);

        int textSize = a.getDimensionPixelSize(AttrIds.partlyTextSizeAttr, 0);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        int defaultColor = ResourcesCompat.getColor(getResources(), ColorIds.partlyClickTextDefaultColor, null);
        // The attribute color is used when present, and otherwise the default color resource.
        int linkColor = a.getColor(AttrIds.colorAttr, defaultColor);

        String rawFullText = a.getString(AttrIds.partlyTextAttr);
        String rawLinkText = a.getString(AttrIds.clickableTextAttr);
        // Only in edit mode are missing strings filled, so the layout preview shows visible text.
        if (isInEditMode()) {
            if (rawFullText == null) {
                rawFullText = "Partly Clickable Text View";
            }
            if (rawLinkText == null) {
                rawLinkText = "Clickable";
            }
        }
        // Null strings become empty, so neither the pattern nor the spannable receives null.
        String fullText = rawFullText != null ? rawFullText : "";
        String linkText = rawLinkText != null ? rawLinkText : "";

        clickableSpan = new ColorClickableSpan(linkColor);

        SpannableString ss = new SpannableString(fullText);
        int start = 0;
        int end = 0;
        // The clickable part is matched as literal text, not as a regular expression
        Pattern pattern = Pattern.compile(linkText, Pattern.LITERAL);
        Matcher matcher = pattern.matcher(fullText);
        // For example, full text "Read terms here" with link "terms" gives start 5 and end 10. If
        // the link text is not found, both stay 0 and the span is empty. An empty link text also
        // matches at 0.
        if (matcher.find()) {
            start = matcher.start();
            end = matcher.end();
        }
        // INCLUSIVE_INCLUSIVE lets the span grow when text is inserted at either of its edges.
        ss.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        a.recycle();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Before the span exists the listener is discarded, and the view's own click listener is
        // never set.
        if (clickableSpan == null) {
            return;
        }
        clickableSpan.clickListener = l;
    }
}
