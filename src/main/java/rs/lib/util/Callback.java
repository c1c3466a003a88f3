/*
 * A one-method handler that receives a value of type T.
 */
package rs.lib.util;

public interface Callback<T> {
	void handle(T value);
}
