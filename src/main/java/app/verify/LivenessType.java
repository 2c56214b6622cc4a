/*
 * The three liveness check kinds, each carrying a string resource id from StringIds.
 */
package app.verify;

import app.res.StringIds;

public enum LivenessType {
    FACE_FRONT(StringIds.faceFront),
    MUSCLE(StringIds.muscle),
    FLASH(StringIds.flash);

    public final int id;

    LivenessType(int id) {
        this.id = id;
    }

}
