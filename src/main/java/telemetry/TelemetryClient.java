/*
 * Client for the Google Play services API named "ClientTelemetry.API". A static block builds the
 * API descriptor from a fresh key and TelemetryClientBuilder. b wraps a request in a
 * TelemetryDataCallback, configures a g_2 builder, and submits the built object through the
 * inherited g, returning its l_2.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.internal.g_2;

import w2.l_2;

import z1.t_2;
import z1.v_2;
import z1.w_2;

public final class TelemetryClient extends x1.d_2 implements v_2 {
    public static final int ZERO;
    private static final x1.a_2.g_2 clientKey;
    private static final x1.a_2.a_3 clientBuilder;
    private static final x1.a_2 api;

    public TelemetryClient(Context context, w_2 settings) {
        super(context, api, settings, x1.d_2.a_2.c);
    }

    @Override
    public final l_2 b(t_2 request) {
        g_2.a_2 builder = g_2.a();
        builder.d(l2.d_2.a);
        builder.c(false);
        builder.b(new TelemetryDataCallback(request));
        return this.g(builder.a());
    }

    static {
        ZERO = 0;
        clientKey = new x1.a_2.g_2();
        clientBuilder = new TelemetryClientBuilder();
        api = new x1.a_2("ClientTelemetry.API", clientBuilder, clientKey);
    }
}
