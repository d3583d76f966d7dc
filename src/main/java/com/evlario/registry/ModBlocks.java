/*
 * Declares the blocks of the evlario namespace as deferred registry entries and attaches that
 * register to an event bus. Each public field is a RegistryObject whose supplier builds one block
 * from a chain of BlockBehaviour.Properties calls. No block is constructed while this class
 * initializes; the suppliers run only when Forge fires the block registry event, and that happens
 * only after register(bus) has attached BLOCKS to the bus. Some suppliers read other fields of
 * this class, so the order of declarations matters where the comments below say so.
 */
package com.evlario.registry;

import com.evlario.content.AbyssalAirBlock;
import com.evlario.content.AbyssalPoolBlock;
import com.evlario.content.AlluringLanternBlock;
import com.evlario.content.CoralGrassBlock;
import com.evlario.content.CorruptedLeavesBlock;
import com.evlario.content.DeadVoidCoralFanBlock;
import com.evlario.content.DeadVoidCoralPlantBlock;
import com.evlario.content.VoidChargeBlock;
import com.evlario.content.VoidCoralBlock;
import com.evlario.content.VoidCoralFanBlock;
import com.evlario.content.VoidCoralPlantBlock;
import com.evlario.content.VoidFishingPortalBlock;
import com.evlario.content.VoidGrassBlock;
import com.evlario.content.VoidKelpBlock;
import com.evlario.content.VoidKelpPlantBlock;
import com.evlario.content.VoidLilyPadBlock;
import com.evlario.content.VoidLotusBlock;
import com.evlario.content.VoidMossBlock;
import com.evlario.content.VoidRiftBlock;
import com.evlario.content.VoidRiftReturnBlock;
import com.evlario.content.VoidSurfaceBlock;
import com.evlario.content.WarpedCrateBlock;
import com.evlario.content.WarpedKelpBlock;
import com.evlario.content.WarpedKelpPlantBlock;
import com.evlario.content.WisdomFruitBlock;
import com.evlario.content.block.AncientAltarBlock;
import com.evlario.content.block.DormantHammerBlock;
import com.evlario.content.block.ForgeSmelterBlock;
import com.evlario.content.block.VoidAnvilBlock;
import com.evlario.content.block.VoidTeleporterControllerBlock;
import com.evlario.content.block.VoidTeleporterFrameBlock;
import com.evlario.content.block.VoidTeleporterPortalBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * A final holder with only static members and a private constructor. BLOCKS must stay declared
 * above every entry field: static initializers run top to bottom, so an entry placed above BLOCKS
 * would call register on a null field and class initialization would fail.
 */
