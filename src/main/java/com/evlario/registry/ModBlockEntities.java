/*
 * Registers every block entity type of the mod through one deferred register in the "evlario"
 * namespace. Each entry builds its type lazily from the block entity constructor and the one
 * ModBlocks block it may be attached to, so every type depends on that block entry having been
 * registered.
 */
package com.evlario.registry;

import com.evlario.content.AbyssalPoolBlockEntity;
import com.evlario.content.AlluringLanternBlockEntity;
import com.evlario.content.VoidFishingPortalBlockEntity;
import com.evlario.content.VoidRiftBlockEntity;
import com.evlario.content.VoidRiftReturnBlockEntity;
import com.evlario.content.blockentity.AncientAltarBlockEntity;
import com.evlario.content.blockentity.DormantHammerBlockEntity;
import com.evlario.content.blockentity.ForgeSmelterBlockEntity;
import com.evlario.content.blockentity.VoidAnvilBlockEntity;
import com.evlario.content.blockentity.VoidTeleporterBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    /**
     * Holds the ten entries below; each register call only queues a supplier here.
     */
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "evlario");

    /**
     * The supplier calls ModBlocks.VOID_FISHING_PORTAL.get() only when the registry runs it, not
     * when this class loads, so the block lookup is deferred; every entry follows this pattern and
     * passes null to m_58966_.
     */
    public static final RegistryObject<BlockEntityType<VoidFishingPortalBlockEntity>> VOID_FISHING_PORTAL = BLOCK_ENTITIES.register(
            "void_fishing_portal",
            () -> BlockEntityType.Builder.m_155273_(VoidFishingPortalBlockEntity::new, ModBlocks.VOID_FISHING_PORTAL.get()).m_58966_(null)
    );
    public static final RegistryObject<BlockEntityType<VoidRiftBlockEntity>> VOID_RIFT = BLOCK_ENTITIES.register(
            "void_rift",
            () -> BlockEntityType.Builder.m_155273_(VoidRiftBlockEntity::new, ModBlocks.VOID_RIFT.get()).m_58966_(null)
    );
    /**
     * The return rift has its own type, separate from VOID_RIFT, and is bound only to
     * VOID_RIFT_RETURN.
     */
    public static final RegistryObject<BlockEntityType<VoidRiftReturnBlockEntity>> VOID_RIFT_RETURN = BLOCK_ENTITIES.register(
            "void_rift_return",
            () -> BlockEntityType.Builder.m_155273_(VoidRiftReturnBlockEntity::new, ModBlocks.VOID_RIFT_RETURN.get()).m_58966_(null)
    );
    public static final RegistryObject<BlockEntityType<AbyssalPoolBlockEntity>> ABYSSAL_POOL = BLOCK_ENTITIES.register(
            "abyssal_pool",
            () -> BlockEntityType.Builder.m_155273_(AbyssalPoolBlockEntity::new, ModBlocks.ABYSSAL_POOL.get()).m_58966_(null)
    );
    public static final RegistryObject<BlockEntityType<AlluringLanternBlockEntity>> ALLURING_LANTERN = BLOCK_ENTITIES.register(
            "alluring_lantern",
            () -> BlockEntityType.Builder.m_155273_(AlluringLanternBlockEntity::new, ModBlocks.ALLURING_LANTERN.get()).m_58966_(null)
    );
    public static final RegistryObject<BlockEntityType<ForgeSmelterBlockEntity>> FORGE_SMELTER = BLOCK_ENTITIES.register(
            "forge_smelter",
            () -> BlockEntityType.Builder.m_155273_(ForgeSmelterBlockEntity::new, ModBlocks.FORGE_SMELTER.get()).m_58966_(null)
    );
    public static final RegistryObject<BlockEntityType<VoidAnvilBlockEntity>> VOID_ANVIL = BLOCK_ENTITIES.register(
            "void_anvil",
            () -> BlockEntityType.Builder.m_155273_(VoidAnvilBlockEntity::new, ModBlocks.VOID_ANVIL.get()).m_58966_(null)
    );
    public static final RegistryObject<BlockEntityType<AncientAltarBlockEntity>> ANCIENT_ALTAR = BLOCK_ENTITIES.register(
            "ancient_altar",
            () -> BlockEntityType.Builder.m_155273_(AncientAltarBlockEntity::new, ModBlocks.ANCIENT_ALTAR.get()).m_58966_(null)
    );
    /**
     * Bound to VOID_TELEPORTER_CONTROLLER, so only that controller block carries this entity; the
     * registry name "void_teleporter" and the field name both leave out the controller part.
     */
    public static final RegistryObject<BlockEntityType<VoidTeleporterBlockEntity>> VOID_TELEPORTER = BLOCK_ENTITIES.register(
            "void_teleporter",
            () -> BlockEntityType.Builder.m_155273_(VoidTeleporterBlockEntity::new, ModBlocks.VOID_TELEPORTER_CONTROLLER.get()).m_58966_(null)
    );
    /**
     * Bound to DORMANT_HAMMER_BLOCK, while the registry id is "evlario:dormant_hammer", not the
     * block's field name.
     */
    public static final RegistryObject<BlockEntityType<DormantHammerBlockEntity>> DORMANT_HAMMER = BLOCK_ENTITIES.register(
            "dormant_hammer",
            () -> BlockEntityType.Builder.m_155273_(DormantHammerBlockEntity::new, ModBlocks.DORMANT_HAMMER_BLOCK.get()).m_58966_(null)
    );

    /**
     * Private, so the class only holds static registry entries and is never instantiated.
     */
    private ModBlockEntities() {
    }

    /**
     * Without this call the block entity types are never registered, and none of these blocks keeps its state.
     */
    public static void register(IEventBus modEventBus) {
        // The RegistryObject fields above resolve only after this registration has run; calling
        // get() on one before then throws.
        BLOCK_ENTITIES.register(modEventBus);
    }
}
