/*
 * Holds a style resource id in a public static field that other code can reassign.
 */
package app.parcel;

public abstract class DefaultStyles
{
    public static int defaultStyle = 2131755281;
}
