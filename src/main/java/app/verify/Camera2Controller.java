/*
 * Drives a Camera2 device for the capture and preview flow. initCamera picks the camera with the
 * requested facing and calls chooseSizes, which sets up a YUV ImageReader and the preview size.
 * openCamera then opens the device under a single-permit lock, with CameraStateCallback handling
 * the result. startPreview builds a preview request that targets both the texture surface and the
 * reader, and opens the capture session. closeCamera releases the session, device and reader under
 * the same lock. Failures are reported to errorHandler as numbered steps or errors and are not
 * rethrown, except for startPreview's PreviewSizeException.
 */
package app.verify;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class Camera2Controller implements CameraInterface {

    // 任意のfps
    public static final ArrayList<Integer> preferredFrameRates
            = new ArrayList<>(Arrays.asList(30,15));

    /**
     * Set by initCamera and read again by startPreview when it picks the frame-rate range, so
     * initCamera has to run first.
     */
    public CameraCharacteristics characteristics;
    public CameraDevice cameraDevice = null;
    public CameraCaptureSession captureSession = null;
    public CaptureRequest.Builder requestBuilder = null;
    public CaptureRequest captureRequest = null;

    public ImageReader imageReader = null;
    public Size previewSize;
    public int sensorOrientation;

    /**
     * One permit guards opening and closing the device. openCamera waits up to 2500 ms for it and
     * releases it itself only when opening fails with CameraAccessException or
     * IllegalArgumentException.
     */
    public final Semaphore cameraLock = new Semaphore(1);
    public byte[] frameBufferA = null;
    public byte[] frameBufferB = null;
    public byte[] frameBufferC = null;

    public final FrameQueue imageBuffer = new FrameQueue();

    public final CameraListener listener;
    public final ResultListener2 logger;
    public final ProgressCallback errorHandler;
    public final WorkerThread backgroundThread;
    public final ChipReaderCallback settingsHolder;
    public final DebugLogger sessionLogger;

    /**
     * Cleared by the texture listener before it reopens the camera after a preview size change.
     */
    public boolean paused = false;

    public boolean closing = false;

    public Camera2Controller(CameraListener listener,
                             ResultListener2 logger,
                             ProgressCallback errorHandler,
                             WorkerThread backgroundThread,
                             SchedulerProvider settingsHolder,
                             DebugLogger sessionLogger) {
        this.listener = listener;
        this.logger = logger;
        this.errorHandler = errorHandler;
        this.backgroundThread = backgroundThread;
        this.settingsHolder = settingsHolder;
        this.sessionLogger = sessionLogger;
    }

    /**
     * フォーカス・露出・ホワイトバランスの自動制御を設定する
     *
     * @param characteristics カメラデバイスの特性を表すクラス
     */
    public static void applyDefaults(Camera2Controller controller, CameraCharacteristics characteristics, CaptureRequest.Builder requestBuilder) {
        controller.getClass();
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        Float minimumLens = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // A null or zero minimum focus distance means the lens has fixed focus, so no autofocus
        // mode is set at all.
        if (minimumLens == null || minimumLens == 0) {
            // 最小フォーカス距離が0(fixed-focus)のとき
        } else {
            // Continuous-picture modeが使える場合はそれを使う
            int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            // Falls back to plain AUTO when the device does not list CONTINUOUS_PICTURE among its
            // autofocus modes.
            int autoFocusMode = CapabilityChecker.supports(modes, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                    : CaptureRequest.CONTROL_AF_MODE_AUTO;
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, autoFocusMode);
        }

        // 自動露出モードを設定する
        int[] autoExposureModes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        // Uses auto-flash exposure where the device lists it, otherwise plain auto exposure (ON).
        int autoExposureMode = CapabilityChecker.supports(autoExposureModes, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
                ? CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
                : CaptureRequest.CONTROL_AE_MODE_ON;
        requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, autoExposureMode);

        // 自動ホワイトバランスモードを設定する
        int[] availableAwbModes = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        int autoWhiteBalanceMode = CaptureRequest.CONTROL_AWB_MODE_AUTO;
        // The white-balance mode is set only when AUTO is listed; otherwise the template default
        // stays in effect.
        if (CapabilityChecker.supports(availableAwbModes, autoWhiteBalanceMode)) {
            requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, autoWhiteBalanceMode);
        }
    }

    /**
     * カメラの開始、プレビューの表示を行う
     *
     * @param previewTexture テクスチャビューのサーフェス
     */
    @Override
    public void startPreview(SurfaceTexture previewTexture) throws PreviewSizeException {
        // previewSize is only set by chooseSizes, so calling this before a successful initCamera
        // fails at once.
        if (previewSize == null) {
            throw new PreviewSizeException();
        }

        try {
            DebugLogger logger = sessionLogger;
            previewSize.getWidth();
            previewSize.getHeight();
            logger.getClass();
            // Sizing the texture buffer to previewSize before the Surface is created makes the
            // preview stream use the size chosen in chooseSizes.
            previewTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            Surface previewSurface = new Surface(previewTexture);

            // CaptureRequestの出力先としてpreviewSurfaceを指定
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // The same request also feeds imageReader, so every preview frame reaches
            // ImageFrameListener as well. Both surfaces must also be in the session's output list
            // below, or the request would target an unconfigured surface.
            requestBuilder.addTarget(previewSurface);

            // プレビュー用キャプチャリクエストにも処理用イメージリーダーのサーフェスを追加する
            requestBuilder.addTarget(imageReader.getSurface());

            // 適用可能なfpsの範囲を設定する
            setFrameRate(characteristics, requestBuilder);

            // キャプチャセッション作成。リスナにCameraCaptureSessionの準備が完了したことを通知する
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()), new CameraSessionCallback(this), null);
        } catch (CameraAccessException e) {
            // A CameraAccessException from building the request or the session is reported as
            // error 9.
            errorHandler.onError(9, e);
        }
    }

    /**
     * カメラデバイスを開くのに必要な処理を行う
     *
     * @param cameraFacingDirection 前面/背面
     */
    public final void openCamera(Context context, int cameraFacingDirection) {
        final CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // If the permit is not free within 2500 ms, the GenericException is reported as step
            // 10. The lock is not released there, because it was never acquired.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new GenericException();
            }

            String cameraId = "";
            String[] cameraIds = manager.getCameraIdList();
            for (String id : cameraIds) {
                CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(id);
                Integer cameraFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                // The first camera whose LENS_FACING equals the converted direction wins. If none
                // matches, cameraId keeps its initial value and the manager decides the outcome.
                if (cameraFacing != null && cameraFacing == CameraFacing.toApiValue(cameraFacingDirection)) {
                    cameraId = id;
                    break;
                }
            }

            // カメラ接続時のコールバックを登録し、カメラに接続する
            CameraDevice.StateCallback cameraStateCallback = new CameraStateCallback(this);
            WorkerThread backgroundThread = this.backgroundThread;
            Handler handler;
            synchronized (backgroundThread) {
                handler = backgroundThread.handler;
            }
            // Device callbacks run on the background thread's handler, which is read under the
            // thread object's monitor.
            manager.openCamera(cameraId, cameraStateCallback, handler);
        } catch (GenericException e) {
            errorHandler.onStep(10);
        } catch (InterruptedException e) {
            errorHandler.onError(16, e);
        } catch (CameraAccessException e) {
            // The permit is given back on these failures, so a later openCamera or closeCamera can
            // acquire it.
            cameraLock.release();
            errorHandler.onError(12, e);
        } catch (IllegalArgumentException unused) {
            cameraLock.release();
            errorHandler.onStep(1);
        }
    }

    /**
     * カメラデバイスの設定に合った fps を設定する
     *
     * @param characteristics カメラのハードウェア情報(バージョン、サポートしている機能など)を保持
     * @param requestBuilder  キャプチャ要求の作成と出力先の設定
     *                        デバイスのFPSを自動設定してリクエストを作成
     */
    public final void setFrameRate(CameraCharacteristics characteristics, CaptureRequest.Builder requestBuilder) {
        // If the device reports no target FPS ranges, the request keeps its template default.
        Range<Integer>[] fpsRangeValues = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (fpsRangeValues == null || fpsRangeValues.length == 0) {
            sessionLogger.getClass();
            return;
        }
        sessionLogger.getClass();
        // 取得したfpsの範囲をリストで整理する
        Arrays.sort(fpsRangeValues, new RangeComparator());
        sessionLogger.getClass();

        // fpsとして任意の値を選択する
        Range<Integer> fpsRange = fpsRangeValues[0];
        // Takes the first range, in sorted order, whose upper bound is 30 or 15. If none has such
        // a bound, the first sorted range is used.
        for (Range<Integer> range : fpsRangeValues) {
            if (preferredFrameRates.contains(range.getUpper())) {
                fpsRange = range;
                break;
            }
        }

        // 下限が1000を超える場合は1000で割る
        if (fpsRange.getLower() > 1000) {
            // A lower bound above 1000 means both ends are scaled down by 1000 with integer
            // division, for example [15000, 30000] becomes [15, 30].
            fpsRange = Range.create(fpsRange.getLower() / 1000, fpsRange.getUpper() / 1000);
        }

        sessionLogger.getClass();

        // 選択したfpsの範囲を設定する
        requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
    }

    /**
     * 画像とプレビューのサイズを選択する
     *
     * @param characteristics カメラデバイスの特性を表すクラス
     * @param map             カメラデバイスがサポートしているフォーマット、サイズ、最小フレーム期間などを指定する
     */
    public final void chooseSizes(CameraCharacteristics characteristics, StreamConfigurationMap map, int lensFacing) throws NoSensorOrientationException, ChipSizeException, PreviewSizeException {
        // With no stream configuration map, nothing is chosen and previewSize stays as it was.
        if (map == null) {
            return;
        }

        // カメラのセンサーの向きを取得
        Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (sensorOrientation == null) {
            throw new NoSensorOrientationException();
        }
        this.sensorOrientation = sensorOrientation;

        // YUV_420_888形式の解像度を取得
        List<Size> imageSizeList = Arrays.asList(map.getOutputSizes(ImageFormat.YUV_420_888));
        sessionLogger.getClass();

        // 希望の解像度の候補リスト
        Size imageSize = null;
        {
            // YUV_420_888
            List<Size> sizes = new ArrayList<>();
            for (Size size : imageSizeList) {
                // An exact 1920x1080 YUV size is taken at once and stops the scan, so the fallback
                // list is not used.
                if (size.getWidth() == 1920 && size.getHeight() == 1080) {
                    // 1920x1080があればそれを使う
                    imageSize = size;
                    break;
                }

                // 高さが1080未満で縦横比が16:9のもの
                if ((float) 9 / 16 == ((float) size.getHeight() / size.getWidth())) {
                    // The fallback keeps sizes whose height/width ratio equals 9/16 as floats and
                    // whose height is under 1080. For example 1280x720 gives 0.5625 and is kept,
                    // while 1440x1080 gives 0.75 and is skipped.
                    if (size.getHeight() < 1080) {
                        sizes.add(size);
                    }
                }
            }
            // Without an exact 1920x1080, the maximum candidate under SizeComparator is used. An
            // empty candidate list is reported through ChipSizeException.
            if (imageSize == null) {
                // 条件に合ったサイズがない場合
                if (sizes.size() <= 0) {
                    // initCamera turns this into step 2.
                    throw new ChipSizeException();
                }
                // 条件に合った候補の中から最大を希望の解像度とするとして、リストの最大値を選択
                imageSize = Collections.max(sizes, new SizeComparator());
            }
        }
        sessionLogger.getClass();

        // Frames come in YUV_420_888 at the chosen size, with at most 2 images held by the reader
        // at a time.
        imageReader = ImageReader.newInstance(imageSize.getWidth(), imageSize.getHeight(), ImageFormat.YUV_420_888, 2);
        Handler handler;
        synchronized (backgroundThread) {
            handler = backgroundThread.handler;
        }
        // The frame listener is told the lens facing and runs on the background thread's handler.
        imageReader.setOnImageAvailableListener(new ImageFrameListener(this, lensFacing), handler);

        // プレビューサイズを選択
        List<Size> previewSizeList = Arrays.asList(map.getOutputSizes(SurfaceTexture.class));
        sessionLogger.getClass();

        Size previewSize = null;
        List<Size> previewCandidates = new ArrayList<>();
        for (Size size : previewSizeList) {
            // 画像と同じ解像度があればそれを使う
            if (imageSize.equals(size)) {
                // When the texture output lists the exact image size, preview and analysis frames
                // share one resolution.
                previewSize = size;
                break;
            }

            // Otherwise the same 16:9, height-under-1080 rule as for the image size selects the
            // preview candidates.
            if ((float) 9 / 16 != ((float) size.getHeight() / size.getWidth())) {
                continue;
            }

            if (size.getHeight() < 1080) {
                previewCandidates.add(size);
            }
        }

        // The fallback is the largest 16:9 candidate. With none, PreviewSizeException is thrown,
        // which initCamera reports as step 3.
        if (previewSize == null) {
            // 条件に合ったサイズがない場合
            if (previewCandidates.size() <= 0) {
                throw new PreviewSizeException();
            }

            // 条件に合った候補の中から最大をプレビューサイズとする
            previewSize = Collections.max(previewCandidates, new SizeComparator());
        }
        // Stored only after a size has been found, which is what lets startPreview get past its
        // null check.
        this.previewSize = previewSize;
        sessionLogger.getClass();
        // The listener gets the final preview width and height, for example to resize its view.
        listener.onPreviewSizeChanged(this.previewSize.getWidth(), this.previewSize.getHeight());
    }

    /**
     * カメラを初期化する
     *
     * @param cameraFacingDirection 前面 or 背面
     */
    public final void initCamera(Context context, int cameraFacingDirection) {
        // Resolves the camera for the requested direction, stores its characteristics and sets up
        // the sizes. Each failure is mapped to an errorHandler step or error.
        final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // If no camera matches, cameraId stays at this initial value. An
            // IllegalArgumentException from the manager then ends up as step 1.
            String cameraId = "";
            String[] cameraIds = cameraManager.getCameraIdList();
            for (String id : cameraIds) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                Integer cameraFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (cameraFacing != null && cameraFacing == CameraFacing.toApiValue(cameraFacingDirection)) {
                    cameraId = id;
                    break;
                }
            }

            // 選択したカメラの特性を取得
            characteristics = cameraManager.getCameraCharacteristics(cameraId);
            // chooseSizes returns without doing anything when the map is null.
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            chooseSizes(characteristics, map, cameraFacingDirection);
        } catch (ChipSizeException e) {
            errorHandler.onStep(2);
        } catch (PreviewSizeException e) {
            errorHandler.onStep(3);
        } catch (NoSensorOrientationException e) {
            errorHandler.onStep(11);
        } catch (CameraAccessException e) {
            errorHandler.onError(12, e);
        } catch (IllegalArgumentException unused) {
            // An unknown camera id is reported as step 1, the same code openCamera uses.
            errorHandler.onStep(1);
        }
    }

    // 解放
    public final void closeCamera() {
        // Records whether the permit was actually taken, so the finally block never releases a
        // permit that this call does not hold.
        boolean acquired = false;
        try {
            // Blocks with no timeout until no other open or close holds the lock.
            cameraLock.acquire();
            acquired = true;

            // The session closes first, then the device, then the reader. Each field is nulled, so
            // a second call skips what is already released.
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        } catch (InterruptedException unused) {
            // An interrupt while waiting for the lock is reported as step 5, and nothing is
            // closed.
            errorHandler.onStep(5);
        } finally {
            if (acquired) {
                cameraLock.release();
            }
        }
    }
}
