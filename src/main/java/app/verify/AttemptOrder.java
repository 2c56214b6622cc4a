package app.verify;

import app.R;

/**
 * Which detection timeout the read-position screen reached (PositionState TIMEOUT_FIRST or
 * TIMEOUT_SECOND_OR_LATER), with the icon and button text of its ChipReadTimeoutDialogFragment.
 */
public enum AttemptOrder {
    FIRST(R.drawable.sdk_position_timeout_icon, R.string.sdk_position_timeout_retry),
    SECOND_OR_LATER(R.drawable.sdk_position_timeout_icon, R.string.sdk_position_timeout_retry_again);

    public final int iconResId;
    public final int buttonText;

    AttemptOrder(int iconResId, int buttonText) {
        this.iconResId = iconResId;
        this.buttonText = buttonText;
    }
}
