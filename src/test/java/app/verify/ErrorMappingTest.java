/*
 * Pins several error tables. ChipErrorMapper2 and ErrorCodeMapper3 map server codes onto
 * ErrorCode, and ErrorCode's ordinals sit four below ErrorCode2's. ExceptionFactory turns HTTP
 * statuses into exception types, and ErrorCodeTable looks up code strings. Camera error names and
 * the index mappers are pinned, as is ChipErrorHandler turning the StateMachine's latest error
 * into an ImageResult. Most assertions depend on enum positions, so reordering these enums changes
 * the reported codes.
 */
package app.verify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.result.CancelReason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Server error codes, HTTP statuses and flow errors mapped the way the SDK reports them. */
@RunWith(RobolectricTestRunner.class)
public class ErrorMappingTest {

    @Test
    public void serverErrorCodesBecomeTheChipErrorsWhoseOrdinalsTheFlowsReport() {
        // The flows report by ordinal (RequestCallback: 66/67/68 -> table rows 62/63/64, 47 -> 67).
        assertEquals("IC21011", ErrorCodeTable.errorCodeFor(
                ChipErrorMapper2.toErrorCode(new TokenHolder("5018")).ordinal() - 4));
        assertEquals("IC21201", ErrorCodeTable.errorCodeFor(
                ChipErrorMapper2.toErrorCode(new TokenHolder("5020")).ordinal() - 4));
        assertEquals("IC21202", ErrorCodeTable.errorCodeFor(
                ChipErrorMapper2.toErrorCode(new TokenHolder("5023")).ordinal() - 4));
        // 5019 is checked by its raw ordinal of 47, the position the flows report for it.
        assertEquals(47, ChipErrorMapper2.toErrorCode(new TokenHolder("5019")).ordinal());
        // ErrorCodeMapper3 matches on the pair's first string; the second may be null, as the 5005
        // case shows.
        assertEquals(ErrorCode.IC_EXPIRED_DATE, ErrorCodeMapper3.toErrorCode(new StringPair3("5015", "expired")));
        assertEquals(ErrorCode.INVALID_APPLICATION_STATUS, ErrorCodeMapper3.toErrorCode(new StringPair3("5005", null)));
        // A code the mapper does not know gives null, so callers need their own fallback.
        assertNull(ChipErrorMapper2.toErrorCode(new TokenHolder("5016")));
        // The code is not trimmed before matching: with its leading space, " 5002" maps to null.
        assertNull(ErrorCodeMapper3.toErrorCode(new StringPair3(" 5002", null)));
        // The run shared with ErrorCode2 (SERVICE_UNAVAILABLE .. MAINTENANCE_INVALID_BODY) keeps its
        // order, four places earlier, so ChipErrorMapper's SE codes line up with ChipErrorHandler's.
        assertEquals(ErrorCode2.MAINTENANCE.ordinal() - 4, ErrorCode.MAINTENANCE.ordinal());
        assertEquals(ErrorCode2.MULTI_WINDOW_UNSUPPORTED.ordinal() - 4, ErrorCode.MULTI_WINDOW_UNSUPPORTED.ordinal());
        assertEquals(ErrorCode2.MAINTENANCE_INVALID_BODY.ordinal() - 4, ErrorCode.MAINTENANCE_INVALID_BODY.ordinal());
    }

    @Test
    public void httpStatusesBecomeTheExceptionsTheErrorMappersKnow() {
        // Statuses map by exact value: 400, 401, 499, 503 and 500 each give a different exception
        // type.
        assertTrue(ExceptionFactory.createExceptionForCode(400) instanceof CancelledException);
        assertTrue(ExceptionFactory.createExceptionForCode(401) instanceof AbortException);
        assertTrue(ExceptionFactory.createExceptionForCode(499) instanceof CaptureException);
        assertTrue(ExceptionFactory.createExceptionForCode(503) instanceof CodedException);
        assertTrue(ExceptionFactory.createExceptionForCode(500) instanceof GenericFailureException);
        // ErrorCodeTable keys start at 1; key 19 reads IT13300.
        assertEquals("IT13300", ErrorCodeTable.errorCodeFor(19));
        try {
            ErrorCodeTable.errorCodeFor(69);
            fail();
        } catch (NullPointerException expected) {
            // Only 1..68 exist.
        }
    }

