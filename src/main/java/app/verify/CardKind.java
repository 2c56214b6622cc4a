/*
 * Each constant fixes six header values in its constructor call: the title and subtitle string
 * ids, a View visibility for the step guide, and the three step texts. Rows with View.GONE carry
 * headerNoStep in all three steps, while rows with View.VISIBLE carry Frame, Flat and Shutter.
 */
package app.verify;

import android.view.View;

import app.res.StringIds;

/**
 * What the document header says for each capture step: the document, the side to photograph, and
 * for the manually shot documents (passport, other cards and booklets) three steps. The capture
 * presenters pick one per side and DocumentHeaderUpdater shows it; booklet pages (ordinals 22 to 24)
 * have no divider under the title.
 */
public enum CardKind {
    /**
     * Ordinals count from here at 0. The booklet range 22 to 24 named above therefore depends on
     * the order of every constant before it, and inserting or moving one would shift that range
     * onto other entries.
     */
    DRIVER_LICENSE_FRONT(StringIds.headerDriverLicense, StringIds.headerFront, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    DRIVER_LICENSE_BACK(StringIds.headerDriverLicense, StringIds.headerBack, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    DRIVER_LICENSE_DIAGONAL(StringIds.headerDriverLicense, StringIds.headerDiagonal, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    /**
     * The My Number card has only front and diagonal entries, unlike the other chip cards, which
     * also have a back entry.
     */
    MY_NUMBER_CARD_FRONT(StringIds.headerMyNumberCard, StringIds.headerFront, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    MY_NUMBER_CARD_DIAGONAL(StringIds.headerMyNumberCard, StringIds.headerDiagonal, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    RESIDENCE_CARD_FRONT(StringIds.headerResidenceCard, StringIds.headerFront, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    RESIDENCE_CARD_BACK(StringIds.headerResidenceCard, StringIds.headerBack, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    RESIDENCE_CARD_DIAGONAL(StringIds.headerResidenceCard, StringIds.headerDiagonal, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    DRIVING_HISTORY_CARD_FRONT(StringIds.headerDrivingHistoryCard, StringIds.headerFront, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    DRIVING_HISTORY_CARD_BACK(StringIds.headerDrivingHistoryCard, StringIds.headerBack, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    DRIVING_HISTORY_CARD_DIAGONAL(StringIds.headerDrivingHistoryCard, StringIds.headerDiagonal, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    PERMANENT_FRONT(StringIds.headerPermanent, StringIds.headerFront, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    PERMANENT_BACK(StringIds.headerPermanent, StringIds.headerBack, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    PERMANENT_DIAGONAL(StringIds.headerPermanent, StringIds.headerDiagonal, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    /**
     * The passport pages are ordinals 14 to 16. Their subtitles name the page rather than a card
     * side.
     */
    PASSPORT_FIRST(StringIds.headerPassport, StringIds.headerPassportFirst, View.VISIBLE, StringIds.headerStepFrame, StringIds.headerStepFlat, StringIds.headerStepShutter),
    PASSPORT_SECOND(StringIds.headerPassport, StringIds.headerPassportSecond, View.VISIBLE, StringIds.headerStepFrame, StringIds.headerStepFlat, StringIds.headerStepShutter),
    PASSPORT_THIRD(StringIds.headerPassport, StringIds.headerPassportThird, View.VISIBLE, StringIds.headerStepFrame, StringIds.headerStepFlat, StringIds.headerStepShutter),
    /**
     * The general card runs front, diagonal, back across FIRST to THIRD, an order that differs
     * from the named cards' front, back, diagonal.
     */
    GENERAL_CARD_FIRST(StringIds.headerGeneralCard, StringIds.headerFront, View.VISIBLE, StringIds.headerStepFrame, StringIds.headerStepFlat, StringIds.headerStepShutter),
    GENERAL_CARD_SECOND(StringIds.headerGeneralCard, StringIds.headerDiagonal, View.VISIBLE, StringIds.headerStepFrame, StringIds.headerStepFlat, StringIds.headerStepShutter),
    GENERAL_CARD_THIRD(StringIds.headerGeneralCard, StringIds.headerBack, View.VISIBLE, StringIds.headerStepFrame, StringIds.headerStepFlat, StringIds.headerStepShutter),
    /**
     * Carries the same texts as PERMANENT_BACK and uses View.GONE. CHIP_RESIDENCE_CARD_BACKSIDE
     * does the same against RESIDENCE_CARD_BACK. They are separate constants with ordinals 20 and
     * 21, so code that compares constants tells them apart even though the header looks the same.
     */
    CHIP_PERMANENT_BACKSIDE(StringIds.headerPermanent, StringIds.headerBack, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    CHIP_RESIDENCE_CARD_BACKSIDE(StringIds.headerResidenceCard, StringIds.headerBack, View.GONE, StringIds.headerNoStep, StringIds.headerNoStep, StringIds.headerNoStep),
    GENERAL_BOOK_FIRST(StringIds.headerGeneralBook, StringIds.headerBookFirst, View.VISIBLE, StringIds.headerStepFrame, StringIds.headerStepFlat, StringIds.headerStepShutter),
    GENERAL_BOOK_SECOND(StringIds.headerGeneralBook, StringIds.headerBookSecond, View.VISIBLE, StringIds.headerStepFrame, StringIds.headerStepFlat, StringIds.headerStepShutter),
    GENERAL_BOOK_THIRD(StringIds.headerGeneralBook, StringIds.headerBookThird, View.VISIBLE, StringIds.headerStepFrame, StringIds.headerStepFlat, StringIds.headerStepShutter);

    public final int title;
    public final int subtitle;
    /**
     * Either View.GONE or View.VISIBLE. VISIBLE appears only on the passport, general card and
     * general book rows, which are also the only rows whose step fields hold real step texts.
     */
    public final int stepsVisibility;
    public final int stepOne;
    public final int stepTwo;
    public final int stepThree;

    CardKind(int title, int subtitle, int stepsVisibility, int stepOne, int stepTwo, int stepThree) {
        this.title = title;
        this.subtitle = subtitle;
        this.stepsVisibility = stepsVisibility;
        this.stepOne = stepOne;
        this.stepTwo = stepTwo;
        this.stepThree = stepThree;
    }
}
