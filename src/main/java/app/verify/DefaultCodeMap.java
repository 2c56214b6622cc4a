/*
 * HashMap filled by an instance initializer with two code entries, both mapped to "1".
 */
package app.verify;

import java.util.HashMap;

public final class DefaultCodeMap extends HashMap {
    {
        put("04023", "1");
        put("07023", "1");
    }
}
