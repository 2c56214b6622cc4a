/*
 * Performs one HTTPS request on an AsyncTask background thread and stores the outcome in the
 * public response field rather than returning it, since doInBackground always returns null. The
 * four string parameters are URL, method, content type and body. POST writes the body as UTF-8 and
 * GET sends none. The stored status is the server's code, 16001 for a socket timeout, or 16999 for
 * any other failure, and a body is kept only for 200. In finally it interrupts runningThread if
 * one was set.
 */
package app.mynumber.nfc;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class HttpRequestTask extends AsyncTask<String, Void, Object> {
    /**
     * Passed straight to the connection in milliseconds; zero means no timeout.
     */
    public final int readTimeout;
    public final int connectTimeout;

    /**
     * Always true, so readStream ends every line, including the last, with a newline.
     */
    public final boolean appendNewlines = true;
    /**
     * Replaced by a new HttpResult on each call with valid parameters; left unchanged when the
     * parameters are rejected.
     */
    public HttpResult response;
    /**
     * Lets the caller tell a body cut short by a read failure from a complete one; it is cleared
     * at the start of each read.
     */
    private IOException readError;

    /**
     * Reads the whole stream as UTF-8 line by line, so any line ending becomes a single newline.
     * It closes the stream and returns the text read so far even after a read error.
     */
    public final String readStream(InputStream in) {
        StringBuffer out = new StringBuffer();
        readError = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in,"UTF-8"));
        } catch (UnsupportedEncodingException e1) {
        }
        String line;
        try {
            while((line = reader.readLine()) != null){
                out.append(line);
                if (appendNewlines) {
                    out.append("\n");
                }
            }
        } catch (IOException e) {
            readError = e;
        } // 読取に失敗すると途中までしか読み取れないため、例外を記録する
        try {
            in.close();
        } catch(Exception ignored) {
        }       // close 時の例外は無視
        String s = out.toString();
        return s;
    }

    public HttpRequestTask(int readTimeout, int connectTimeout) {
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    /**
     * Because the interrupt sits in finally, this thread is interrupted after success and failure
     * alike.
     */
    public Thread runningThread = null;

    @Override
    public final Object doInBackground(String... strings) {

        // パラメータの確認
        String strUrl = null;
        String method = null;
        String contentType = null;
        String strPostData = null;
        // At least four elements are required; any extra ones are ignored.
        if (strings == null || strings.length < 4) {
            return null;
        } else {
            strUrl = strings[0];
            method = strings[1];
            contentType = strings[2];
            strPostData = strings[3];
        }
        // The body must be non-null even for GET, where it is never sent.
        if (strUrl == null || method == null || contentType == null || strPostData == null){
            return null;
        }

        response = new HttpResult();

        HttpsURLConnection conn = null;
        OutputStream os = null;

        try {
            URL url = new URL(strUrl);
            // The cast means a non-HTTPS URL throws ClassCastException, which the generic catch
            // turns into 16999.
            conn = (HttpsURLConnection) url.openConnection();

            // リクエスト情報をセット
            conn.setRequestMethod(method);
            conn.setReadTimeout(readTimeout);
            conn.setConnectTimeout(connectTimeout);
            conn.setDoInput(true);
            // Redirects are not followed, so a 3xx response falls to the default case with no
            // body.
            conn.setInstanceFollowRedirects(false);
            // ヘッダーの設定
            conn.addRequestProperty("Content-Type", contentType);
            Log.i("itrustJpkiLibrary", "http request with 'identify");

            // Method names are compared case-sensitively. For any other method neither branch
            // connects, and getResponseCode opens the connection itself.
            if (method.equals("POST")) {
                Log.i("itrustJpkiLibrary", "http request post");
                // Outputを許可する
                conn.setDoOutput(true);

                // 接続
                conn.connect();

                // 通信開始
                os = conn.getOutputStream();
                os.write(strPostData.getBytes("UTF-8"));
                os.flush();
                os.close();
            }

            if (method.equals("GET")) {
                Log.i("itrustJpkiLibrary", "http request get");
                // Outputを許可しない
                conn.setDoOutput(false);

                // 接続
                conn.connect();
            }

            // Blocks until the response arrives, bounded by the read timeout.
            int responseCode = conn.getResponseCode();
            Log.i("itrustJpkiLibrary", "http response is received");

            switch (responseCode) {
                case 200: {
                    String responseBody = readStream(conn.getInputStream());
                    // A partial read is rethrown so it ends up as 16999 instead of storing a
                    // truncated body.
                    if (readError != null) {
                        throw readError;
                    }

                    response.setStatusCode(responseCode);
                    response.setBody(responseBody);
                    break;
                }
                // The 400, 500 and default cases all store only the status code, and the body
                // stays null.
                case 400: {
                    Log.w("itrustJpkiLibrary", "'identify' request is failed.");
                    response.setStatusCode(responseCode);
                    break;
                }
                case 500: {
                    Log.w("itrustJpkiLibrary", "'identify' request is failed.");
                    response.setStatusCode(responseCode);
                    break;
                }
                default: {
                    Log.w("itrustJpkiLibrary", "'identify' request is failed.");
                    response.setStatusCode(responseCode);
                    break;
                }
            }
        } catch (java.net.MalformedURLException e) {
            response.setStatusCode(16999);
        } catch (SocketTimeoutException e) {
            // This catch must come before IOException, because SocketTimeoutException is a
            // subclass of it. The other IOException subtypes map to the same 16999 as the general
            // one.
            response.setStatusCode(16001);
        } catch (java.io.FileNotFoundException e) {
            response.setStatusCode(16999);
        } catch (UnsupportedEncodingException e) {
            response.setStatusCode(16999);
        } catch (java.net.ProtocolException e) {
            response.setStatusCode(16999);
        } catch (IOException e) {
            response.setStatusCode(16999);
        } catch (Exception e) {
            response.setStatusCode(16999);
        } finally {
            // Closes the stream if an exception came before the POST path closed it; closing twice
            // has no effect.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }

            // httpの処理終了後。
            if (conn != null) {
                conn.disconnect();
            }

            // Runs after the connection is released, so the interrupted thread can read a finished
            // response.
            if (runningThread != null) {
                runningThread.interrupt();
            }

        }
        return null;
    }

}
