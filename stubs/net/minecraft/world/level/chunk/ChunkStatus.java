// Stand-in for Minecraft's ChunkStatus (only the levels the mod names; no generation), written for this mod.
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    /** EMPTY */
    public static final ChunkStatus f_62314_ = new ChunkStatus("empty");
    /** FULL */
    public static final ChunkStatus f_62326_ = new ChunkStatus("full");

    private final String name;

    private ChunkStatus(String name) { this.name = name; }

    public String getName() { return name; }
    @Override public String toString() { return name; }
}
