/*
 * Stand-in for Google Play services' module install API (com.google.android.gms.common.moduleinstall,
 * served with play-services-base), which asks Play services for an optional module such as the code
 * scanner; none can be had on this machine. A module counts as installed while the code scanner
 * stand-in is available (GmsBarcodeScanning.setAvailable).
 */
package com.google.android.gms.common.moduleinstall;

/** Whether the modules asked about are installed. */
public class ModuleAvailabilityResponse {
    public static final class AvailabilityStatus {
        public static final int STATUS_ALREADY_AVAILABLE = 0;
        public static final int STATUS_READY_TO_DOWNLOAD = 1;
        public static final int STATUS_UNKNOWN_MODULE = 2;

        private AvailabilityStatus() {
        }
    }

    private final boolean available;
    private final int status;

    public ModuleAvailabilityResponse(boolean available, int status) {
        this.available = available;
        this.status = status;
    }

    public boolean areModulesAvailable() {
        return available;
    }

    public int getAvailabilityStatus() {
        return status;
    }
}
