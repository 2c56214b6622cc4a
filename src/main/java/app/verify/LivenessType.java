package app.verify;

import app.res.StringResources;

/**
 * Each liveness check carries the string resource id shown for it.
 */
public enum LivenessType {
    FACE_FRONT(StringResources.faceFront),
    MUSCLE(StringResources.muscle),
    FLASH(StringResources.flash);

    public final int id;

    LivenessType(int id) {
        this.id = id;
    }

}
