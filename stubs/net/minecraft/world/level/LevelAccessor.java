// Stand-in for Minecraft's LevelAccessor, written for this mod.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

/**
 * Every method is abstract here, unlike Minecraft's LevelAccessor, where scheduleTick,
 * getDifficulty and the entity form of gameEvent are defaults built on other members.
 */
public interface LevelAccessor extends LevelReader {
    /** getRandom */
    RandomSource m_213780_();
    /** scheduleTick */
    void m_186460_(BlockPos pos, Block block, int delay);
    /** setBlock */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
    /** removeBlock */
    boolean m_7471_(BlockPos pos, boolean isMoving);
    /** addFreshEntity */
    boolean m_7967_(Entity entity);
    /** getServer */
    MinecraftServer m_7654_();
    /** getDifficulty */
    Difficulty m_46791_();
    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);
    /** playSound */
    void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    /** addParticle */
    void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
    /** gameEvent */
    void m_142346_(Entity entity, GameEvent event, BlockPos pos);
    /** gameEvent */
    void m_214171_(GameEvent event, Vec3 pos, GameEvent.Context context);
}
