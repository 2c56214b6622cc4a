package app.verify;

import android.hardware.camera2.CameraCharacteristics;

/**
 * The Camera2 LENS_FACING of a direction given as a LensFacing value (StateMapper: 1 FRONT, 2
 * BACK).
 */
public abstract class CameraFacing {
    public static int toApiValue(int direction) {
        switch (StateMapper.ordinal(direction)) {
            case 0:
                return CameraCharacteristics.LENS_FACING_FRONT;
            case 1:
                return CameraCharacteristics.LENS_FACING_BACK;
            default:
                return CameraCharacteristics.LENS_FACING_EXTERNAL;
        }
    }
}
