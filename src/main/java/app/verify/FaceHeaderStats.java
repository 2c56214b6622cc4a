package app.verify;

/**
 * The texts the face header shows: title, subtitle and the step counter.
 */
public final class FaceHeaderStats {
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence counter;
}
