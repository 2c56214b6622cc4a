/*
 * Holds one static, mutable ItemList2 instance, which is null until assigned.
 */
package app.verify;

public abstract class ItemListHolder {

	public static ItemList2 instance;

}
