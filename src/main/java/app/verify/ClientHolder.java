/*
 * Holds one static PhotoUploader reference shared process-wide, initially null.
 */
package app.verify;

public abstract class ClientHolder {
    public static PhotoUploader client;
}
