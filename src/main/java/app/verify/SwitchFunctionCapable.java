/*
 * Lets a caller register a DoneCallback as the switch function listener.
 */
package app.verify;

public interface SwitchFunctionCapable {
    void setSwitchFunctionListener(DoneCallback running);
}
