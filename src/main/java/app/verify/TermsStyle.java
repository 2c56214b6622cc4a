/*
 * Only holds the six optional colours, each boxed so that null can stand for no override.
 */
package app.verify;

/**
 * The terms screen's colours taken from TermsOfUseSettings; a null colour means the resource
 * default.
 */
public final class TermsStyle {
    public final Integer titleTextColor;
    public final Integer backgroundColor;
    public final Integer prefaceTextColor;
    public final Integer nextButtonPrimaryColor;
    public final Integer nextButtonSecondaryColor;
    public final Integer nextButtonTextColor;

    /**
     * All six parameters share the type Integer, so swapped arguments still compile; callers must
     * keep this order.
     */
    public TermsStyle(Integer titleTextColor, Integer backgroundColor, Integer prefaceTextColor,
                      Integer nextButtonPrimaryColor, Integer nextButtonSecondaryColor, Integer nextButtonTextColor) {
        this.titleTextColor = titleTextColor;
        this.backgroundColor = backgroundColor;
        this.prefaceTextColor = prefaceTextColor;
        this.nextButtonPrimaryColor = nextButtonPrimaryColor;
        this.nextButtonSecondaryColor = nextButtonSecondaryColor;
        this.nextButtonTextColor = nextButtonTextColor;
    }
}
