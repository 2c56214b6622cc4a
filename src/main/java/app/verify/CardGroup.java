/*
 * Four fixed constants, three numbered groups plus NONE, with no data or behaviour.
 */
package app.verify;

public enum CardGroup {
    GROUP1,
    GROUP2,
    GROUP3,
    NONE
}
