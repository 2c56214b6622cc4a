/*
 * Sends the face verification init request and reports the outcome to a ChipScreenStarter. The
 * JSON body carries the configured face verification type, and the headers come from the
 * credentials and the string "1.0.0". Status 201 starts the screen. I/O, processing and network
 * errors submit a FailureAction with NETWORK_ERROR_INIT. A non-201 status is converted by the flow
 * and mapped to an error code before a FailureAction is submitted.
 */
package app.verify;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitVerifyStep implements VerificationStep {

	public final ChallengeFlowState context;
	public final ChipScreenStarter callback;

	public InitVerifyStep(ChallengeFlowState context, ChipScreenStarter callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final void execute() {
		try {
			ChallengeFlowState flow = this.context;
			FlowContext flowContext = flow.flowContext;
			SessionConfig config = flow.session.config;

			RequestType type = RequestType.FACE_INIT;
			List list = flowContext.apiClient.createHeaders(flowContext.credentials, "1.0.0");
			JSONObject object = new JSONObject();
			try {
				object.put("faceVerificationType", config.type);
			} catch (JSONException e) {
				// A JSON failure is rethrown as ProcessException so it takes the
				// NETWORK_ERROR_INIT path below.
				throw new ProcessException(e);
			}
			String s = object.toString();
			ApiRequest request = RequestBuilder.buildJsonRequest(type, list, s);
			HttpResponse result = flowContext.apiClient.execute(request);
			int statusCode = result.statusCode;

			// Only 201 counts as success. Any other status, including other 2xx codes, becomes an
			// ResponseCodeException and goes through the mapping below.
			if (statusCode != 201) {
				throw new ResponseCodeException(result.body, statusCode);
			}

			if (statusCode == 201) {
				this.callback.start();
				return;
			}
			ChipScreenStarter starter = this.callback;
			ErrorCode2 errorCode = ErrorCode2.NETWORK_ERROR_INIT;
			starter.owner.executor.submit(new FailureAction(starter, null, errorCode));
		} catch (IOException | ProcessException | NetException e) {
			ChipScreenStarter starter = this.callback;
			ErrorCode2 errorCode = ErrorCode2.NETWORK_ERROR_INIT;
			starter.owner.executor.submit(new FailureAction(starter, e, errorCode));
		} catch (ResponseCodeException apiException) {
			// resolveError converts the response exception, and ErrorMapper picks the error code
			// from the converted exception.
			Exception e = context.resolveError(apiException);
			ChipScreenStarter starter = this.callback;
			ErrorCode2 errorCode = ErrorMapper.mapException(e);
			starter.owner.executor.submit(new FailureAction(starter, e, errorCode));
		}
	}
}
