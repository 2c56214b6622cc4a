/*
 * Checked exception whose only content is the message given to its constructor.
 */
package app.verify;

public final class ConfigException extends Exception {
    public ConfigException(String message){
        super(message);
    }
}
