/*
 * Enumerates three card read targets, each named by card, PIN and content.
 */
package app.verify;

public enum CardType {
    MY_NUMBER_CARD_PIN1_DIGITAL_CERTIFICATE_FOR_SIGNATURE,
    MY_NUMBER_CARD_PIN4_CARD_INFO_INPUT_ASSISTANCE,
    MY_NUMBER_CARD_12DIGIT_MY_NUMBER
}
