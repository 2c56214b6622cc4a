/*
 * Binds to the client telemetry service using a fixed start action and interface descriptor. The
 * settings passed to the constructor supply the Bundle returned by A. s turns the connected
 * IBinder into a TelemetryServiceInterface, which TelemetryDataCallback later uses to send data. A
 * null binder gives null. A same-process binder whose local interface is already a
 * TelemetryServiceInterface is reused as is. Any other binder is wrapped in a new
 * TelemetryServiceInterface.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import y1.h_2;

import z1.g_2;
import z1.w_2;

public final class TelemetryServiceClient extends g_2 {
    private final w_2 settings;

    @Override
    protected final Bundle A() {
        return this.settings.b();
    }

    @Override
    protected final boolean I() {
        return true;
    }

    @Override
    public final int p() {
        return 203400000;
    }

    @Override
    public final w1.d_2[] v() {
        return l2.d_2.b;
    }

    @Override
    protected final IInterface s(IBinder iBinder) {
        TelemetryServiceInterface service;
        if (iBinder == null) {
            service = null;
        } else {
            IInterface anInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // queryLocalInterface returns an object only for a binder in the same process.
            // Otherwise a new TelemetryServiceInterface wraps the binder.
            if (anInterface instanceof TelemetryServiceInterface) {
                service = (TelemetryServiceInterface) anInterface;
            } else {
                service = new TelemetryServiceInterface(iBinder);
            }
        }

        return service;
    }

    @Override
    protected final String F() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final String E() {
        // The same descriptor is used by s when querying the binder, so the two strings must stay
        // equal.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    public TelemetryServiceClient(Context context, Looper looper, z1.d_2 callbacks, w_2 settings, y1.c_2 onConnectionFailedListener, h_2 listener) {
        super(context, looper, 270, callbacks, onConnectionFailedListener, listener);
        this.settings = settings;
    }

}
