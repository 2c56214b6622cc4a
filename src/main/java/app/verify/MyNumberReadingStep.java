package app.verify;

import app.res.StringIds;

/**
 * The header of the My Number card reading screens: its title, and whether its back button works
 * (not while the card is being read).
 */
public enum MyNumberReadingStep {
    GUIDELINE(StringIds.myNumberCardTitle, true),
    PROCESSING(StringIds.myNumberCardTitle, false);

    public final int title;
    public final boolean backEnabled;

    MyNumberReadingStep(int title, boolean backEnabled) {
        this.title = title;
        this.backEnabled = backEnabled;
    }
}
