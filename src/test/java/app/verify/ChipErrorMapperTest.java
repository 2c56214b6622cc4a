/*
 * Checks the result that the chip flow reports. report() puts an error and a document type into a
 * StepPresenter's FlowState, runs ChipErrorMapper.reportResult, and returns the LogQueue that the
 * LogLevelProvider received. The success test instead runs ResultPopulator with the server's
 * PersonInfo in state.timer, the card input in Settings2 and the scan scores in ChipSessionStore.
 */
package app.verify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.result.MatchStatus;
import app.result.ScoreLevel;
import national.id.chip.ChipReadResultCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The he chip flow's result: the primary error mapped to a result code and detail code. */
@RunWith(RobolectricTestRunner.class)
public class ChipErrorMapperTest {

    /**
     * Builds a new StepPresenter and holder on each call, so the reports do not affect one
     * another.
     */
    private static LogQueue report(ApduRequest error, IdDocumentType type) {
        StepPresenter store = new StepPresenter(ErrorReporterProvider.get());
        store.state.primaryError = error;
        store.state.documentType = type;
        // The holder captures the reported result in its queue field, which the tests read
        // afterwards.
        LogLevelProvider holder = new LogLevelProvider(null);
        // CaptureMode.values()[0] takes the first constant, whichever it is; only the document
        // type and the error change between calls.
        ScreenArguments args = new ScreenArguments(ChipVerifyMode.VERIFY_ID_CHIP, type,
                CaptureMode.values()[0], null, false, false);
        new ChipErrorMapper(args, ErrorReporterProvider.get(), store, holder).reportResult();
        return holder.queue;
    }

    @Test
    public void noErrorIsAUserCancel() {
        LogQueue result = report(null, IdDocumentType.DRIVER_LICENSE);
        // With no recorded error the result is a user cancel with detail SE80001 and no name.
        assertEquals(ChipReadResultCode.USER_CANCEL, result.code);
        assertEquals("SE80001", result.detailCode);
        assertNull(result.name);
    }

    @Test
    public void errorsMapToTheirCodesAndKeepTheirText() {
        ApduRequest error = new ApduRequest(ErrorCode.IC_CHIP_NOT_AVAILABLE, 0);
        error.name = "NFC";
        error.description = "not available";
        LogQueue result = report(error, IdDocumentType.MY_NUMBER_CARD);
        assertEquals(ChipReadResultCode.IC_CHIP_NOT_AVAILABLE, result.code);
        assertEquals("SE22001", result.detailCode);
        // The error's description is carried into the result.
        assertEquals("not available", result.description);

        // A birthday format error's detail depends on the document read.
        assertEquals("SE91026", report(new ApduRequest(ErrorCode.CHIP_INVALID_DATA_BIRTHDAY_FORMAT, 0),
                IdDocumentType.values()[0]).detailCode);
        // The same birthday format error gives SE91026 for the first document type and SE91025 for
        // the second, both chosen by enum position.
        assertEquals("SE91025", report(new ApduRequest(ErrorCode.CHIP_INVALID_DATA_BIRTHDAY_FORMAT, 0),
                IdDocumentType.values()[1]).detailCode);
    }

    @Test
    public void aCardReadSucceedsWithTheServersPersonDataTheCardsOwnFieldsAndItsScores() {
        StepPresenter store = new StepPresenter(ErrorReporterProvider.get());
        store.state.documentType = IdDocumentType.RESIDENCE_CARD;
        // state.timer holds the server's person data here, with the name, birth date, address,
        // nationality and a true fourth flag later seen as addressChanged.
        store.state.timer = new PersonInfo("NGUYEN VAN AN", null, null, "19900101", "東京都新宿区", null, 1, null,
                null, true, NationalityType.FOREIGNER, null, null, null, null, null, null);
        Settings2 input = new Settings2();
        // The card's own fields come from the input: the permission, the 2 and 3 later seen as
        // infoType and cardType, and a one-byte payload of 7.
        input.cardData = new MultipartRequest("cmF3", "c2ln", "cGFyYW1z", "permitted", "none", true, 2, 3, null, new byte[]{7});
        ChipSessionStore session = new ChipSessionStore();
        // The 350 and 387 in this set give the MIDDLE level and NOT_EQUAL match checked below, and
        // the first true gives the flag's value.
        session.queue.holder = new ScanConfig(new int[]{1}, 350, true, 387, true, true, null, null, null);
        LogLevelProvider holder = new LogLevelProvider(null);
        ScreenArguments args = new ScreenArguments(ChipVerifyMode.VERIFY_ID_CHIP, IdDocumentType.RESIDENCE_CARD,
                CaptureMode.values()[0], null, false, false);
        new ResultPopulator(args, store, input, new PaintController(), session, holder, ErrorReporterProvider.get()).populate();

        LogQueue result = holder.queue;
        assertEquals(ChipReadResultCode.SUCCESS, result.code);
        assertEquals("SE00000", result.detailCode);
        assertEquals("NGUYEN VAN AN", result.personName);
        assertEquals(NationalityType.FOREIGNER, result.nationality);
        // The change flag left null in the person data reports as false.
        assertFalse("an unset change flag is false", result.nameChanged);
        assertTrue(result.addressChanged);
        assertEquals("permitted", result.comprehensivePermission);
        assertEquals(2, result.infoType);
        assertEquals(3, result.cardType);
        assertEquals(7, result.payload[0]);
        // The residence card input has no expiry and the server gave none, so expireDate stays
        // null.
        assertNull(result.expireDate);
        // The scores: 350 is a middle quality, 387 is just short of the same document.
        assertEquals(ScoreLevel.MIDDLE, result.options.score.level);
        assertEquals(MatchStatus.NOT_EQUAL, result.options.match.status);
        assertTrue(result.options.flag.value);

        // A My Number card's own expiry date fills in when the server gave none.
        input.cardData = new ChipApiRequest("aW5mbw==", "c2ln", "cGFyYW1z", null, "20340715");
        // The set {3} with 400 and 400 gives no score, while {1} above did.
        session.queue.holder = new ScanConfig(new int[]{3}, 400, true, 400, true, null, null, null, null);
        new ResultPopulator(args, store, input, new PaintController(), session, holder, ErrorReporterProvider.get()).populate();
        assertEquals("20340715", holder.queue.expireDate);
        assertNull("no scores unless the data set asks for them", holder.queue.options.score);
        // The My Number input has no info type, so infoType falls to 0.
        assertEquals(0, holder.queue.infoType);
    }
}
