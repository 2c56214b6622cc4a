/*
 * Gives a chip read failure a localized display name and description through Labeled, looking both
 * strings up from the context held by the resource provider.
 */
package app.verify;

import app.res.StringIds;

/**
 * Wraps a chip read failure as its cause. resources must be an AppContextProvider.
 */
public final class ResourceException extends Exception implements Labeled {

    public final ReadMarker resources;

    public ResourceException(ChipReadException cause, ReadMarker resources) {
        super(cause);
        this.resources = resources;
    }

    @Override
    public final String getDisplayName() {
        // The string is resolved again on every call, so the text follows the context's
        // configuration at the time of the call.
        return ((AppContextProvider) resources).context.getString(StringIds.chipReadErrorName);
    }

    @Override
    public final String getDescription() {
        return ((AppContextProvider) resources).context.getString(StringIds.chipReadErrorDescription);
    }

}
