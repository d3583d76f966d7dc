// Stand-in for Mojang's DataFixerUpper, written for this mod.
package com.mojang.datafixers.kinds;

import com.mojang.datafixers.util.Function3;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Unlike DataFixerUpper, ap2 and ap3 take unwrapped functions here.
 */
public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    interface Mu {
    }

    <A> App<F, A> point(A a);

    <T, R> App<F, R> map(Function<? super T, ? extends R> func, App<F, T> ts);

    <A, B, R> App<F, R> ap2(BiFunction<A, B, R> func, App<F, A> a, App<F, B> b);

    <T1, T2, T3, R> App<F, R> ap3(Function3<T1, T2, T3, R> func, App<F, T1> t1, App<F, T2> t2, App<F, T3> t3);
}
