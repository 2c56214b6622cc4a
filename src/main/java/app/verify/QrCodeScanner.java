/*
 * Drives the Google Play services code scanner for a step in a QrFlowController flow.
 * startWhenReady and startScanning ask ModuleInstallClient whether the scanner module is present,
 * and request a deferred or an immediate install when it is not. attachState starts one scan and
 * sends its success, cancellation or failure to one of three handlers. setScanRequest separately
 * relays a scanned string, posted as a fragment result, to the holder's navigator.
 */
package app.verify;

import android.content.Context;

import asia.liquidinc.ekyc.applicant.qr.QrFlowController;

import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstall;
import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

import java.util.Objects;

/**
 * Scans QR codes and writes the outcome into the QrScanState. It then moves on the phase of the
 * state's flow controller.
 */
public final class QrCodeScanner implements CallbackMarker {
    /**
     * Set by setScanRequest and null until then.
     */
    public FragmentHolder holder;

    public final DebugLogger logger = ObjectFactory.createDefaultState();

    public final GmsBarcodeScanner scanner;

    public final ModuleInstallClient cameraClient;

    public final VibrationController vibrationController;

    public QrCodeScanner(Context context) {
        // The client scans only the format selected by the flag value and may zoom in by itself to
        // read small codes.
        this.scanner = GmsBarcodeScanning.getClient(context, new GmsBarcodeScannerOptions.Builder()
            .setBarcodeFormats(256)
            .enableAutoZoom()
            .build());
        this.cameraClient = ModuleInstall.getClient(context);
        // Supplies the short vibration played on each successful scan.
        this.vibrationController = new VibrationController(context, new DefaultFeedbackConfig());
    }

    public void startWhenReady() {
        this.checkCameraAvailable(it -> {
            if (it) {
                return;
            }

            // Runs only when the module is missing or the availability check failed; the install
            // is left for Play services to do later in the background.
            this.cameraClient.deferredInstall(this.scanner);
        });
    }

    public void setScanRequest(FragmentHolder holder) {
        this.holder = holder;
        // The listener is bound to holder.fragment's lifecycle on its parent FragmentManager, so
        // results are delivered only while that fragment is at least started.
        holder.fragment.getParentFragmentManager().setFragmentResultListener("QrCodeScanner.request_key", holder.fragment, (requestKey, bundle) -> {
            if (!"QrCodeScanner.request_key".equals(requestKey)) {
                return;
            }

            // Bundle.getString yields null when the scanned-data entry is absent, and that null is
            // passed on unchanged.
            String it = bundle.getString("QrCodeScanner.result_key_scanned_data");
            holder.navigator.onResult(it);
        });
    }

    /**
     * Answers areModulesAvailable() when the check succeeds and false on any failure, so callers
     * treat a failed check the same as a missing module.
     */
    public void checkCameraAvailable(BooleanCallback callback) {
        this.cameraClient.areModulesAvailable(this.scanner)
            .addOnSuccessListener((ModuleAvailabilityResponse it) -> {
                DebugLogger debugLogger = this.logger;
                it.getAvailabilityStatus();
                debugLogger.getClass();
                callback.onResult(it.areModulesAvailable());
            })
            .addOnFailureListener((Exception e) -> {
                DebugLogger debugLogger = this.logger;
                Objects.toString(e);
                debugLogger.getClass();
                callback.onResult(false);
            });
    }

    public void startScanning() {
        this.checkCameraAvailable(it -> {
            if (it) {
                return;
            }

            // Requests an immediate install and lets StatusListener track its progress. The
            // success and failure listeners here only log; they do not start a scan or report
            // back.
            this.cameraClient.installModules(ModuleInstallRequest.newBuilder()
                .addApi(this.scanner)
                .setListener(new StatusListener(this))
                .build())
                .addOnSuccessListener((ModuleInstallResponse e) -> {
                    DebugLogger debugLogger = this.logger;
                    e.areModulesAlreadyInstalled();
                    debugLogger.getClass();
                })
                .addOnFailureListener((Exception e) -> {
                    DebugLogger debugLogger = this.logger;
                    Objects.toString(e);
                    debugLogger.getClass();
                });
        });
    }

    /**
     * Each of the three outcomes reads request.controller and moves it one phase on.
     */
    public void attachState(QrScanState request) {
        this.scanner.startScan()
            .addOnSuccessListener(it -> this.onScanned(request, it))
            .addOnCanceledListener(() -> this.onCancelled(request))
            .addOnFailureListener(it -> this.onFailure(request, it));
    }

    public void onScanned(QrScanState request, Barcode scanData) {
        DebugLogger debugLogger = this.logger;
        Objects.requireNonNull(debugLogger);
        this.vibrationController.vibrateShort();
        String it = scanData.getRawValue();
        // Validation runs only when codeType is set. The raw value must be exactly twelve ASCII
        // digits, so "123456789012" passes, while an 11-digit value, letters or a null raw value
        // give INVALID_MY_NUMBER. With no codeType, neither errorModel nor scannedData is touched.
        if (request.codeType != null) {
            QrError error;
            if (it != null && it.matches("^[0-9]{12}$")) {
                error = null;
            } else {
                error = QrError.INVALID_MY_NUMBER;
            }
            // A valid scan writes null here, clearing an error left by an earlier attempt. After
            // an invalid scan, scannedData keeps its old value.
            request.errorModel = error;
            if (error == null) {
                request.scannedData = it;
            }
        }
        QrFlowController controller = request.controller;
        // The flow goes on to its next phase (the error dialog, or the end with the value).
        controller.startPhase(controller.currentPhase = controller.currentPhase.next());
    }

    /**
     * Cancelling records nothing, so errorModel and scannedData keep whatever earlier scans left,
     * and the flow still advances.
     */
    public void onCancelled(QrScanState request) {
        DebugLogger debugLogger = this.logger;
        Objects.requireNonNull(debugLogger);
        QrFlowController controller = request.controller;
        controller.startPhase(controller.currentPhase = controller.currentPhase.next());
    }

    /**
     * Every scanner failure is recorded as SCANNER_IS_NOT_AVAILABLE, whatever the exception,
     * replacing any earlier error before the flow advances.
     */
    public void onFailure(QrScanState request, Exception exception) {
        DebugLogger debugLogger = this.logger;
        Objects.toString(exception);
        debugLogger.getClass();
        Objects.requireNonNull(request);
        request.errorModel = QrError.SCANNER_IS_NOT_AVAILABLE;
        QrFlowController controller = request.controller;
        controller.startPhase(controller.currentPhase = controller.currentPhase.next());
    }
}
