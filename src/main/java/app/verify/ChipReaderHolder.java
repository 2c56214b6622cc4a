package app.verify;

/** Holds the auto capture screen's one detection result (the frame crop and its scales). */
public abstract class ChipReaderHolder {
    public static ResultHolder2 instance;
}
