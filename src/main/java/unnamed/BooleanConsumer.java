/*
 * Receives one primitive boolean, such as a permission or apply result.
 */
package unnamed;

public interface BooleanConsumer {
    void accept(boolean value);
}
