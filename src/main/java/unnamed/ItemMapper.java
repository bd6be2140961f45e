/*
 * Turns one value into another, as used by Maybe.map and the collectors.
 */
package unnamed;

public interface ItemMapper<I, O> {
    O apply(I obj);
}
