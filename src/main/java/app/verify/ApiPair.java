/*
 * Holds a ChipLayoutState and a FrameAnalyzer in final fields set once by the constructor.
 */
package app.verify;

public final class ApiPair {

    public final ChipLayoutState request;
    public final FrameAnalyzer config;

    public ApiPair(ChipLayoutState request, FrameAnalyzer config) {
        this.request = request;
        this.config = config;
    }

}
