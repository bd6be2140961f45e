/*
 * Tests one value and gives a primitive boolean, as used by Maybe.mapToBoolean.
 */
package unnamed;

public interface ItemPredicate<T> {
    boolean applyAsBoolean(T obj);
}
