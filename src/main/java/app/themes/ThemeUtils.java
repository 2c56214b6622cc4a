/*
 * Wraps a view's context in a theme overlay read from the view's attributes or default style, then
 * layers any theme set on the view itself on top. Each private resolver obtains a TypedArray,
 * reads resource ids and recycles it before returning. wrapWithTheme resolves the overlay first
 * and the theme second.
 */
package app.themes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import attrs.AppAttrs;

public abstract class ThemeUtils
{
    private static final int[] themeAttrs;
    private static final int[] styleAttrs;
    
    static {
        themeAttrs = new int[] { 16842752, AppAttrs.theme };
        styleAttrs = new int[] { AppAttrs.themeOverlay };
    }
    
    private static int resolveThemeResourceId(final Context context, final AttributeSet set) {
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, ThemeUtils.themeAttrs);
        // Index 0 is preferred, and index 1 is used only when index 0 resolves to 0. For example,
        // ids (0, X) give X, while (Y, X) give Y.
        final int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        final int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        if (resourceId == 0) {
            return resourceId2;
        }
        return resourceId;
    }
    
    private static int resolveStyleResourceId(final Context context, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        // The lookup follows obtainStyledAttributes precedence: the attribute set, then the theme
        // value of defStyleAttr, then the defStyleRes style. A result of 0 means no overlay was
        // found.
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, ThemeUtils.styleAttrs, defStyleAttr, defStyleRes);
        final int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }
    
    // Wraps the context with the overlay style unless it already carries that theme.
    public static Context wrapWithTheme(final Context context, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        final int resolveStyleResourceId = resolveStyleResourceId(context, set, defStyleAttr, defStyleRes);
        // Only the androidx ContextThemeWrapper is recognized here, so a context that already
        // carries this overlay is not wrapped a second time.
        final boolean isSameTheme = context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == resolveStyleResourceId;
        if (resolveStyleResourceId != 0 && !isSameTheme) {
            final ContextThemeWrapper themedContext = new ContextThemeWrapper(context, resolveStyleResourceId);
            final int resolveThemeResourceId = resolveThemeResourceId(context, set);
            if (resolveThemeResourceId != 0) {
                // The style is applied with force set to true, so values from the view's own theme
                // override matching values from the overlay.
                themedContext.getTheme().applyStyle(resolveThemeResourceId, true);
            }
            return (Context)themedContext;
        }
        return context;
    }
}
