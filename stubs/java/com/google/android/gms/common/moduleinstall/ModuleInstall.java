/*
 * Stand-in for Google Play services' module install API (com.google.android.gms.common.moduleinstall,
 * served with play-services-base), which asks Play services for an optional module such as the code
 * scanner; none can be had on this machine. A module counts as installed while the code scanner
 * stand-in is available (GmsBarcodeScanning.setAvailable).
 */
package com.google.android.gms.common.moduleinstall;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

/** Gives the client that installs optional modules. */
public final class ModuleInstall {
    private ModuleInstall() {
    }

    public static ModuleInstallClient getClient(Context context) {
        return new ModuleInstallClient() {
            @Override
            public Task<ModuleAvailabilityResponse> areModulesAvailable(OptionalModuleApi... apis) {
                boolean available = GmsBarcodeScanning.isAvailable();
                return Tasks.forResult(new ModuleAvailabilityResponse(available,
                        available ? ModuleAvailabilityResponse.AvailabilityStatus.STATUS_ALREADY_AVAILABLE
                                : ModuleAvailabilityResponse.AvailabilityStatus.STATUS_UNKNOWN_MODULE));
            }

            @Override
            public Task<Void> deferredInstall(OptionalModuleApi... apis) {
                return GmsBarcodeScanning.isAvailable() ? Tasks.forResult(null) : Tasks.forException(unavailable());
            }

            @Override
            public Task<ModuleInstallResponse> installModules(ModuleInstallRequest request) {
                if (!GmsBarcodeScanning.isAvailable()) {
                    return Tasks.forException(unavailable());
                }
                if (request.getListener() != null) {
                    request.getListener().onInstallStatusUpdated(new ModuleInstallStatusUpdate(ModuleInstallStatusUpdate.InstallState.STATE_COMPLETED, null));
                }
                return Tasks.forResult(new ModuleInstallResponse(true));
            }

            @Override
            public Task<Boolean> unregisterListener(InstallStatusListener listener) {
                return Tasks.forResult(true);
            }
        };
    }

    static ApiException unavailable() {
        return new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "the module is not available"));
    }
}
