// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

/** One block broken with a tool: where, what, by whom. */
public class ToolHarvestContext {
    private final ServerLevel world;
    private final LivingEntity living;
    private final BlockState state;
    private final BlockPos pos;
    private final Direction sideHit;
    private final boolean canHarvest;
    private final boolean effective;

    public ToolHarvestContext(ServerLevel world, LivingEntity living, BlockState state, BlockPos pos, Direction sideHit,
                              boolean canHarvest, boolean effective) {
        this.world = world;
        this.living = living;
        this.state = state;
        this.pos = pos;
        this.sideHit = sideHit;
        this.canHarvest = canHarvest;
        this.effective = effective;
    }

    public ServerLevel getWorld() {
        return world;
    }

    public LivingEntity getLiving() {
        return living;
    }

    public Player getPlayer() {
        return living instanceof Player player ? player : null;
    }

    public BlockState getState() {
        return state;
    }

    public BlockPos getPos() {
        return pos;
    }

    public Direction getSideHit() {
        return sideHit;
    }

    public boolean canHarvest() {
        return canHarvest;
    }

    public boolean isEffective() {
        return effective;
    }
}
