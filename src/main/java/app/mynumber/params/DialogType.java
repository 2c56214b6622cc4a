/*
 * Names two dialog kinds as enum constants: showPinDialog and setPin.
 */
package app.mynumber.params;

public enum DialogType {
    showPinDialog,
    setPin
}
