/*
 * Provides one shared ColorResolver for the secondary progress color id.
 */
package app.verify;

import app.res.ColorIds;

public abstract class StepTimings {

    public static final ColorResolver color = new ColorResolver(ColorIds.progressSecondary);

}
