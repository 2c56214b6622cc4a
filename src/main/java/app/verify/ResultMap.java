/*
 * Groups validation codes parsed from strings by their CardGroup, keeping each group's codes in
 * input order.
 */
package app.verify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ResultMap extends HashMap {
	public ResultMap(String[] strings) {
		for (String string : strings) {
			// Each string is parsed with fromCode and appended to its group's list, which is
			// created on first use. Duplicates are kept; for example, two GROUP2 strings give one
			// key holding a two-element list.
			ValidationCode code = ValidationCode.fromCode(string);
			List list = listFor(ValidationCode.getGroup(code));
			if (list == null) {
				list = new ArrayList();
				put(ValidationCode.getGroup(code), list);
			}
			list.add(code);
		}
	}

    /**
     * Returns the code strings of the GROUP2 entries, or a new empty list when none were parsed.
     */
    public final ArrayList groupTwoValues() {
		List list = (List) get(CardGroup.GROUP2);
		if (list == null)
			return new ArrayList();
		ArrayList values = new ArrayList();
		for (ValidationCode code : (List<ValidationCode>) list) {
			values.add(code.code);
		}
		return values;
	}

    public final List listFor(CardGroup cardGroup) {
		return (List) get(cardGroup);
	}
}