    @Test
    public void cameraErrorNamesAndIndexMappersFollowTheUnboxedOrdinals() {
        // errorName takes an unboxed ordinal; 4 reads OPEN_FAILURE.
        assertEquals("OPEN_FAILURE", ErrorCodeMapper.errorName(4));
        ErrorCodeMapper mapper = new ErrorCodeMapper();
        // For these inputs mapIndex adds one: 1 gives 2, and 17 gives 18.
        assertEquals(2, mapper.mapIndex(1));
        assertEquals(18, mapper.mapIndex(17));
        try {
            // 4 has no mapping here, and the IllegalStateException's message ends with the
            // mapper's name.
            mapper.mapIndex(4);
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().endsWith(" at ErrorCodeMapper"));
        }
        // Each mapper has its own table: ChipErrorMapper3 maps 10 to 7, and StatusCodeMapper3 maps
        // 18 to 19.
        assertEquals(7, new ChipErrorMapper3().mapIndex(10));
        assertEquals(19, new StatusCodeMapper3().mapIndex(18));
    }

    @Test
    public void faceErrorsBecomeTheHostResultWithTheSessionOfTheError() {
        WorkerThread worker = new WorkerThread("face_error");
        AnalyticsReporter reporter = new AnalyticsReporter(worker,
                new ItemHolder(new ClientLogSender(), new SerializerHolder()), new SessionInfo(),
                ConfigHolderProvider.getInstance(), new ScanFormatter(),
                new ResultHolder5(new JsonBodyFactory()), new SerializerHolder(), new ProviderHolder2());
        StateMachine machine = new StateMachine(new DebugLogger(), reporter);
        ImageResult result = new ImageResult();
        // The handler reads the latest error from the machine, so each call that records an error
        // below changes what the next reportError writes into the same result.
        ChipErrorHandler handler = new ChipErrorHandler(new ServerConfig(false, FaceVerificationType.SELFIE),
                result, machine, reporter);
        // No error recorded: UNEXPECTED, an ERROR with SE90000 and no title.
        handler.reportError();
        assertEquals(CancelReason.ERROR, result.resultType);
        assertEquals("SE90000", result.errorCode);
        assertNull(result.title);
        // A refused camera permission becomes PERMISSION_NOT_ALLOWED with SE10011.
        machine.onStateChanged(ErrorCode2.CAMERA_PERMISSION_REFUSED_NOW);
        handler.reportError();
        assertEquals(CancelReason.PERMISSION_NOT_ALLOWED, result.resultType);
        assertEquals("SE10011", result.errorCode);
        // A maintenance error's period (CodedException's code and text) becomes the title and body.
        CodedException maintenance = new CodedException();
        maintenance.errorCode = "1002";
        maintenance.errorMessage = "until 6:00";
        machine.onStateFailed(ErrorCode2.MAINTENANCE, maintenance);
        handler.reportError();
        assertEquals(CancelReason.MAINTENANCE, result.resultType);
        assertEquals("SE10002", result.errorCode);
        assertEquals("1002", result.title);
        assertEquals("until 6:00", result.body);
        // A later onStateChanged replaces the maintenance error, so the fourth report is about the
        // expired token.
        machine.onStateChanged(ErrorCode2.TOKEN_EXPIRED);
        handler.reportError();
        assertEquals(CancelReason.SESSION_TIMEOUT, result.resultType);
        assertEquals("SE10022", result.errorCode);
        // The KPI event id: the face type's code followed by event 4's code.
        assertEquals("191", EventIds.build(4, new StringBuilder().append(FaceVerificationType.SELFIE.code)));
    }
}
