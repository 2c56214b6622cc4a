package app.verify;

import android.content.Context;

import asia.liquidinc.ekyc.applicant.qr.QrFlowController;

import java.util.Objects;

/**
 * Scans QR codes and writes the outcome into the QrScanRequest. It then refreshes the state of the
 * request's flow controller.
 */
public final class QrCodeScanner implements CallbackMarker {
    public FragmentHolder holder;

    public final DebugLogger logger = ObjectFactory.createDefaultState();

    public final x4.a_2 scanner;

    public final c2.d_2 cameraClient;

    public final VibrationController vibrationController;

    public QrCodeScanner(Context context) {
        this.scanner = x4.c_2.a(context, new x4.b_2.a_2()
            .c(256)
            .b()
            .a());
        this.cameraClient = c2.c_2.a(context);
        this.vibrationController = AppFactory.createApp(context);
    }

    public void startWhenReady() {
        this.checkCameraAvailable(it -> {
            if (it) {
                return;
            }

            this.cameraClient.d(this.scanner);
        });
    }

    /**
     * Listens for fragment results under "QrCodeScanner.request_key" and forwards the scanned
     * string to the navigator. The string is null when the bundle lacks the result key.
     */
    public void register(FragmentHolder holder) {
        this.holder = holder;
        holder.fragment.getParentFragmentManager().setFragmentResultListener("QrCodeScanner.request_key", holder.fragment, (requestKey, bundle) -> {
            if (!"QrCodeScanner.request_key".equals(requestKey)) {
                return;
            }

            String it = bundle.getString("QrCodeScanner.result_key_scanned_data");
            holder.navigator.onScanned(it);
        });
    }

    /**
     * Calls back once per check: with the success result's value, or with false on any failure.
     */
    public void checkCameraAvailable(BooleanCallback callback) {
        this.cameraClient.e(this.scanner)
            .h((c2.b_2 it) -> {
                DebugLogger debugLogger = this.logger;
                it.g();
                debugLogger.getClass();
                callback.onResult(it.e());
            })
            .f((Exception e) -> {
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

            this.cameraClient.a(c2.f_2.d()
                .a(this.scanner)
                .c(new StatusListener(this))
                .b())
                .h((c2.g_2 e) -> {
                    DebugLogger debugLogger = this.logger;
                    e.e();
                    debugLogger.getClass();
                })
                .f((Exception e) -> {
                    DebugLogger debugLogger = this.logger;
                    Objects.toString(e);
                    debugLogger.getClass();
                });
        });
    }

    /**
     * Each scan ends in exactly one of onScanned, onCancelled or onFailure, and each of them
     * refreshes the flow controller.
     */
    public void scanQr(QrScanRequest request) {
        this.scanner.a()
            .h(it -> this.onScanned(request, (v4.a_2) it))
            .b(() -> this.onCancelled(request))
            .f(it -> this.onFailure(request, it));
    }

    /**
     * The vibration fires before validation, so invalid codes also give feedback.
     */
    public void onScanned(QrScanRequest request, v4.a_2 scanData) {
        DebugLogger debugLogger = this.logger;
        Objects.requireNonNull(debugLogger);
        this.vibrationController.vibrateShort();
        String it = scanData.a();
        // Only requests with a requiredField are validated. The value must be exactly 12 ASCII
        // digits, such as "123456789012"; null, 11 or 13 digits, or any non-digit set
        // INVALID_MY_NUMBER.
        if (request.requiredField != null) {
            QrError error;
            if (it != null && it.matches("^[0-9]{12}$")) {
                error = null;
            } else {
                error = QrError.INVALID_MY_NUMBER;
            }
            // error is always overwritten, so a valid scan clears an earlier failure. An invalid
            // scan leaves the previous scannedValue in place.
            request.error = error;
            if (error == null) {
                request.scannedValue = it;
            }
        }
        QrFlowController controller = request.flowController;
        // The refreshed state is stored on the controller, and that same object is passed to
        // update.
        controller.update(controller.state = controller.state.refresh());
    }

    /**
     * Cancelling leaves error and scannedValue unchanged and only refreshes the state.
     */
    public void onCancelled(QrScanRequest request) {
        DebugLogger debugLogger = this.logger;
        Objects.requireNonNull(debugLogger);
        QrFlowController controller = request.flowController;
        controller.update(controller.state = controller.state.refresh());
    }

    /**
     * Every scanner failure becomes SCANNER_IS_NOT_AVAILABLE whatever the exception, and the
     * exception is not kept.
     */
    public void onFailure(QrScanRequest request, Exception exception) {
        DebugLogger debugLogger = this.logger;
        Objects.toString(exception);
        debugLogger.getClass();
        Objects.requireNonNull(request);
        request.error = QrError.SCANNER_IS_NOT_AVAILABLE;
        QrFlowController controller = request.flowController;
        controller.update(controller.state = controller.state.refresh());
    }
}
