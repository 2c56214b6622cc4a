/*
 * Holds one Android Resources reference, fixed at construction.
 */
package app.verify;

import android.content.res.Resources;

public final class ChipResourcesHolder {
    public final Resources resources;

    public ChipResourcesHolder(Resources resources) {
        this.resources = resources;
    }
}
