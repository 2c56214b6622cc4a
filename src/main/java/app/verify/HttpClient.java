/*
 * Sends HTTPS requests described by a ScanResultBuilder and returns the status code together with
 * the body as text. send builds the URL from baseUrl, the request id and encoded query parameters,
 * then opens the connection with 30-second timeouts and sets the method and headers. It writes
 * either a multipart body or a plain UTF-8 body, reads the reply through readResponse, and
 * disconnects in a finally block. buildHeaders makes the standard header list from the stored
 * token, and getHost2 extracts the host of baseUrl.
 */
package app.verify;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

public final class HttpClient {

	/**
	 * The request id is appended to this prefix with no separator added, so the prefix must end
	 * exactly where the id should begin.
	 */
	public final String baseUrl;
	/**
	 * Stays null with the two-argument constructor; buildHeaders then puts null into the token
	 * header entry.
	 */
	public String token;
	public final DebugLogger logger;

	public HttpClient(String baseUrl, DebugLogger logger) {
		this.baseUrl = baseUrl;
		this.logger = logger;
	}

	public HttpClient(String baseUrl, String token, DebugLogger logger) {
		this.baseUrl = baseUrl;
		this.token = token;
		this.logger = logger;
	}

	public final HttpResponse send(ScanResultBuilder httpRequest) throws ProcessException, IOException {
		String query;
		// Null or empty extras give no query string at all, not a lone "?". Params a=1 and b="x y"
		// give "?a=1&b=x%20y".
		if (httpRequest.extras != null && httpRequest.extras.size() != 0) {
			Uri.Builder queryBuilder = new Uri.Builder();
			for (QueryParam param : (List<QueryParam>) httpRequest.extras) {
				queryBuilder.appendQueryParameter(param.name, param.value);
			}
			query = "?" + queryBuilder.build().getEncodedQuery();
		} else {
			query = "";
		}
		// A malformed result throws MalformedURLException, which is an IOException.
		URL url = new URL(baseUrl + httpRequest.id + query);
		HttpsURLConnection connection = null;
		try {
			// Normalising through URI removes "." and ".." segments, so base/a/../b becomes
			// base/b. A URI syntax error is rethrown as IOException.
			url = url.toURI().normalize().toURL();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}

		try {
			// The cast needs an https URL; an http base URL yields a plain HttpURLConnection and a
			// ClassCastException.
			connection = (HttpsURLConnection) url.openConnection();
			// 30 * 1000 ms gives 30 seconds, used for both connecting and reading.
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			connection.setRequestMethod(HttpMethods.toName(httpRequest.status));
			// Each entry becomes a request header. setRequestProperty replaces an earlier header
			// of the same name, so with duplicate titles the last value wins.
			for (TitledValue item : (List<TitledValue>) httpRequest.entries) {
				connection.setRequestProperty(item.title, item.value);
				connection.getRequestMethod();
				Objects.toString(connection.getURL());
				logger.getClass();
			}

			// getOutputStream throws unless doOutput is true, so a request with a body needs
			// isChecked set.
			connection.setDoOutput(httpRequest.isChecked);
			connection.setDoInput(httpRequest.isValid);

			// A non-null parts list takes precedence over label, and the request's text is used as
			// the multipart boundary.
			if (httpRequest.items != null) {
				writeMultipart(connection, httpRequest.items, httpRequest.text);
			} else {
				writeBody(connection, httpRequest.label);
			}

			// connect is a no-op when getOutputStream already connected, but it is what opens the
			// connection for requests without a body.
			connection.connect();
			return readResponse(connection);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Reads the whole body as text and pairs it with the status code.
	 */
	public final HttpResponse readResponse(HttpsURLConnection connection) throws IOException {
		StringBuilder stringBuilder = new StringBuilder();
		String line;
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		int httpResponse;

		try {
			httpResponse = connection.getResponseCode();
			connection.getRequestMethod();
			Objects.toString(connection.getURL());
			logger.getClass();

			// Any status outside 400–599, such as 200, 204 or 302, reads the normal input stream.
			// A 404 or 503 reads the error stream.
			if (httpResponse == HttpURLConnection.HTTP_OK || httpResponse == HttpURLConnection.HTTP_CREATED
					|| !(httpResponse / 100 == 4 || httpResponse / 100 == 5)) {
				// if no error
				inputStream = connection.getInputStream();
			} else {
				inputStream = connection.getErrorStream();
				// getErrorStream returns null when the server sent no error body, which gives an
				// empty text paired with the status.
				if (inputStream == null) {
					return new HttpResponse("", httpResponse);
				}
			}

			// The body is decoded as UTF-8.
			String encoding = "UTF-8";
			inputStreamReader = new InputStreamReader(inputStream, encoding);
			reader = new BufferedReader(inputStreamReader);

			// readLine drops the line terminators, so a body of "a\nb" is returned as "ab".
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
		} finally {
			// Closing the BufferedReader also closes the reader and stream beneath it. The later
			// closes still matter when a failure happened before the reader was created.
			if (reader != null) {
				reader.close();
			}
			if (inputStreamReader != null) {
				inputStreamReader.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
		}

		String result = stringBuilder.toString();
		connection.getRequestMethod();
		Objects.toString(connection.getURL());
		logger.getClass();

		return new HttpResponse(result, httpResponse);
	}

	public final String getHost2() {
		String host = null;
		try {
			URL url = new URL(baseUrl);
			host = url.getHost();
		} catch (MalformedURLException e) {

		}
		return host;
	}


	/**
	 * Builds four headers. The first argument is sent as User-Agent and the second as
	 * X-Ekyc-Api-Version. The language comes from the default locale at call time, through
	 * LocaleMapper. Arrays.asList returns a fixed-size list.
	 */
	public final List<TitledValue> buildHeaders(String sdkVersion, String androidVersion) {
		return Arrays.asList(
				new TitledValue("X-Ekyc-Request-Token", token),
				new TitledValue("X-Ekyc-Api-Version", androidVersion),
				new TitledValue("User-Agent", sdkVersion),
				new TitledValue("X-Ekyc-Current-Language", LocaleMapper.mapLanguage(Locale.getDefault())));
	}


	public final void writeBody(HttpsURLConnection connection, String httpBody) throws ProcessException {
		// A null or empty body writes nothing and never opens the output stream.
		if (TextUtils.isEmpty(httpBody)) {
			return;
		}
		// try-with-resources closes the writer, and with it the connection's output stream. Any
		// IOException, including one from opening the stream, becomes a ProcessException.
		try (OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(),
				StandardCharsets.UTF_8)) {
			writer.write(httpBody);
			connection.getRequestMethod();
			Objects.toString(connection.getURL());
			logger.getClass();
			writer.flush();
		} catch (IOException e) {
			throw new ProcessException(e);
		}
	}

	/**
	 * Writes each part as "--boundary", then a Content-Disposition line with an optional name and
	 * filename, an optional Content-Type line, a blank line, the value and a CRLF. The body ends
	 * with "--boundary--". sb builds a readable copy of the same text in which byte payloads are
	 * replaced by "data... byte size N".
	 */
	public final void writeMultipart(HttpsURLConnection connection, List<FormPart> parts, String boundary)
			throws ProcessException, IOException {
		byte[] byteValue;
		DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
		StringBuffer sb = new StringBuffer();
		for (FormPart part : parts) {
			StringBuilder header = new StringBuilder();
			header.append("--" + boundary + "\r\n");
			StringBuilder disposition = new StringBuilder("Content-Disposition: form-data");
			if (part.name != null) {
				disposition.append(";name=\"" + part.name + "\"");
			}
			if (part.fileName != null) {
				disposition.append(";filename=\"" + part.fileName + "\"");
			}
			header.append(disposition.append("\r\n").toString());
			StringBuffer contentType = new StringBuffer();
			if (part.contentType != null) {
				contentType.append("Content-Type: " + part.contentType + "\r\n");
			}
			String headerText = header.append(contentType.toString()).toString();
			// writeBytes writes only the low 8 bits of each char, so only characters up to U+00FF
			// come through unchanged.
			dos.writeBytes(headerText);
			sb.append(headerText);
			dos.writeBytes("\r\n");
			sb.append("\r\n");

			if (part.value instanceof String) {
				dos.writeBytes((String) part.value);
				dos.writeBytes("\r\n");
				sb.append((String) part.value);

			} else if (part.value instanceof byte[]) {
				byteValue = (byte[]) part.value;
				dos.write(byteValue);
				dos.writeBytes("\r\n");
				sb.append("data... byte size ");
				sb.append(byteValue.length);

			} else {
				// Any value other than String or byte[] aborts the body. A null value throws
				// NullPointerException from getClass.
				throw new ProcessException("unknown multipart data format : " + part.value.getClass().getSimpleName());
			}
			sb.append("\r\n");
		}
		String line = "--" + boundary + "--" + "\r\n";
		dos.writeBytes(line);
		sb.append(line);

		connection.getRequestMethod();
		Objects.toString(connection.getURL());
		logger.getClass();

		// Closing dos also closes the connection's output stream, which ends the body before
		// connect and readResponse run.
		dos.close();
	}
}
