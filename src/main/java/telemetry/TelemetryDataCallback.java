/*
 * Holds one telemetry payload. When invoked with a TelemetryServiceClient and a completion source,
 * it sends the payload through the client's service interface and then completes the source with
 * null.
 */
package telemetry;

import w2.m_2;

import y1.i_2;

import z1.t_2;

public final class TelemetryDataCallback implements i_2 {
    public final t_2 data;

    public TelemetryDataCallback(t_2 data) {
        this.data = data;
    }

    @Override
    public final void a(Object client, Object completionSource) {
        t_2 data = this.data;
        z1.c_2 serviceClient = (TelemetryServiceClient) client;
        m_2 taskSource = (m_2) completionSource;
        int zero = TelemetryClient.ZERO;
        ((TelemetryServiceInterface) serviceClient.D()).send(data);
        // Completion happens only after send returns. If send throws, the source is not completed
        // here.
        taskSource.c(null);
    }
}
