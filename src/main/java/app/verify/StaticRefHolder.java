/*
 * Holds one ContactItem in a static field shared by every user of this class.
 */
package app.verify;

public abstract class StaticRefHolder {
    public static ContactItem shared;
}
