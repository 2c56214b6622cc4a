/*
 * Static slot for one ConfigHolder9 shared across the process; it is null until assigned.
 */
package app.verify;

public abstract class CvEventHolder {
    public static ConfigHolder9 instance;
}
