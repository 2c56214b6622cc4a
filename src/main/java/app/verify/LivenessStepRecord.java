/*
 * Record of one liveness step, kept by LivenessFlowTracker as the latest step. The error fields
 * stay null unless a Labeled throwable supplied them.
 */
package app.verify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LivenessStepRecord {

    /**
     * 対応するステップ
     */
    @NonNull
    public final VerificationErrorCode step;

    public boolean hasError = false;

    @Nullable public String errorCode;

    @Nullable public String errorMessage;

    public LivenessStepRecord(@NonNull VerificationErrorCode step) {
        this.step = step;
    }
}
