package app.verify;

/**
 * Keys of the face screen's "liquid_function_arguments" bundle and of its fragment's arguments,
 * e.g. "app.verify.ArgumentKey.FACE_VERIFICATION_TYPE".
 */
public enum ArgumentKey {
    IS_SHOW_REVIEW_SCREEN,
    FACE_VERIFICATION_TYPE;

    public final String key = ArgumentKey.class.getName() + "." + name();
}
