/*
 * Each holder creates its own DetectionSource once, kept in a final field.
 */
package app.verify;

public final class ResultHolder2 {
    public final DetectionSource results;

    public ResultHolder2() {
        results = new DetectionSource();
    }
}
