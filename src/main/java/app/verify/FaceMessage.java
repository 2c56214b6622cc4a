/*
 * Lists the face-positioning hints shown during capture, each with a message string resource and
 * an Android view visibility.
 */
package app.verify;

import app.res.StringIds;

public enum FaceMessage {
    FACE_TOO_SMALL(StringIds.faceTooSmall, 0),
    FACE_SMALL(StringIds.faceSmall, 0),
    FACE_TOO_LARGE(StringIds.faceTooLarge, 0),
    FACE_LARGE(StringIds.faceLarge, 0),
    FACE_LOOKING_AWAY(StringIds.faceLookingAway, 0),
    MULTIPLE_FACES(StringIds.multipleFaces, 0),
    DEFAULT_MESSAGE(StringIds.faceDefaultMessage, 0),
    /**
     * NOTHING uses 8 (View.GONE) to hide the message view, and every other hint uses 0
     * (View.VISIBLE).
     */
    NOTHING(StringIds.faceNothing, 8);

    public final int messageRes;
    public final int visibility;

    FaceMessage(int messageResId, int visibility) {
        this.messageRes = messageResId;
        this.visibility = visibility;
    }
}
