/*
 * Holds document info plus an optional passive check result and score. Either passive value may be
 * null.
 */
package app.verify;

import app.model.DocumentInfo;

public final class CheckResult {
    public final DocumentInfo documentInfo;
    public final Boolean passiveResult;
    public final Double passiveScore;

    public CheckResult(DocumentInfo info, Boolean live, Double score) {
        this.documentInfo = info;
        this.passiveResult = live;
        this.passiveScore = score;
    }
}
