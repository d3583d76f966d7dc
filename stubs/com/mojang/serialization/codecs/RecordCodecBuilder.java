// Stand-in for DataFixerUpper, written for this mod (shell, to be filled by its work package WP1).
package com.mojang.serialization.codecs;

public class RecordCodecBuilder {
    public static class Instance {
    }
    public interface Mu {
    }
}
