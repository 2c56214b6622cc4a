/*
 * Stand-in for Google Play services' module install API (com.google.android.gms.common.moduleinstall,
 * served with play-services-base), which asks Play services for an optional module such as the code
 * scanner; none can be had on this machine. A module counts as installed while the code scanner
 * stand-in is available (GmsBarcodeScanning.setAvailable).
 */
package com.google.android.gms.common.moduleinstall;

/** The outcome of an install request. */
public class ModuleInstallResponse {
    private final boolean alreadyInstalled;

    public ModuleInstallResponse(boolean alreadyInstalled) {
        this.alreadyInstalled = alreadyInstalled;
    }

    public boolean areModulesAlreadyInstalled() {
        return alreadyInstalled;
    }
}
