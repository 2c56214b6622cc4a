package app.verify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The era rows of the My Number card input's birthday picker (the "he" birthday dialog's eras): a
 * year in which the era changed is offered under both eras, the first year of an era reads "元年",
 * and the rows run from 1900 to this year without a gap.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayEraRowsTest {

    private static List<String> labelsOf(int year) {
        List<String> labels = new ArrayList<>();
        for (EraEntry row : ChipInputStep.CHIP_INPUT_BIRTHDAY.eras) {
            if (row.year == year) {
                labels.add(row.label);
            }
        }
        return labels;
    }

    @Test
    public void aYearInWhichTheEraChangedIsOfferedUnderBothEras() {
        assertEquals(List.of("明治45年", "大正元年"), labelsOf(1912));
        assertEquals(List.of("大正15年", "昭和元年"), labelsOf(1926));
        assertEquals(List.of("昭和64年", "平成元年"), labelsOf(1989));
        assertEquals(List.of("平成31年", "令和元年"), labelsOf(2019));
        assertEquals(List.of("明治33年"), labelsOf(1900));
        assertEquals(List.of("昭和55年"), labelsOf(1980));
        assertEquals(List.of("令和2年"), labelsOf(2020));
    }

    @Test
    public void theRowsRunFromNineteenHundredToThisYearInOrder() {
        EraEntry[] rows = EraEntry.birthYears();
        assertEquals(1900, rows[0].year);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), rows[rows.length - 1].year);
        assertEquals(JapaneseEra.REIWA, rows[rows.length - 1].era);
        for (int i = 1; i < rows.length; i++) {
            EraEntry before = rows[i - 1];
            EraEntry row = rows[i];
            if (row.era == before.era) {
                assertEquals(before.year + 1, row.year);
                assertEquals(before.eraYear + 1, row.eraYear);
            } else {
                assertEquals(before.year, row.year);
                assertEquals(1, row.eraYear);
                assertTrue(row.era.ordinal() == before.era.ordinal() + 1);
            }
        }
    }
}
