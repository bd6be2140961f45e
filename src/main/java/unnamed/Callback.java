/*
 * Receives one value, such as a loaded list or a downloaded file.
 */
package unnamed;

public interface Callback<T> {
    void accept(T t);
}
