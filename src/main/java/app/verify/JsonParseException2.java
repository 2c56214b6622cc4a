/*
 * A checked exception that carries a JSONException as its cause.
 */
package app.verify;

import org.json.JSONException;

public final class JsonParseException2 extends Exception {
    public JsonParseException2(JSONException jSONException) {
        super(jSONException);
    }
}
