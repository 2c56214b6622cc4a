/*
 * Stand-in for Google Play services' module install API (com.google.android.gms.common.moduleinstall,
 * served with play-services-base), which asks Play services for an optional module such as the code
 * scanner; none can be had on this machine. A module counts as installed while the code scanner
 * stand-in is available (GmsBarcodeScanning.setAvailable).
 */
package com.google.android.gms.common.moduleinstall;

import com.google.android.gms.common.api.OptionalModuleApi;

import java.util.ArrayList;
import java.util.List;

/** The modules to install and who hears of the install's progress. */
public class ModuleInstallRequest {
    private final List<OptionalModuleApi> apis;
    private final InstallStatusListener listener;

    ModuleInstallRequest(List<OptionalModuleApi> apis, InstallStatusListener listener) {
        this.apis = apis;
        this.listener = listener;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<OptionalModuleApi> getApis() {
        return apis;
    }

    public InstallStatusListener getListener() {
        return listener;
    }

    public static class Builder {
        private final List<OptionalModuleApi> apis = new ArrayList<>();
        private InstallStatusListener listener;

        public Builder addApi(OptionalModuleApi api) {
            apis.add(api);
            return this;
        }

        public Builder setListener(InstallStatusListener listener) {
            this.listener = listener;
            return this;
        }

        public ModuleInstallRequest build() {
            return new ModuleInstallRequest(apis, listener);
        }
    }
}
