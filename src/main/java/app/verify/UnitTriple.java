/*
 * Three mutable TermsOfUsePresenter slots, all null until assigned.
 */
package app.verify;

public final class UnitTriple {
    public TermsOfUsePresenter firstUnit;
    public TermsOfUsePresenter secondUnit;
    public TermsOfUsePresenter thirdUnit;
}
