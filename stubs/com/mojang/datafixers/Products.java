// Stand-in for DataFixerUpper, written for this mod (shell, to be filled by its work package WP1).
package com.mojang.datafixers;

public interface Products {
    public interface P1 {
    }
}
