/*
 * Downloads a URL into a local file with a plain GET, returning false for any status other than
 * 200 and true once the whole body has been copied. The body is streamed in 8 KB chunks, and the
 * copy stops with InterruptedException when the thread is interrupted. On success or failure both
 * streams are closed and the connection is disconnected; close errors are attached as suppressed
 * exceptions of the one being thrown.
 */
package app.verify;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class FileDownloader implements Marker4 {
    public final boolean download(String str, File file) throws IOException, InterruptedException {
        // The cast requires an https URL; any other scheme produces a different connection class
        // and fails here.
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(str).openConnection();
        httpsURLConnection.setRequestMethod("GET");
        httpsURLConnection.connect();
        if (httpsURLConnection.getResponseCode() != 200) {
            httpsURLConnection.disconnect();
            return false;
        }
        InputStream inputStream = httpsURLConnection.getInputStream();
        try {
            OutputStream fileOutputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    } else if (Thread.interrupted()) {
                        // Abort the copy as soon as the thread is interrupted.
                        throw new InterruptedException();
                    } else {
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                httpsURLConnection.disconnect();
                return true;
            } catch (Throwable writeError) {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable closeError) {
                        writeError.addSuppressed(closeError);
                    }
                }
                // Rethrown into the outer catch, which also closes the input and disconnects; a
                // partly written file is left in place.
                throw writeError;
            }
        } catch (Throwable readError) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable closeError) {
                    readError.addSuppressed(closeError);
                }
            }
            httpsURLConnection.disconnect();
            throw readError;
        }
    }
}