public final class ModBlocks {
    /**
     * Every block here is registered under the "evlario" namespace. An entry's full id is that
     * namespace plus the string passed to register.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "evlario");

    /**
     * A supplier passed to register is not run here but stored until the registry event, so
     * calling get() on any of these fields before that event fails rather than returning a block.
     * Each id string must be unique within this register.
     */
    public static final RegistryObject<Block> WARPED_CRATE_BLOCK = BLOCKS.register("warped_crate_block",
            () -> new WarpedCrateBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50618_).m_60978_(2.5f).m_60955_()));

    /**
     * void_fishing_portal, void_rift and void_rift_return share an identical chain: the same base
     * block, the pair -1f, 3600000.0f, then m_60910_, m_222994_ and m_60955_. The three are
     * written out separately, so editing one leaves the other two as they were.
     */
    public static final RegistryObject<Block> VOID_FISHING_PORTAL = BLOCKS.register("void_fishing_portal",
            () -> new VoidFishingPortalBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50257_).m_60913_(-1f, 3600000.0f).m_60910_().m_222994_().m_60955_()));

    public static final RegistryObject<Block> VOID_RIFT = BLOCKS.register("void_rift",
            () -> new VoidRiftBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50257_).m_60913_(-1f, 3600000.0f).m_60910_().m_222994_().m_60955_()));

    public static final RegistryObject<Block> VOID_RIFT_RETURN = BLOCKS.register("void_rift_return",
            () -> new VoidRiftReturnBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50257_).m_60913_(-1f, 3600000.0f).m_60910_().m_222994_().m_60955_()));

    public static final RegistryObject<Block> ALLURING_LANTERN = BLOCKS.register("alluring_lantern",
            () -> new AlluringLanternBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50681_)));

    /**
     * Entries built as a plain Block get no behaviour beyond their property chain. For the plain
     * stone entries, that chain differs mainly in its m_60913_ number pair: 12f, 12f here, 4f, 12f
     * for tainted_end_stone, 6f, 18f for void_stone, and 5f, 15f for the cracked forms.
     */
    public static final RegistryObject<Block> ABYSSIUM_ORE = BLOCKS.register("abyssium_ore",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50259_).m_60913_(12f, 12f).m_60999_()));

    public static final RegistryObject<Block> TAINTED_END_STONE = BLOCKS.register("tainted_end_stone",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50259_).m_60913_(4f, 12f).m_60999_().m_60977_()));

    public static final RegistryObject<Block> VOID_STONE = BLOCKS.register("void_stone",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50259_).m_60913_(6f, 18f).m_60999_()));

    /**
     * The brick, chiseled, pillar, smelter and teleporter entries start from a different base
     * block than void_stone, so they can differ from it in settings that the shown chain does not
     * override.
     */
    public static final RegistryObject<Block> VOID_STONE_BRICKS = BLOCKS.register("void_stone_bricks",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50443_).m_60913_(6f, 18f).m_60999_()));

    public static final RegistryObject<Block> VOID_MOSS = BLOCKS.register("void_moss",
            () -> new VoidMossBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152543_).m_60913_(2f, 6f).m_60955_().m_60977_()));

    /**
     * This entry and the others that start from m_284310_() copy no existing block; every setting
     * comes from the chain itself. PushReaction.DESTROY makes a piston destroy the block instead
     * of moving it.
     */
    public static final RegistryObject<Block> VOID_SURFACE = BLOCKS.register("void_surface",
            () -> new VoidSurfaceBlock(BlockBehaviour.Properties.m_284310_().m_60913_(-1f, 3600000.0f).m_60910_().m_222994_().m_60955_().m_280170_().m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    /**
     * abyssal_air uses no m_60913_ pair and adds m_60996_, unlike the surface and pool entries,
     * while keeping the same DESTROY push reaction.
     */
    public static final RegistryObject<Block> ABYSSAL_AIR = BLOCKS.register("abyssal_air",
            () -> new AbyssalAirBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283808_).m_280170_().m_60910_().m_222994_().m_60996_().m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    public static final RegistryObject<Block> VOID_KELP = BLOCKS.register("void_kelp",
            () -> new VoidKelpBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283889_).m_60910_().m_60977_().m_60966_().m_60918_(net.minecraft.world.level.block.SoundType.f_56752_).m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    public static final RegistryObject<Block> VOID_KELP_PLANT = BLOCKS.register("void_kelp_plant",
            () -> new VoidKelpPlantBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283889_).m_60910_().m_60966_().m_60918_(net.minecraft.world.level.block.SoundType.f_56752_).m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    public static final RegistryObject<Block> VOID_GRASS = BLOCKS.register("void_grass",
            () -> new VoidGrassBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283889_).m_60910_().m_60966_().m_60918_(net.minecraft.world.level.block.SoundType.f_56752_).m_222979_(net.minecraft.world.level.block.state.BlockBehaviour.OffsetType.XZ).m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    public static final RegistryObject<Block> CORAL_GRASS = BLOCKS.register("coral_grass",
            () -> new CoralGrassBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283765_).m_60978_(0.6f).m_60918_(net.minecraft.world.level.block.SoundType.f_56740_).m_60977_().m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    /**
     * The lambda given to m_60953_ ignores the state it receives and returns 7 for every state.
     * The anvil, teleporter controller and dormant hammer entries instead pick their value from a
     * boolean state property.
     */
    public static final RegistryObject<Block> ABYSSAL_POOL = BLOCKS.register("abyssal_pool",
            () -> new AbyssalPoolBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283927_).m_60913_(-1f, 3600000.0f).m_60910_().m_222994_().m_60955_().m_60953_((bs) -> 7).m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    public static final RegistryObject<Block> CRACKED_VOID_STONE = BLOCKS.register("cracked_void_stone",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50259_).m_60913_(5f, 15f).m_60999_()));

    public static final RegistryObject<Block> CRACKED_VOID_STONE_BRICKS = BLOCKS.register("cracked_void_stone_bricks",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50443_).m_60913_(5f, 15f).m_60999_()));

    public static final RegistryObject<Block> CHISELED_VOID_STONE = BLOCKS.register("chiseled_void_stone",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50443_).m_60913_(6f, 18f).m_60999_()));

    /**
     * RotatedPillarBlock is the vanilla class used here with no subclass, so the pillar differs
     * from chiseled_void_stone only in that class, with the same 6f, 18f pair and base block.
     */
    public static final RegistryObject<Block> VOID_STONE_PILLAR = BLOCKS.register("void_stone_pillar",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50443_).m_60913_(6f, 18f).m_60999_()));

    public static final RegistryObject<Block> FORGE_SMELTER = BLOCKS.register("forge_smelter",
            () -> new ForgeSmelterBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50443_).m_60913_(35f, 1200f).m_60999_().m_60955_()));

    /**
     * The per-state lambda reads VoidAnvilBlock.FORGING from each state it is passed: a state with
     * FORGING true yields 10 and one with FORGING false yields 0. It runs against states of this
     * block, so FORGING has to remain a property of VoidAnvilBlock for the lambda to resolve.
     */
    public static final RegistryObject<Block> VOID_ANVIL = BLOCKS.register("void_anvil",
            () -> new VoidAnvilBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50322_).m_60913_(35f, 1200f).m_60999_().m_60955_().m_60953_((bs) -> bs.m_61143_(VoidAnvilBlock.FORGING) ? 10 : 0)));

    public static final RegistryObject<Block> WARPED_KELP = BLOCKS.register("warped_kelp",
            () -> new WarpedKelpBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283749_).m_60910_().m_60977_().m_60966_().m_60918_(net.minecraft.world.level.block.SoundType.f_56752_).m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    public static final RegistryObject<Block> WARPED_KELP_PLANT = BLOCKS.register("warped_kelp_plant",
            () -> new WarpedKelpPlantBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283749_).m_60910_().m_60966_().m_60918_(net.minecraft.world.level.block.SoundType.f_56752_).m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    /**
     * The dead coral entries are declared above their living counterparts because the living
     * suppliers name these fields directly. Java rejects a lambda in a static initializer that
     * uses, by simple name, a field declared further down.
     */
    public static final RegistryObject<Block> DEAD_VOID_CORAL_BLOCK = BLOCKS.register("dead_void_coral_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283818_).m_60913_(1.5f, 6.0f).m_60999_().m_60918_(net.minecraft.world.level.block.SoundType.f_56753_)));

    public static final RegistryObject<Block> DEAD_VOID_CORAL = BLOCKS.register("dead_void_coral",
            () -> new DeadVoidCoralPlantBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283818_).m_60910_().m_60966_().m_60918_(net.minecraft.world.level.block.SoundType.f_56753_).m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    public static final RegistryObject<Block> DEAD_VOID_CORAL_FAN = BLOCKS.register("dead_void_coral_fan",
            () -> new DeadVoidCoralFanBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283818_).m_60910_().m_60966_().m_60918_(net.minecraft.world.level.block.SoundType.f_56753_).m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    /**
     * The living coral block receives the DEAD_VOID_CORAL_BLOCK handle itself, not a Block. That
     * handle only resolves once the dead block has been registered, so the constructor gets a
     * reference that can be resolved later instead of a block that may not exist yet.
     */
    public static final RegistryObject<Block> VOID_CORAL_BLOCK = BLOCKS.register("void_coral_block",
            () -> new VoidCoralBlock(DEAD_VOID_CORAL_BLOCK, BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283889_).m_60913_(1.5f, 6.0f).m_60999_().m_60918_(net.minecraft.world.level.block.SoundType.f_56753_)));

    /**
     * The coral plant and the coral fan below follow the same pairing: each receives the
     * RegistryObject of its dead form, DEAD_VOID_CORAL and DEAD_VOID_CORAL_FAN respectively.
     */
    public static final RegistryObject<Block> VOID_CORAL = BLOCKS.register("void_coral",
            () -> new VoidCoralPlantBlock(DEAD_VOID_CORAL, BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283889_).m_60910_().m_60966_().m_60918_(net.minecraft.world.level.block.SoundType.f_56753_).m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    public static final RegistryObject<Block> VOID_CORAL_FAN = BLOCKS.register("void_coral_fan",
            () -> new VoidCoralFanBlock(DEAD_VOID_CORAL_FAN, BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283889_).m_60910_().m_60966_().m_60918_(net.minecraft.world.level.block.SoundType.f_56753_).m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    public static final RegistryObject<Block> VOID_LILY_PAD = BLOCKS.register("void_lily_pad",
            () -> new VoidLilyPadBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283889_).m_60966_().m_60918_(net.minecraft.world.level.block.SoundType.f_56741_).m_60955_().m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    public static final RegistryObject<Block> VOID_LOTUS = BLOCKS.register("void_lotus",
            () -> new VoidLotusBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283765_).m_60910_().m_60966_().m_60918_(net.minecraft.world.level.block.SoundType.f_154671_).m_60955_().m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    public static final RegistryObject<Block> CORRUPTED_LOG = BLOCKS.register("corrupted_log",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_49999_).m_284180_(net.minecraft.world.level.material.MapColor.f_283889_).m_60978_(2.0f).m_60918_(net.minecraft.world.level.block.SoundType.f_56736_)));

    /**
     * Both three-argument lambdas ignore their state, level and position arguments and return
     * false in every case. They are applied on top of the settings taken from the base block, so
     * they replace whatever that base block supplied for those two settings.
     */
    public static final RegistryObject<Block> CORRUPTED_LEAVES = BLOCKS.register("corrupted_leaves",
            () -> new CorruptedLeavesBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50050_).m_284180_(net.minecraft.world.level.material.MapColor.f_283765_).m_60978_(0.2f).m_60977_().m_60918_(net.minecraft.world.level.block.SoundType.f_56740_).m_60955_().m_60960_((bs, br, bp) -> false).m_60971_((bs, br, bp) -> false)));

    public static final RegistryObject<Block> CORRUPTED_PLANKS = BLOCKS.register("corrupted_planks",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_284180_(net.minecraft.world.level.material.MapColor.f_283889_).m_60913_(2f, 3f).m_60918_(net.minecraft.world.level.block.SoundType.f_56736_)));

    public static final RegistryObject<Block> VOID_TELEPORTER_FRAME = BLOCKS.register("void_teleporter_frame",
            () -> new VoidTeleporterFrameBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50443_).m_60913_(35f, 1200f).m_60999_()));

    /**
     * The per-state value follows VoidTeleporterControllerBlock.FORMED: 10 when FORMED is true and
     * 0 when it is false, so an unformed controller and a formed one differ only through this
     * state property.
     */
    public static final RegistryObject<Block> VOID_TELEPORTER_CONTROLLER = BLOCKS.register("void_teleporter_controller",
            () -> new VoidTeleporterControllerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50443_).m_60913_(35f, 1200f).m_60999_().m_60953_((bs) -> bs.m_61143_(VoidTeleporterControllerBlock.FORMED) ? 10 : 0)));

    /**
     * Unlike the other m_284310_ entries that set a push reaction, this portal uses
     * PushReaction.BLOCK, so a piston cannot move it and is stopped instead of destroying it. Its
     * per-state lambda is constant and returns 11 for every state.
     */
    public static final RegistryObject<Block> VOID_TELEPORTER_PORTAL = BLOCKS.register("void_teleporter_portal",
            () -> new VoidTeleporterPortalBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283927_).m_60913_(-1f, 3600000.0f).m_60910_().m_222994_().m_60955_().m_60953_((bs) -> 11).m_278166_(net.minecraft.world.level.material.PushReaction.BLOCK)));

    /**
     * The altar has no push reaction or sound set, and returns a constant 7 for every state, the
     * same constant as abyssal_pool, with the pair 25f, 1200f.
     */
    public static final RegistryObject<Block> ANCIENT_ALTAR = BLOCKS.register("ancient_altar",
            () -> new AncientAltarBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283889_).m_60913_(25f, 1200f).m_60999_().m_60955_().m_60953_((bs) -> 7)));

    public static final RegistryObject<Block> WISDOM_FRUIT = BLOCKS.register("wisdom_fruit",
            () -> new WisdomFruitBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283889_).m_60913_(0.2f, 3.0f).m_60918_(net.minecraft.world.level.block.SoundType.f_56736_).m_60955_().m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)));

    public static final RegistryObject<Block> VOID_CHARGE = BLOCKS.register("void_charge",
            () -> new VoidChargeBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50077_).m_284180_(net.minecraft.world.level.material.MapColor.f_283889_)));

    /**
     * The dormant hammer reads DormantHammerBlock.AWAKENED: 12 when true and 4 when false, so
     * unlike the anvil and controller it never yields 0. It uses the -1f, 3600000.0f pair but,
     * unlike the portal-like entries, omits m_60910_.
     */
    public static final RegistryObject<Block> DORMANT_HAMMER_BLOCK = BLOCKS.register("dormant_hammer_block",
            () -> new DormantHammerBlock(BlockBehaviour.Properties.m_284310_().m_284180_(net.minecraft.world.level.material.MapColor.f_283889_).m_60913_(-1f, 3600000.0f).m_222994_().m_60955_().m_60953_((bs) -> bs.m_61143_(DormantHammerBlock.AWAKENED) ? 12 : 4)));

    /**
     * Prevents instances; all access goes through the static fields and register.
     */
    private ModBlocks() {}

    /**
     * Must be called with the bus on which Forge fires the block registry event, during mod setup
     * and before that event. If it is never called, none of the suppliers above run and every
     * field's get() fails.
     */
    public static void register(IEventBus bus) {
        // Referencing ModBlocks to call this method first initializes the class, which runs every
        // BLOCKS.register call above. All entries are therefore queued before BLOCKS is attached
        // to the bus here.
        BLOCKS.register(bus);
    }
}
