/*
 * Toast-like banner with title, message, icon and action text that starts hidden. Its content
 * comes from XML attributes at construction or from a ToastModel passed to show. show fades the
 * banner in, stores the callback, registers an OnDestroyDetector on the given lifecycle owner and
 * schedules hideRunnable for 4000 ms later. Each text view and the icon are shown only when a
 * value is present and hidden otherwise. Visibility changes are skipped in edit mode, so layout
 * previews keep the authored state.
 */
package asia.liquidinc.ekyc.applicant.common.ui.widget;

import app.styles.AttrIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.verify.Callback4;
import app.verify.OutlineStyle;
import app.verify.ToastModel;

public class LiquidGuidanceToastView extends FrameLayout {
    /**
     * A single instance per view lets removeCallbacks in show cancel an earlier pending posting
     * before posting it again.
     */
    public final FadeOutRunnable hideRunnable = new FadeOutRunnable(this);
    public final TextView titleView, messageView;
    public final ImageView iconView;
    public final TextView actionView;
    /**
     * Replaced with a new detector on every show, and null before the first one.
     */
    public OnDestroyDetector lifecycleDetector;
    /**
     * Holds the Callback4 passed to show, not a ToastModel, and is null until the first show.
     */
    public Callback4 toastModel;

    public LiquidGuidanceToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiquidGuidanceToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(LayoutIds.liquid_guidance_toast_view, this, true);
        titleView = findViewById(ViewIds.titleView);
        messageView = findViewById(ViewIds.messageView);
        iconView = findViewById(ViewIds.iconView);
        actionView = findViewById(ViewIds.actionView);
        if (attrs != null) {
            applyAttributes(attrs);
        }
        // Hidden at construction so the banner only appears through show. In edit mode it stays
        // visible for previews.
        hide(this);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no layout space.
     */
    public static void hide(View v) {
        if (!v.isInEditMode()) {
            v.setVisibility(View.GONE);
        }
    }

    public final void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.toastAttrs);
        // The default is 0. The integer is matched against each OutlineStyle's styleId, and any
        // value with no match falls back to STANDARD.
        int styleValue = a.getInt(AttrIds.toastTypeAttr, 0);
        OutlineStyle outlineStyle = OutlineStyle.STANDARD;
        for (OutlineStyle style : OutlineStyle.values()) {
            if (style.styleId == styleValue) {
                outlineStyle = style;
                break;
            }
        }
        setFrameType(outlineStyle);
        setTextOrHide(titleView, a.getText(AttrIds.toastTitleAttr));
        setTextOrHide(messageView, a.getText(AttrIds.toastMessageAttr));
        setTextOrHide(actionView, a.getText(AttrIds.toastActionAttr));
        int iconRes = a.getResourceId(AttrIds.toastIconAttr, 0);
        // Resource id 0 means no icon, so the icon view is hidden instead of being given an empty
        // image.
        if (iconRes != 0) {
            if (!iconView.isInEditMode()) {
                iconView.setVisibility(View.VISIBLE);
            }
            iconView.setImageResource(iconRes);
        } else if (!iconView.isInEditMode()) {
            iconView.setVisibility(View.GONE);
        }
        a.recycle();
    }

    public void setFrameType(OutlineStyle outlineStyle) {
        setBackgroundResource(outlineStyle.labelRes);
    }

    /**
     * Null text hides the view, while any non-null text, even an empty one, makes it visible.
     */
    public static void setTextOrHide(TextView title, CharSequence text) {
        if (text == null) {
            hide(title);
        } else {
            if (!title.isInEditMode()) {
                title.setVisibility(View.VISIBLE);
            }
            title.setText(text);
        }
    }

    /**
     * Same rule for a string resource id: 0 hides the view, and any other id is shown and set.
     */
    public static void setTextResOrHide(TextView title, int textRes) {
        if (textRes == 0) {
            hide(title);
        } else {
            if (!title.isInEditMode()) {
                title.setVisibility(View.VISIBLE);
            }
            title.setText(textRes);
        }
    }

    public final void show(LifecycleOwner owner, ToastModel toastModel, Callback4 callback) {
        setFrameType(toastModel.frameStyle);
        setTextResOrHide(titleView, toastModel.titleRes);
        setTextResOrHide(messageView, toastModel.messageRes);
        setTextResOrHide(actionView, toastModel.actionRes);
        int iconRes = toastModel.iconRes;
        if (iconRes != 0) {
            if (!iconView.isInEditMode()) {
                iconView.setVisibility(View.VISIBLE);
            }
            iconView.setImageResource(iconRes);
        } else if (!iconView.isInEditMode()) {
            iconView.setVisibility(View.GONE);
        }
        // The fade-in restarts on every call, even if the banner is already visible.
        startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        setVisibility(View.VISIBLE);
        this.toastModel = callback;
        // Each call registers one more observer, and earlier detectors stay registered until their
        // owner reaches ON_DESTROY.
        lifecycleDetector = new OnDestroyDetector(owner);
        // Cancelling first restarts the 4000 ms timer from this call, so repeated shows never
        // leave an older hide pending.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 4000L);
    }

    /**
     * Registers itself with the owner's lifecycle when constructed. On ON_DESTROY it unregisters
     * and sets the public destroyed flag.
     */
    public static class OnDestroyDetector implements LifecycleObserver {
        public final LifecycleOwner owner;

        public boolean destroyed = false;

        public OnDestroyDetector(LifecycleOwner owner) {
            this.owner = owner;
            owner.getLifecycle().addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Unregistering lets the owner's lifecycle drop its reference to this detector.
            owner.getLifecycle().removeObserver(this);
            destroyed = true;
        }
    }
}
