/*
 * Declares one method mapping an int index to another int.
 */
package app.verify;

public interface IndexMapper {
    int mapIndex(int i);
}
