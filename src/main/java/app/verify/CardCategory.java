package app.verify;

/**
 * The card an error KPI code is reported for.
 */
public enum CardCategory {
    MY_NUMBER_CARD
}
