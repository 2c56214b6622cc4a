/*
 * Mutable holder whose state starts as a fresh ConfigStore and can be replaced.
 */
package app.verify;

public final class StateHolder3 {
    public ConfigStore state = new ConfigStore();
}
