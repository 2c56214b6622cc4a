/*
 * Returns a locale's language code, replaced by LocaleTable's entry when one exists. A null locale
 * gives null.
 */
package app.verify;

import java.util.Locale;

public abstract class LocaleMapper {
    public static final LocaleTable localeMap = new LocaleTable();

    public static String mapLanguage(Locale locale) {
        if (locale == null) {
            return null;
        }
        String language = locale.getLanguage();
        if (localeMap.containsKey(language)) {
            return (String) localeMap.get(language);
        }
        return language;
    }
}
