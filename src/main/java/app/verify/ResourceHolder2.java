/*
 * Holds one FrameAnalyzer in a final field set at construction.
 */
package app.verify;

public final class ResourceHolder2 {
    public final FrameAnalyzer resource;

    public ResourceHolder2(FrameAnalyzer analyzer){
        this.resource = analyzer;
    }
}
