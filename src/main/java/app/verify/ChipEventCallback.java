/*
 * Handles the outcome of a request for the challenge flow. A failure fails the state machine with
 * a mapped error and logs a KPI event. A result advances the state machine when any status equals
 * 2. Otherwise it finishes the state machine with an ErrorReason when the response carries a first
 * error, or reposts a RetryCheckTask after one second so the check runs again.
 */
package app.verify;

import java.util.HashSet;

public final class ChipEventCallback implements Observer {

	public final ChallengeFlowState2 flow;

	public ChipEventCallback(ChallengeFlowState2 flow) {
		this.flow = flow;
	}

	@Override
	public final void onError(Throwable e) {
		this.flow.stateMachine.fail(ErrorMapper.mapException((Exception) e), e);
		ChallengeFlowState2 flow = this.flow;
		EventTracker tracker = flow.eventTracker;
		SessionInfo session = flow.session;
		int ordinal = StateOrdinals.ordinalOf(20);
		// The key depends on the ordinal for state 20: 3 gives "errorCode", 19 gives "error", and
		// any other ordinal gives a null key.
		String label = ordinal != 3 ? ordinal != 19 ? null : "error" : "errorCode";
		NameValue params = new NameValue(label, "exceedRetryLimit");
		ItemGroup entry = new ItemGroup("eventId",
				EventIds.build(20, new StringBuilder().append(session.screen.eventPrefix)), params);
		((AnalyticsReporter) tracker).logKpi(entry);
	}

	@Override
	public final void onResult(Object result) {
		RequestContext context = ((RequestWrapper) result).context;
		int[] statuses = context.response.statuses;
		// Statuses go into a set only to test membership, so duplicates and order don't matter.
		HashSet set = new HashSet<>();
		int index = 0;
		for (int status : statuses) {
			set.add(status);
		}
		if (set.contains(2)) {
			ChallengeFlowState2 flow = this.flow;
			ResultHolder resultHolder = flow.resultHolder;
			StatusResponse response = context.response;
			resultHolder.target.response = response;
			StateMachine stateMachine = flow.stateMachine;
			stateMachine.context.response = response;
			stateMachine.advance();
		} else {
			String[] errors = context.response.errors;
			int length = errors.length;
			String error = null;
			// An empty errors array and a null first entry both skip this branch and fall through
			// to the delayed retry.
			if ((length > 0 ? errors[0] : null) != null) {
				if (errors.length > 0) {
					error = errors[0];
				}
				StateMachine stateMachine = this.flow.stateMachine;
				ErrorReason[] reasons = ErrorReason.values();
				int count = reasons.length;
				ErrorReason reason;
				// Linear search of ErrorReason values by code. An unmatched code ends the loop
				// with UNDEFINED, so an unknown error still finishes the state machine.
				while (true) {
					if (index >= count) {
						reason = ErrorReason.UNDEFINED;
						break;
					}
					reason = reasons[index];
					if (reason.code.equals(error)) {
						break;
					}
					index++;
				}
				stateMachine.finish(reason.result);
				ChallengeFlowState2 flow = this.flow;
				EventTracker tracker = flow.eventTracker;
				SessionInfo session = flow.session;
				NameValue params = new NameValue("error", error);
				ItemGroup entry = new ItemGroup("eventId", session.screen.eventPrefix + "89", params);
				((AnalyticsReporter) tracker).logKpi(entry);
				return;
			}
			this.flow.scheduler.postDelayed(new RetryCheckTask(this), 1000L);
		}
	}
}
