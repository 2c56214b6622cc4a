/*
 * Holds a ResultPopulatorHost reference given at construction.
 */
package app.verify;

public final class ScanHolder {
    public final ResultPopulatorHost host;
	public ScanHolder(ResultPopulatorHost host) {
		super();
		this.host = host;
	}

}
