/*
 * A lantern block that also owns an AlluringLanternBlockEntity: it creates that entity for each
 * placed block and, on the server only, gives the game a ticker that forwards every tick to
 * AlluringLanternBlockEntity.serverTick.
 */
package com.evlario.content;

import com.evlario.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class AlluringLanternBlock extends LanternBlock implements EntityBlock {

    public AlluringLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The new entity starts with no cooldown, so it searches on its first server tick.
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AlluringLanternBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned on the client or for any other block entity type, so the cast
        // inside the lambda holds on every call.
        if (level.f_46443_ || type != ModBlockEntities.ALLURING_LANTERN.get()) {
            return null;
        }
        return (lvl, pos, st, be) -> AlluringLanternBlockEntity.serverTick(lvl, pos, st, (AlluringLanternBlockEntity) be);
    }
}
