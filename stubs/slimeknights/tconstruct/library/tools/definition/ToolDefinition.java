// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.definition;

import net.minecraft.resources.ResourceLocation;

/** Names a kind of tool (pickaxe, fishing rod...); tools are told apart by this id. */
public class ToolDefinition {
    public static final ToolDefinition EMPTY = create(new ResourceLocation("tconstruct", "empty"));

    private final ResourceLocation id;

    protected ToolDefinition(ResourceLocation id) {
        this.id = id;
    }

    public static ToolDefinition create(ResourceLocation id) {
        return new ToolDefinition(id);
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public String toString() {
        return "ToolDefinition[" + id + "]";
    }
}
