/*
 * Detects, forms and tears down an upright 5x5 ring made of one controller at the bottom centre
 * and fifteen frame blocks around a 3x3 interior, laid out eastward for axis X or southward for
 * axis Z. When an unformed frame's m_6807_ runs, it scans nearby for unformed controllers, and
 * tryFormPortalFromController checks each axis against validateStructure. A passing check lets
 * formPortal rewrite the ring with FORMED true and the axis, then call onPortalFormed. Removing a
 * formed frame leads to destroyPortalFromController, which notifies the block entity first and
 * then resets the ring. Interacting with a formed frame opens the controller's screen.
 */
package com.evlario.content.block;

import com.evlario.content.blockentity.VoidTeleporterBlockEntity;
import com.evlario.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Void Teleporter Frame Block
 * Forms the 5x5 frame around the 3x3 inner portal area.
 */
public class VoidTeleporterFrameBlock extends Block {

    /**
     * validateStructure rejects any ring that already contains a FORMED frame, so one frame cannot
     * belong to two portals.
     */
    public static final BooleanProperty FORMED = BooleanProperty.m_61465_("formed");
    /**
     * Only X and Z are allowed; every layout loop maps X to EAST and Z to SOUTH, and
     * findControllerPos uses the stored value to search the right plane.
     */
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.m_61598_("axis", 
            Direction.Axis.class, Direction.Axis.X, Direction.Axis.Z);

    /**
     * Loops treat h or v equal to 0 or FRAME_SIZE - 1 as the perimeter, which gives 16 ring cells
     * and 9 interior cells.
     */
    private static final int FRAME_SIZE = 5;

