// Stand-in for Minecraft's Blocks (the vanilla blocks the mod names, registered as minecraft:<name>), written for this mod.
package net.minecraft.world.level.block;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * Several blocks here are plain Block instances where vanilla uses dedicated classes (grass block,
 * TNT, farmland, anvil, chorus plant, barrel), so they lack those classes' behaviour. The reg
 * helper also puts every block into the Forge block registry under a minecraft id, while vanilla
 * Blocks registers into the built-in block registry.
 */
public class Blocks {
    static final Map<Block, ResourceLocation> REGISTERED = new IdentityHashMap<>();

    public static final Block f_50016_ = reg("air", new AirBlock(Properties.m_284310_().m_280170_().m_60910_().m_222994_().m_60996_()));
    public static final Block AIR = f_50016_;
    /** STONE */
    public static final Block f_50069_ = reg("stone", new Block(Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60999_().m_60913_(1.5F, 6.0F)));
    /** GRASS_BLOCK */
    public static final Block f_50440_ = reg("grass_block", new Block(Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60977_().m_60978_(0.6F).m_60918_(SoundType.f_56740_)));
    /** DIRT */
    public static final Block f_50493_ = reg("dirt", new Block(Properties.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56740_)));
    /** BEDROCK */
    public static final Block f_50752_ = reg("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F).m_222994_()));
    /** WATER */
    public static final Block f_49990_ = reg("water", new LiquidBlock(() -> Fluids.WATER, Properties.m_284310_().m_280170_().m_60910_().m_60978_(100.0F).m_222994_().m_278166_(PushReaction.DESTROY)));
    /** LAVA */
    public static final Block f_49991_ = reg("lava", new LiquidBlock(() -> Fluids.LAVA, Properties.m_284310_().m_280170_().m_60910_().m_60977_().m_60978_(100.0F).m_60953_(s -> 15).m_222994_().m_278166_(PushReaction.DESTROY)));
    /** OAK_LOG */
    public static final Block f_49999_ = reg("oak_log", new RotatedPillarBlock(Properties.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56736_)));
    /** OAK_PLANKS */
    public static final Block f_50705_ = reg("oak_planks", new Block(Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)));
    /** OAK_LEAVES */
    public static final Block f_50050_ = reg("oak_leaves", new LeavesBlock(Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60978_(0.2F).m_60977_().m_60918_(SoundType.f_56740_).m_60955_().m_278166_(PushReaction.DESTROY)));
    /** TNT */
    public static final Block f_50077_ = reg("tnt", new Block(Properties.m_284310_().m_60966_().m_60918_(SoundType.f_56740_)));
    /** OBSIDIAN */
    public static final Block f_50080_ = reg("obsidian", new Block(Properties.m_284310_().m_60999_().m_60913_(50.0F, 1200.0F)));
    /** FARMLAND */
    public static final Block f_50093_ = reg("farmland", new Block(Properties.m_284310_().m_60977_().m_60978_(0.6F)));
    /** LILY_PAD */
    public static final Block f_50196_ = reg("lily_pad", new WaterlilyBlock(Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60966_().m_60918_(SoundType.f_56741_).m_60955_().m_278166_(PushReaction.DESTROY)));
    /** END_PORTAL */
    public static final Block f_50257_ = reg("end_portal", new EndPortalBlock(Properties.m_284310_().m_60910_().m_60953_(s -> 15).m_60913_(-1.0F, 3600000.0F).m_222994_().m_278166_(PushReaction.BLOCK)));
    /** END_STONE */
    public static final Block f_50259_ = reg("end_stone", new Block(Properties.m_284310_().m_60999_().m_60913_(3.0F, 9.0F)));
    /** ANVIL */
    public static final Block f_50322_ = reg("anvil", new Block(Properties.m_284310_().m_60999_().m_60913_(5.0F, 1200.0F).m_278166_(PushReaction.BLOCK)));
    /** END_STONE_BRICKS */
    public static final Block f_50443_ = reg("end_stone_bricks", new Block(Properties.m_284310_().m_60999_().m_60913_(3.0F, 9.0F)));
    /** CHORUS_PLANT */
    public static final Block f_50490_ = reg("chorus_plant", new Block(Properties.m_284310_().m_60978_(0.4F).m_60918_(SoundType.f_56736_).m_60955_().m_278166_(PushReaction.DESTROY)));
    /** CHORUS_FLOWER */
    public static final Block f_50491_ = reg("chorus_flower", new ChorusFlowerBlock(Properties.m_284310_().m_60977_().m_60978_(0.4F).m_60918_(SoundType.f_56736_).m_60955_().m_278166_(PushReaction.DESTROY)));
    /** BARREL */
    public static final Block f_50618_ = reg("barrel", new Block(Properties.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    /** LANTERN */
    public static final Block f_50681_ = reg("lantern", new LanternBlock(Properties.m_284310_().m_60999_().m_60978_(3.5F).m_60953_(s -> 15).m_60955_().m_278166_(PushReaction.DESTROY)));
    /** CRYING_OBSIDIAN */
    public static final Block f_50723_ = reg("crying_obsidian", new Block(Properties.m_284310_().m_60999_().m_60913_(50.0F, 1200.0F).m_60953_(s -> 10)));
    /** MOSS_CARPET */
    public static final Block f_152543_ = reg("moss_carpet", new CarpetBlock(Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60978_(0.1F).m_60918_(SoundType.f_56740_).m_278166_(PushReaction.DESTROY)));
    /** REDSTONE_BLOCK: a full-strength signal to every side */
    public static final Block f_50330_ = reg("redstone_block", new Block(Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F)) {
        // Only the signal strength is overridden on this anonymous block, whereas vanilla's
        // redstone block is a PoweredBlock that also overrides the signal-source check to return
        // true.
        @Override public int m_6378_(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.BlockGetter level,
                                     net.minecraft.core.BlockPos pos, net.minecraft.core.Direction direction) { return 15; }
    });

    private static Block reg(String name, Block block) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        REGISTERED.put(block, id);
        ((ForgeRegistry<Block>) ForgeRegistries.BLOCKS).register(id, block);
        return block;
    }

    /** Every vanilla block above with its id, in declaration order (for the launcher / registry). */
    public static Map<Block, ResourceLocation> vanilla() { return java.util.Collections.unmodifiableMap(REGISTERED); }
}
