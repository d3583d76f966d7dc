// Stand-in for Mojang's DataFixerUpper (serialization), written for this mod.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public final class DataResult<R> {
    private final R result;
    private final String error;

    private DataResult(R result, String error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(result) : Optional.empty();
    }

    public Optional<String> error() {
        return Optional.ofNullable(error);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return error == null ? success(function.apply(result)) : error(error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
        return error == null ? function.apply(result) : error(error);
    }

    /**
     * allowPartial is ignored, because this stub keeps no partial results.
     */
    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (error != null) {
            onError.accept(error);
            throw new RuntimeException(error);
        }
        return result;
    }

    /**
     * Returns the value or null, where DataFixerUpper returns an Optional.
     */
    public R resultOrPartial(Consumer<String> onError) {
        if (error != null) {
            onError.accept(error);
            return null;
        }
        return result;
    }

    @Override
    public String toString() {
        return error == null ? "DataResult.Success[" + result + "]" : "DataResult.Error['" + error + "']";
    }
}