    public VoidTeleporterFrameBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FORMED, false)
                .m_61124_(AXIS, Direction.Axis.X));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FORMED, AXIS);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        
        // A scan starts only when m_5776_ is false and the frame is unformed; if m_6807_ runs for
        // a frame that formPortal rewrote, FORMED is already true and no new scan starts.
        if (!level.m_5776_() && !state.m_61143_(FORMED)) {
            tryFormPortalFromFrame(level, pos);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Teardown runs only when the block itself is replaced and the frame was formed;
        // formPortal and destroyPortalFromController rewrite frames in place with the same block,
        // so those rewrites do not recurse into another teardown here.
        if (!state.m_60713_(newState.m_60734_()) && state.m_61143_(FORMED)) {
            // Find the controller and destroy the portal
            BlockPos controllerPos = findControllerPos(level, pos, state.m_61143_(AXIS));
            if (controllerPos != null) {
                destroyPortalFromController(level, controllerPos, state.m_61143_(AXIS));
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, 
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Unformed frames, and formed frames with no formed controller in reach, pass the
        // interaction on.
        if (!state.m_61143_(FORMED)) {
            return InteractionResult.PASS;
        }

        BlockPos controllerPos = findControllerPos(level, pos, state.m_61143_(AXIS));
        if (controllerPos == null) {
            return InteractionResult.PASS;
        }

        // The branch where m_5776_ is true returns SUCCESS without opening anything, so the
        // ServerPlayer cast below only runs when m_5776_ is false.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity blockEntity = level.m_7702_(controllerPos);
        if (blockEntity instanceof VoidTeleporterBlockEntity teleporter) {
            // openScreen uses the controller's block entity as the provider and sends
            // controllerPos, not the clicked frame's position.
            NetworkHooks.openScreen((ServerPlayer) player, teleporter, controllerPos);
        }

        return InteractionResult.CONSUME;
    }

    /**
     * Try to form a portal when a frame block is placed.
     * Look for an unformed controller nearby.
     */
    private void tryFormPortalFromFrame(Level level, BlockPos framePos) {
        // The 125-position box reaches two blocks either way on X and Z and from four below up to
        // level, which covers the controller for every ring cell on either axis. For example, a
        // frame at (12, 68, 10) whose controller is at (10, 64, 10) finds it at dx = -2, dy = -4.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -4; dy <= 0; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos checkPos = framePos.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(checkPos);
                    if (state.m_60734_() instanceof VoidTeleporterControllerBlock) {
                        // Each unformed controller in the box gets its own attempt, so one
                        // placement may check several controllers.
                        if (!state.m_61143_(VoidTeleporterControllerBlock.FORMED)) {
                            tryFormPortalFromController(level, checkPos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Attempt to form a portal structure starting from the controller.
     */
    public static void tryFormPortalFromController(Level level, BlockPos controllerPos) {
        // Check in both directions
        for (Direction.Axis axis : new Direction.Axis[] {Direction.Axis.X, Direction.Axis.Z}) {
            // X is tried before Z, and the first axis that validates wins; if neither passes,
            // nothing changes.
            if (validateStructure(level, controllerPos, axis)) {
                formPortal(level, controllerPos, axis);
                return;
            }
        }
    }

    /**
     * Validate the 5x5 structure is properly built.
     */
    private static boolean validateStructure(Level level, BlockPos controllerPos, Direction.Axis axis) {
        Direction horizontal = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        Direction vertical = Direction.UP;

        // Controller is at position [2, 0] (bottom center)
        
        BlockPos corner = controllerPos.m_5484_(horizontal, -2);
        
        // This walks all 25 cells of the plane and returns false at the first mismatch. The cell
        // at h=2, v=0 must be a controller, the other 15 perimeter cells must be unformed frames,
        // and the 9 interior cells must pass m_60795_.
        for (int h = 0; h < FRAME_SIZE; h++) {
            for (int v = 0; v < FRAME_SIZE; v++) {
                BlockPos checkPos = corner.m_5484_(horizontal, h).m_5484_(vertical, v);
                
                boolean isEdge = h == 0 || h == FRAME_SIZE - 1 || v == 0 || v == FRAME_SIZE - 1;
                // The controller cell is tested first because it also lies on the perimeter, where
                // it would otherwise have to be a frame.
                boolean isControllerPos = (h == 2 && v == 0);
                
                if (isControllerPos) {
                    BlockState state = level.m_8055_(checkPos);
                    if (!(state.m_60734_() instanceof VoidTeleporterControllerBlock)) {
                        return false;
                    }
                } else if (isEdge) {
                    BlockState state = level.m_8055_(checkPos);
                    if (!(state.m_60734_() instanceof VoidTeleporterFrameBlock)) {
                        return false;
                    }
                    if (state.m_61143_(FORMED)) {
                        return false; // Already part of another portal
                    }
                } else {
                    // Interior must be air
                    if (!level.m_8055_(checkPos).m_60795_()) {
                        return false;
                    }
                }
            }
        }
        
        return true;
    }

    /**
     * Form the portal: mark the controller and frame blocks as formed.
     */
    private static void formPortal(Level level, BlockPos controllerPos, Direction.Axis axis) {
        Direction horizontal = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        Direction vertical = Direction.UP;
        BlockPos corner = controllerPos.m_5484_(horizontal, -2);
        
        // Only the 16 perimeter cells are written, and the interior is left untouched. Each cell
        // gets a fresh default state with FORMED true and the axis, so other properties of the old
        // state are not kept.
        for (int h = 0; h < FRAME_SIZE; h++) {
            for (int v = 0; v < FRAME_SIZE; v++) {
                BlockPos pos = corner.m_5484_(horizontal, h).m_5484_(vertical, v);
                
                boolean isEdge = h == 0 || h == FRAME_SIZE - 1 || v == 0 || v == FRAME_SIZE - 1;
                boolean isControllerPos = (h == 2 && v == 0);
                
                if (isControllerPos) {
                    BlockState newState = ModBlocks.VOID_TELEPORTER_CONTROLLER.get()
                            .m_49966_()
                            .m_61124_(VoidTeleporterControllerBlock.FORMED, true)
                            .m_61124_(VoidTeleporterControllerBlock.AXIS, axis);
                    level.m_7731_(pos, newState, 3);
                } else if (isEdge) {
                    BlockState newState = ModBlocks.VOID_TELEPORTER_FRAME.get()
                            .m_49966_()
                            .m_61124_(FORMED, true)
                            .m_61124_(AXIS, axis);
                    level.m_7731_(pos, newState, 3);
                }
            }
        }
        
        // Notify the block entity
        BlockEntity be = level.m_7702_(controllerPos);
        // This runs only after every ring block has been rewritten, so onPortalFormed sees the
        // complete formed ring.
        if (be instanceof VoidTeleporterBlockEntity teleporter) {
            teleporter.onPortalFormed();
        }
    }

    /**
     * Destroy the portal when structure is broken.
     */
    public static void destroyPortalFromController(Level level, BlockPos controllerPos, Direction.Axis axis) {
        // Notify the block entity
        BlockEntity be = level.m_7702_(controllerPos);
        // The block entity is notified before any block changes. The portal blocks removed below
        // call back into this method only while isActive() is true, so that check runs after
        // onPortalDestroyed.
        if (be instanceof VoidTeleporterBlockEntity teleporter) {
            teleporter.onPortalDestroyed();
        }
        
        Direction horizontal = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        Direction vertical = Direction.UP;
        BlockPos corner = controllerPos.m_5484_(horizontal, -2);
        
        // A cell is reset only if it still holds the expected block type, so anything that
        // replaced a ring cell is left alone. The controller keeps its axis, frames go back to
        // their default state, and only VoidTeleporterPortalBlock cells in the interior are
        // cleared.
        for (int h = 0; h < FRAME_SIZE; h++) {
            for (int v = 0; v < FRAME_SIZE; v++) {
                BlockPos pos = corner.m_5484_(horizontal, h).m_5484_(vertical, v);
                
                boolean isEdge = h == 0 || h == FRAME_SIZE - 1 || v == 0 || v == FRAME_SIZE - 1;
                boolean isControllerPos = (h == 2 && v == 0);
                
                if (isControllerPos) {
                    BlockState current = level.m_8055_(pos);
                    if (current.m_60734_() instanceof VoidTeleporterControllerBlock) {
                        level.m_7731_(pos, ModBlocks.VOID_TELEPORTER_CONTROLLER.get()
                                .m_49966_()
                                .m_61124_(VoidTeleporterControllerBlock.AXIS, axis), 3);
                    }
                } else if (isEdge) {
                    BlockState current = level.m_8055_(pos);
                    if (current.m_60734_() instanceof VoidTeleporterFrameBlock) {
                        level.m_7731_(pos, ModBlocks.VOID_TELEPORTER_FRAME.get().m_49966_(), 3);
                    }
                } else {
                    // Remove portal blocks
                    BlockState current = level.m_8055_(pos);
                    if (current.m_60734_() instanceof VoidTeleporterPortalBlock) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
    }

    /**
     * Find the controller position by searching nearby.
     */
    @Nullable
    private static BlockPos findControllerPos(Level level, BlockPos framePos, Direction.Axis axis) {
        Direction horizontal = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        Direction vertical = Direction.UP;
        
        // Search for controller in valid positions
        for (int dh = -2; dh <= 2; dh++) {
            // The search covers the 25 cells of the frame's own plane, from two either side and up
            // to four below. It returns the first formed controller in order of dh and then dv, or
            // null if none is found.
            for (int dv = -4; dv <= 0; dv++) {
                BlockPos checkPos = framePos.m_5484_(horizontal, dh).m_5484_(vertical, dv);
                BlockState state = level.m_8055_(checkPos);
                if (state.m_60734_() instanceof VoidTeleporterControllerBlock &&
                    state.m_61143_(VoidTeleporterControllerBlock.FORMED)) {
                    return checkPos;
                }
            }
        }
        return null;
    }
}
