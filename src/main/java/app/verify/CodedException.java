/*
 * Checked exception that exposes its public errorCode and errorMessage fields through Labeled as
 * display name and description; both are null until assigned.
 */
package app.verify;

import androidx.annotation.Nullable;

public final class CodedException extends Exception implements Labeled {
    public String errorCode;
    public String errorMessage;

    @Nullable
    @Override
    public String getDisplayName() {
        return errorCode;
    }

    @Nullable
    @Override
    public String getDescription() {
        return errorMessage;
    }
}
