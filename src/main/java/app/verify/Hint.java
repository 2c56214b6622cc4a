package app.verify;

import java.util.List;

/**
 * The OCR fields a rejected capture names; the rejection dialog lists their keys.
 */
public final class Hint {
    public final List<OcrField> fields;

    public Hint(List<OcrField> fields) {
        this.fields = fields;
    }
}
