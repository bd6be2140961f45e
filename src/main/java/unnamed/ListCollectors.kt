/*
 * Offers a collector for Maybe.collect that copies a present list into a new ArrayList.
 */
package unnamed

object ListCollectors {
    /** Collects a present list into a new mutable list; an empty result gives null. */
    fun <E> toList() = ItemMapper<Maybe<out List<E>>, MutableList<E>?> { it.map { list -> ArrayList(list) }.orElse(null) }
}
