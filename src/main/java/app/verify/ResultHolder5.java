/*
 * Holds a JsonBodyFactory so it can be passed around as one value.
 */
package app.verify;

public final class ResultHolder5 {
    public final JsonBodyFactory bodyFactory;

    public ResultHolder5(JsonBodyFactory bodyFactory) {
        this.bodyFactory = bodyFactory;
    }
}
