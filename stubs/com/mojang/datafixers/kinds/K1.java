// Stand-in for Mojang's DataFixerUpper, written for this mod.
package com.mojang.datafixers.kinds;

public interface K1 {
}
