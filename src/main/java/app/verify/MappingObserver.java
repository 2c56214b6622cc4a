/*
 * Maps a success value to a RequestBuilder3 and runs it with this object as its callback, so that
 * request's completion or error reaches downstream.
 */
package app.verify;

public final class MappingObserver implements ResultObserver2, CompletionCallback2 {
    public final CompletionCallback2 downstream;
    public final ObjectTransform mapper;

    public MappingObserver(CompletionCallback2 downstream, ObjectTransform mapper) {
        this.downstream = downstream;
        this.mapper = mapper;
    }

    @Override
    public final void onSuccess() {
        this.downstream.onSuccess();
    }

    @Override
    public final void onError(Throwable message) {
        this.downstream.onError(message);
    }

    @Override
    public final void onSuccess(Object output) {
        RequestBuilder3 request;

        // Any throwable from the mapper or the cast goes to downstream.onError and ends the call.
        // run is outside the try, so its own failures are not routed here.
        try {
            request = (RequestBuilder3) this.mapper.transform(output);
        } catch (Throwable ex) {
            this.downstream.onError(ex);
            return;
        }

        request.run(this);
    }
}
