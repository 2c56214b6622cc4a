package app.verify;

import android.app.Activity;

/**
 * How an SDK screen ends; {@link #code} is the activity result code the screen sets.
 */
public enum ResultCode {
    OK(Activity.RESULT_OK),
    CANCEL(Activity.RESULT_CANCELED),
    ERROR(Activity.RESULT_FIRST_USER);

    public final int code;

    ResultCode(int code) {
        this.code = code;
    }
}
