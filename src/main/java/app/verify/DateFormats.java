package app.verify;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date a JPKI signing certificate gives (its holder's birth date, e.g. "19900101"), which
 * ChipReader checks before it takes a read.
 */
public abstract class DateFormats {
    public static final SimpleDateFormat format = lenient(new SimpleDateFormat("yyyyMMdd", Locale.US));

    private static SimpleDateFormat lenient(SimpleDateFormat f) {
        f.setLenient(false);
        return f;
    }
}
