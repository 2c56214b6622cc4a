/*
 * Names two PIN kinds as enum constants: PIN1 and PIN2.
 */
package app.mynumber.params;

public enum PinType {
    PIN1,
    PIN2
}
