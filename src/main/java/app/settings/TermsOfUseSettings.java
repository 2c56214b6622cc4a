/*
 * Carries six optional colours for the terms-of-use screen as an immutable Serializable value, so
 * it can travel as an intent extra. Each getter returns its field unchanged, and a null field
 * means the screen keeps its default colour.
 */
package app.settings;

import java.io.Serializable;

/**
 * The terms-of-use screen's colours, passed to TermsOfUseActivity under the extra
 * "terms_of_use_settings". A null colour keeps the screen's resource default.
 */
public final class TermsOfUseSettings implements Serializable {
    /**
     * Boxed Integer rather than int so null can mean "not set"; unboxing a null getter result into
     * an int throws NullPointerException, so callers check for null first.
     */
    private final Integer titleTextColor;
    private final Integer backgroundColor;
    private final Integer prefaceTextColor;
    private final Integer nextButtonPrimaryColor;
    private final Integer nextButtonSecondaryColor;
    private final Integer nextButtonTextColor;

    /**
     * Arguments follow field order; nulls are stored as given, with no check.
     */
    public TermsOfUseSettings(Integer titleTextColor, Integer backgroundColor, Integer prefaceTextColor,
                              Integer nextButtonPrimaryColor, Integer nextButtonSecondaryColor, Integer nextButtonTextColor) {
        this.titleTextColor = titleTextColor;
        this.backgroundColor = backgroundColor;
        this.prefaceTextColor = prefaceTextColor;
        this.nextButtonPrimaryColor = nextButtonPrimaryColor;
        this.nextButtonSecondaryColor = nextButtonSecondaryColor;
        this.nextButtonTextColor = nextButtonTextColor;
    }

    public Integer getTitleTextColor() {
        return titleTextColor;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public Integer getPrefaceTextColor() {
        return prefaceTextColor;
    }

    public Integer getNextButtonPrimaryColor() {
        return nextButtonPrimaryColor;
    }

    public Integer getNextButtonSecondaryColor() {
        return nextButtonSecondaryColor;
    }

    public Integer getNextButtonTextColor() {
        return nextButtonTextColor;
    }
}
