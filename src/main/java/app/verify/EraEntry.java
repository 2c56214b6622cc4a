package app.verify;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One row of the birthday dialog's year picker: a Gregorian year and the era year it falls in,
 * labelled as the era name and its year ("元" for the first year). A year in which the era changed
 * has a row for each era.
 */
public final class EraEntry {
    public final JapaneseEra era;
    public final int eraYear;
    public final int year;
    public final String label;

    public EraEntry(JapaneseEra era, int eraYear, int year) {
        this.era = era;
        this.eraYear = eraYear;
        this.year = year;
        this.label = era.label + (eraYear == 1 ? "元" : String.valueOf(eraYear)) + "年";
    }

    /** The first Gregorian year of each era, in the order of JapaneseEra. */
    private static final int[] FIRST_YEARS = {1868, 1912, 1926, 1989, 2019};

    /** The rows from Meiji 33 (1900) to the current year, oldest first. */
    public static EraEntry[] birthYears() {
        List<EraEntry> rows = new ArrayList<>();
        int now = Calendar.getInstance().get(Calendar.YEAR);
        JapaneseEra[] eras = JapaneseEra.values();
        for (int year = 1900; year <= now; year++) {
            for (int i = 0; i < FIRST_YEARS.length; i++) {
                boolean started = year >= FIRST_YEARS[i];
                boolean notEnded = i + 1 == FIRST_YEARS.length || year <= FIRST_YEARS[i + 1];
                if (started && notEnded) {
                    rows.add(new EraEntry(eras[i], year - FIRST_YEARS[i] + 1, year));
                }
            }
        }
        return rows.toArray(new EraEntry[0]);
    }
}
