/*
 * Stand-in for Google Play services' module install API (com.google.android.gms.common.moduleinstall,
 * served with play-services-base), which asks Play services for an optional module such as the code
 * scanner; none can be had on this machine. A module counts as installed while the code scanner
 * stand-in is available (GmsBarcodeScanning.setAvailable).
 */
package com.google.android.gms.common.moduleinstall;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;

/** Checks for, installs and (deferred) asks for optional modules. */
public interface ModuleInstallClient {
    Task<ModuleAvailabilityResponse> areModulesAvailable(OptionalModuleApi... apis);

    Task<Void> deferredInstall(OptionalModuleApi... apis);

    Task<ModuleInstallResponse> installModules(ModuleInstallRequest request);

    Task<Boolean> unregisterListener(InstallStatusListener listener);
}
