/*
 * Wraps a value that is either present or null, so callers can map it, branch on whether it is
 * there and fall back without null checks. A mapping that returns null gives the empty instance.
 */
package unnamed;

/**
 * A value that may be absent: what RequestUtil hands its callbacks, empty on any failure.
 */
public final class Maybe<T> {

    /**
     * Holds no value of any type, so empty can return this one instance for every T.
     */
    private static final Maybe<?> EMPTY = new Maybe<>(null);

    private final T value;

    private Maybe(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Maybe<T> empty() {
        return (Maybe<T>) EMPTY;
    }

    public static <T> Maybe<T> ofNullable(T value) {
        return value == null ? empty() : new Maybe<>(value);
    }

    public boolean isEmpty() {
        return value == null;
    }

    public <R> Maybe<R> map(ItemMapper<? super T, ? extends R> mapper) {
        // For "ab" with String::length this gives Maybe(2); an empty Maybe never calls the mapper.
        return value == null ? empty() : ofNullable(mapper.apply(value));
    }

    public Maybe<Boolean> mapToBoolean(ItemPredicate<? super T> predicate) {
        return value == null ? empty() : ofNullable(predicate.applyAsBoolean(value));
    }

    /**
     * ifPresent and ifAbsent both return this, so they chain, and exactly one of the two actions
     * runs.
     */
    public Maybe<T> ifPresent(Callback<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
        return this;
    }

    public Maybe<T> ifAbsent(Runnable action) {
        if (value == null) {
            action.run();
        }
        return this;
    }

    /** Hands this result to the collector, e.g. ListCollectors.toList(). */
    public <R> R collect(ItemMapper<? super Maybe<T>, R> collector) {
        return collector.apply(this);
    }

    public T orElse(T other) {
        return value == null ? other : value;
    }
}
