// Stand-in for Mojang's DataFixerUpper, written for this mod.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
