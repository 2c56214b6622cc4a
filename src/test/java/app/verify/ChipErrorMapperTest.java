package app.verify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import national.id.chip.ChipReadResultCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The he chip flow's result: the primary error mapped to a result code and detail code. */
@RunWith(RobolectricTestRunner.class)
public class ChipErrorMapperTest {

    private static LogQueue report(ApduRequest error, IdDocumentType type) {
        StepPresenter store = new StepPresenter(ErrorReporterProvider.get());
        store.state.primaryError = error;
        store.state.documentType = type;
        LogLevelProvider holder = new LogLevelProvider(null);
        ScreenArguments args = new ScreenArguments(ChipVerifyMode.VERIFY_ID_CHIP, type,
                CaptureMode.values()[0], null, false, false);
        new ChipErrorMapper(args, ErrorReporterProvider.get(), store, holder).reportResult();
        return holder.queue;
    }

    @Test
    public void noErrorIsAUserCancel() {
        LogQueue result = report(null, IdDocumentType.DRIVER_LICENSE);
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
        assertEquals("not available", result.description);

        // A birthday format error's detail depends on the document read.
        assertEquals("SE91026", report(new ApduRequest(ErrorCode.CHIP_INVALID_DATA_BIRTHDAY_FORMAT, 0),
                IdDocumentType.values()[0]).detailCode);
        assertEquals("SE91025", report(new ApduRequest(ErrorCode.CHIP_INVALID_DATA_BIRTHDAY_FORMAT, 0),
                IdDocumentType.values()[1]).detailCode);
    }
}
