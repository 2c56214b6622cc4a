/*
 * Holds one ColorResolver built from StringIds.selectDialog when the class loads.
 */
package app.verify;

import app.res.StringIds;

public abstract class SelectDialog {

   public static final ColorResolver SHARED =
           new ColorResolver(StringIds.selectDialog);
}
