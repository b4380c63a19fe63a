// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.util.LazyOptional. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.annotation.Nullable;

/** A lazily resolved, invalidatable value. */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    @Nullable private final NonNullSupplier<T> supplier;
    @Nullable private T resolved;
    private boolean isValid = true;

    private LazyOptional(@Nullable NonNullSupplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(@Nullable NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    @Nullable
    private T getValue() {
        if (!isValid || supplier == null) return null;
        // The supplier is resolved here without a lock, unlike Forge, which synchronizes the first
        // call so the supplier runs once even across threads.
        if (resolved == null) {
            resolved = supplier.get();
            if (resolved == null) throw new IllegalStateException("Supplier should not return null value");
        }
        return resolved;
    }

    public boolean isPresent() { return supplier != null && isValid; }

    public void ifPresent(Consumer<? super T> consumer) {
        T value = getValue();
        if (isValid && value != null) consumer.accept(value);
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        return isPresent() ? Optional.ofNullable(mapper.apply(getValue())) : Optional.empty();
    }

    public Optional<T> filter(Predicate<? super T> predicate) {
        T value = getValue();
        return value != null && predicate.test(value) ? Optional.of(value) : Optional.empty();
    }

    public Optional<T> resolve() { return isPresent() ? Optional.of(getValue()) : Optional.empty(); }

    public T orElse(T other) {
        T value = getValue();
        return value != null ? value : other;
    }

    public <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X {
        T value = getValue();
        if (value != null) return value;
        throw exceptionSupplier.get();
    }

    /**
     * This only marks the value invalid; unlike Forge, which also notifies the listeners added
     * through addListener, this stub keeps no listeners.
     */
    public void invalidate() {
        if (this.isValid) {
            this.isValid = false;
        }
    }
}
