package app.verify;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

/**
 * Utility class to resolve a color from a given resource ID, using {@link Resources}.
 *
 * <p>If a color value has been set, it is returned instead of the resource's color.</p>
 */
public final class ColorResolver {

    /**
     * The resource ID of the color defined in resources.
     */
    public final int resId;

    /**
     * Color value returned instead of the resource's color when set.
     */
    public Integer cachedColor;

    public ColorResolver(int resId) {
        this.resId = resId;
    }

    /**
     * Resolves the color using the provided {@link Resources} object.
     *
     * @param resources the Resources object used to resolve the color
     * @return the resolved color
     */
    public int resolve(Resources resources) {
        // A non-null cachedColor always wins. This class never assigns it, so callers set it
        // directly.
        Integer cached = this.cachedColor;
        if (cached != null) {
            return cached;
        }
        // With a null theme, theme attributes are not resolved. An unknown id throws
        // Resources.NotFoundException.
        return ResourcesCompat.getColor(resources, this.resId, null);
    }
}
