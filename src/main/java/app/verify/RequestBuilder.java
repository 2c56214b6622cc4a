/*
 * Builds ScanResultBuilder requests from a StatusInfo. Both builders copy the label, code and the
 * enabled and required flags, copy the caller's headers into a new list, and append a Content-Type
 * header. They then attach either a JSON payload or multipart items.
 */
package app.verify;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class RequestBuilder {
    public static ScanResultBuilder buildJsonRequest(StatusInfo state, List headers, String payload) {
        String title = state.getLabel();

        ScanResultBuilder result = new ScanResultBuilder(title);
        result.status = state.getCode();
        result.isValid = state.isEnabled();
        result.isChecked = state.isRequired();

        // The copy leaves the caller's list unchanged, and any Content-Type already in it stays
        // alongside the added one.
        ArrayList entries = new ArrayList<>(headers);
        TitledValue contentType = new TitledValue("Content-Type", "application/json");
        entries.add(contentType);

        result.entries = entries;
        result.label = payload;
        return result;
    }

    public static ScanResultBuilder buildMultipartRequest(StatusInfo state, List headers, ArrayList items) {
        // A new random UUID per call is the multipart boundary. It is stored in text as well as in
        // the header, and multipart bodies must use the same boundary that the header declares.
        String boundary = UUID.randomUUID().toString();

        String title = state.getLabel();
        ScanResultBuilder result = new ScanResultBuilder(title);
        result.status = state.getCode();

        result.isValid = state.isEnabled();
        result.isChecked = state.isRequired();
        result.text = boundary;

        ArrayList entries = new ArrayList<>(headers);
        TitledValue contentType = new TitledValue("Content-Type", "multipart/form-data; boundary=" + boundary);
        entries.add(contentType);

        result.entries = entries;
        result.items = items;
        return result;
    }
}
