package app.verify;

import app.res.StringResources;

/**
 * Message per face state. NOTHING hides its view (8); every other state shows it (0).
 */
public enum FaceMessage {
    FACE_TOO_SMALL(StringResources.faceTooSmall, 0),
    FACE_SMALL(StringResources.faceSmall, 0),
    FACE_TOO_LARGE(StringResources.faceTooLarge, 0),
    FACE_LARGE(StringResources.faceLarge, 0),
    FACE_LOOKING_AWAY(StringResources.faceLookingAway, 0),
    MULTIPLE_FACES(StringResources.multipleFaces, 0),
    DEFAULT_MESSAGE(StringResources.faceDefaultMessage, 0),
    NOTHING(StringResources.faceNothing, 8);

    public final int messageRes;
    public final int visibility;

    FaceMessage(int messageResId, int visibility) {
        this.messageRes = messageResId;
        this.visibility = visibility;
    }
}
