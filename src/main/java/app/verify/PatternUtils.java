package app.verify;

/**
 * What CardPinSession is built with beside its reader and listener (it keeps it as converter):
 * checks that a card read holds the files the chip data is made of before it goes on.
 */
public final class PatternUtils {

    public final app.cardinfo.CardResult convert(app.cardinfo.CardResult licence) throws ChipException {
        if (licence.getEntriesRawData() == null) {
            throw new ChipException("the driving licence's entries were not read");
        }
        return licence;
    }

    public final app.velbebex.BasicInfoRecord convert(app.velbebex.BasicInfoRecord card) throws ChipException {
        if (card.getBasicInfoRawData() == null) {
            throw new ChipException("the My Number card's basic information was not read");
        }
        return card;
    }

    public final model.CardResult convert(model.CardResult card) throws ChipException {
        if (card.getCardInfoRawData() == null) {
            throw new ChipException("the residence card's information was not read");
        }
        return card;
    }
}
