/*
 * Holds one static AppTheme reference that any code can read or assign.
 */
package app.verify;

public abstract class ThemeHolder {
    public static AppTheme cachedTheme;
}
