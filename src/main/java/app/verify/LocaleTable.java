package app.verify;

import java.util.HashMap;

/**
 * Language codes that Locale.getLanguage() gives under their old ISO 639 form, mapped to the codes
 * the SDK uses (Language, NfcVideoDownloader): Android reports Indonesian as "in".
 */
public final class LocaleTable extends HashMap<String, String> {
    public LocaleTable() {
        put("in", "id");
    }
}
