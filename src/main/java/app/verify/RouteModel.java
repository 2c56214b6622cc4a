package app.verify;

/**
 * The two parts of the chip verification screen, in the order ChipVerificationActivity's routes
 * read them: reading the chip, then capturing the card.
 */
public enum RouteModel {
    READ_CHIP,
    CAPTURE
}
