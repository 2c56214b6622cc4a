package app.verify;

import java.io.Serializable;

/**
 * A birth date as the My Number card input keeps it: the Japanese era and year within it, the
 * Gregorian year, month and day, and whether it is shown in the era (wareki) form.
 */
public final class WarekiDate implements Serializable {
    public final JapaneseEra era;
    public final int eraYear;
    public final int year;
    public final int month;
    public final int day;
    public final boolean isWareki;

    public WarekiDate(JapaneseEra era, int eraYear, int year, int month, int day, boolean isWareki) {
        this.era = era;
        this.eraYear = eraYear;
        this.year = year;
        this.month = month;
        this.day = day;
        this.isWareki = isWareki;
    }
}
