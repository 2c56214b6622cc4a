/*
 * Pairs each audio format with its file extension string, which has no leading dot.
 */
package app.account;

public enum AudioFormat {
    Wav("wav"),
    Mp3("mp3");

    private final String extension;

    AudioFormat(String str) {
        this.extension = str;
    }

    public final String getExtension() {
        return this.extension;
    }
}
