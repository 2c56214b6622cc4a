package app.verify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Which function arguments the he chip screens start with (CardReadPresenter.startVerification):
 * only a verification method of the IC chip kind passes (isNotChipVerification answers true for
 * any other, which the presenter reports as INVALID_FUNCTION_ARGUMENT), and validate refuses the
 * methods past READ.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationChecksTest {

    private static ScreenArguments args(IdDocumentType type, CaptureMode method) {
        return new ScreenArguments(ChipVerifyMode.VERIFY_ID_CHIP, type, method, null, false, false);
    }

    @Test
    public void onlyAnIcChipMethodStartsTheChipScreens() {
        assertFalse(VerificationChecks.isNotChipVerification(args(IdDocumentType.DRIVER_LICENSE, CaptureMode.COMPLY_HE)));
        assertFalse(VerificationChecks.isNotChipVerification(args(IdDocumentType.RESIDENCE_CARD, CaptureMode.COMPLY_CHI)));
        assertTrue(VerificationChecks.isNotChipVerification(args(IdDocumentType.DRIVER_LICENSE, CaptureMode.COMPLY_HO)));
        assertTrue(VerificationChecks.isNotChipVerification(args(IdDocumentType.MY_NUMBER_CARD, CaptureMode.FRONT_FACE)));
    }

    @Test
    public void validateRefusesTheMethodsPastRead() throws Exception {
        VerificationChecks.validate(args(IdDocumentType.MY_NUMBER_CARD, CaptureMode.READ));
        assertThrows(FlowException.class, () -> VerificationChecks.validate(args(IdDocumentType.MY_NUMBER_CARD, CaptureMode.COMPLY_HO)));
    }
}
