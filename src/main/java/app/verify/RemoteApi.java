package app.verify;

/**
 * The face photo sets that are uploaded: the front face, the flash frames and the muscle frame (the
 * ordinals PhotoUploader.buildPhotoSet and the upload flows switch on).
 */
public enum RemoteApi {
    BASE,
    FLASH,
    MUSCLE
}
