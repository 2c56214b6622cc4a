/*
 * Holds a display name and description, both null until set, for one TermsOfUseError.
 */
package app.verify;

public final class ReportBuilder {
    public String displayName;
    public final TermsOfUseError owner;
    public String description;

    public ReportBuilder(final TermsOfUseError owner) {
        this.owner = owner;
    }
}
