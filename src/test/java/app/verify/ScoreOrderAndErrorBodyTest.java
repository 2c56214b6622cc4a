/*
 * Sorts small lists with ScoreComparator and ScoreDescComparator and checks that the largest value
 * ends up first. It then feeds ChipResponseParser.parseResponse one good body and a set of bad
 * ones. Every bad input must raise ChipReadException carrying a message, and no other exception.
 * The bad inputs are null, the empty string, an empty error_code, a body without error_code, and
 * text that is not JSON.
 */
package app.verify;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** The descending score and colour-stop orders, and the error-code body parser. */
public class ScoreOrderAndErrorBodyTest {

    @Test
    public void scoresAndColourStopsSortHighestFirst() {
        List<Object> items = new ArrayList<>(Arrays.asList(new ScoredItem(0.2), new ScoredItem(0.9), new ScoredItem(0.5)));
        items.sort(new ScoreComparator());
        assertEquals(0.9, ((ScoredItem) items.get(0)).score, 0);
        assertEquals(0.2, ((ScoredItem) items.get(2)).score, 0);

        List<ColorStop> stops = new ArrayList<>(Arrays.asList(
                new ColorStop(0.1f, new float[]{1}), new ColorStop(1f, new float[]{2}), new ColorStop(0.5f, new float[]{3})));
        stops.sort(new ScoreDescComparator());
        assertEquals(1f, stops.get(0).position, 0);
        assertEquals(0.5f, stops.get(1).position, 0);
        assertEquals(0.1f, stops.get(2).position, 0);
        // Equal positions compare as 0 even when one stop's colour array is null, so the colours
        // play no part in this comparison.
        assertEquals(0, new ScoreDescComparator().compare(stops.get(0), new ColorStop(1f, null)));
    }

    @Test
    public void onlyABodyWithAnErrorCodeParses() throws Exception {
        // The error_code value is returned as the token field of the parsed result.
        assertEquals("AE10001", ChipResponseParser.parseResponse("{\"error_code\":\"AE10001\",\"error_message\":\"x\"}").token);
        for (String bad : new String[]{null, "", "{\"error_code\":\"\"}", "{\"error_message\":\"x\"}", "not json"}) {
            try {
                ChipResponseParser.parseResponse(bad);
                fail("parsed " + bad);
            } catch (ChipReadException expected) {
                assertNotNull(expected.getMessage());
            }
        }
    }
}
