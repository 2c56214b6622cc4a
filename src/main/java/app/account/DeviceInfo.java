/*
 * Gathers the device model, the OS name and version from Build, and a push token into one lazily
 * created shared instance. Companion.getInstance builds that instance on its first call and
 * immediately loads the token from the "DataSave" preferences. If no token is stored, it calls
 * FBIDService.Companion.requestToken. setPushToken lets other code replace the token afterwards.
 */
package app.account;

import android.os.Build;

import app.network.AppLog;
import jp.brinefen.app.CustomApplication;
import jp.brinefen.app.fcm.FBIDService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DeviceInfo {
    public static final Companion companion = new Companion(null);
    /**
     * Holds the shared instance; it stays null until Companion.getInstance first runs or
     * setInstance is called.
     */
    private static DeviceInfo instance;
    private final String model = Build.MODEL;
    private final String osDisplayName;
    private final String osName = "Android";
    private final String osVersion;
    private String pushToken;

    public static final class Companion {
        private Companion() {
        }

        /**
         * A new instance is created only when the static field is null, and loadPushToken runs
         * only on the call that creates it; every later call returns the stored object unchanged.
         */
        public final DeviceInfo getInstance() {
            if (DeviceInfo.getInstance() == null) {
                DeviceInfo.setInstance(new DeviceInfo());
                DeviceInfo instance = DeviceInfo.getInstance();
                Intrinsics.checkNotNull(instance);
                instance.loadPushToken();
            }
            DeviceInfo instance2 = DeviceInfo.getInstance();
            Intrinsics.checkNotNull(instance2);
            return instance2;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public DeviceInfo() {
        String str = Build.VERSION.RELEASE;
        this.osVersion = str;
        // The OS name and release are joined with no space; for example, release "14" gives
        // "Android14".
        this.osDisplayName = "Android" + str;
        this.pushToken = "";
    }

    public static final DeviceInfo getInstance() {
        return instance;
    }

    public static final void setInstance(DeviceInfo deviceInfo) {
        instance = deviceInfo;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getOsDisplayName() {
        return this.osDisplayName;
    }

    public final String getPushToken() {
        return this.pushToken;
    }

    public final String getOsName() {
        return this.osName;
    }

    public final void loadPushToken() {
        // Reads key "DevicePushToken" from the private "DataSave" preferences with an empty-string
        // default, so a missing key produces "" and the check below passes.
        String string = CustomApplication.getInstance().getSharedPreferences("DataSave", 0).getString("DevicePushToken", "");
        Intrinsics.checkNotNull(string);
        this.pushToken = string;
        AppLog.Companion.log("pushToken:[" + this.pushToken + "]");
        // No stored token yet: ask the messaging service for one
        if (this.pushToken.length() == 0) {
            FBIDService.Companion.requestToken();
        }
    }

    public final void setPushToken(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.pushToken = str;
    }
}
