// Stand-in for Forge, written for this mod (shell, to be filled by its work package WP1).
package net.minecraftforge.common;

public class ForgeConfigSpec {
    public static class BooleanValue {
    }
    public static class Builder {
    }
    public static class ConfigValue {
    }
    public static class DoubleValue {
    }
    public static class IntValue {
    }
}
