/*
 * Marks one candidate's entries in a session's item list once an operation on that candidate
 * finishes. onSuccess sets status 2 and onError sets status 3. Both walk the whole list, so every
 * entry whose item equals the candidate is updated, not just the first one.
 */
package app.verify;

import java.util.Objects;

public final class CandidateStatusUpdater implements CompletionCallback2 {

	public final LensFacing candidate;
	public final ReadingStateMachine session;

	public CandidateStatusUpdater(final ReadingStateMachine session, final LensFacing candidate) {
		this.session = session;
		this.candidate = candidate;
	}

	@Override
	public final void onSuccess() {
		ItemList itemList = session.itemList;
		for (int i = 0; i < itemList.items.size(); i++) {
			ItemState entry = (ItemState) itemList.items.get(i);
			if (candidate.equals(entry.item)) {
				entry.status = 2;
				// Writes the changed entry back to the same index, so the list's size and order
				// never change.
				itemList.items.set(i, entry);
			}
		}
	}

	@Override
	public final void onError(final Throwable error) {
		Objects.toString(error);
		ItemList itemList = session.itemList;
		for (int i = 0; i < itemList.items.size(); i++) {
			ItemState entry = (ItemState) itemList.items.get(i);
			if (candidate.equals(entry.item)) {
				entry.status = 3;
				itemList.items.set(i, entry);
			}
		}
	}
}
