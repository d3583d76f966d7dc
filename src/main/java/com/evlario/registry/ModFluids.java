/*
 * Registers the molten voidsteel fluid as linked pieces: a fluid type, still and flowing fluids, a
 * liquid block and a bucket item. One shared properties object ties them together. The
 * constructors receive that object or a RegistryObject rather than a finished instance, so nothing
 * is resolved until the registries fire. register attaches all four deferred registers to the mod
 * bus.
 */
package com.evlario.registry;

import com.evlario.util.TintedFluidType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModFluids {
    private static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "evlario");
    private static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(ForgeRegistries.FLUIDS, "evlario");
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "evlario");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "evlario");

    /**
     * These are the texture ids for the still and flowing surfaces, handed to the tinted fluid
     * type.
     */
    private static final ResourceLocation MOLTEN_VOIDSTEEL_STILL = new ResourceLocation("evlario", "fluid/molten_voidsteel_still");
    private static final ResourceLocation MOLTEN_VOIDSTEEL_FLOW = new ResourceLocation("evlario", "fluid/molten_voidsteel_flowing");

    public static final RegistryObject<FluidType> MOLTEN_VOIDSTEEL_TYPE = FLUID_TYPES.register("molten_voidsteel",
            () -> new TintedFluidType(MOLTEN_VOIDSTEEL_STILL, MOLTEN_VOIDSTEEL_FLOW, 0xFFFFFFFF));

    // The properties field is declared further down, so it must be referenced by qualified name here.
    public static final RegistryObject<FlowingFluid> MOLTEN_VOIDSTEEL = FLUIDS.register("molten_voidsteel",
            () -> new ForgeFlowingFluid.Source(ModFluids.MOLTEN_VOIDSTEEL_PROPERTIES));

    /**
     * The lambda only runs when the fluid registry fires, after class initialization has assigned
     * MOLTEN_VOIDSTEEL_PROPERTIES, so the forward reference sees a non-null value.
     */
    public static final RegistryObject<FlowingFluid> MOLTEN_VOIDSTEEL_FLOWING = FLUIDS.register("molten_voidsteel_flowing",
            () -> new ForgeFlowingFluid.Flowing(ModFluids.MOLTEN_VOIDSTEEL_PROPERTIES));

    /**
     * LiquidBlock takes the source fluid's RegistryObject as a supplier and copies its block
     * behaviour from an existing vanilla block.
     */
    public static final RegistryObject<LiquidBlock> MOLTEN_VOIDSTEEL_BLOCK = BLOCKS.register("molten_voidsteel",
            () -> new LiquidBlock(MOLTEN_VOIDSTEEL, BlockBehaviour.Properties.m_60926_(Blocks.f_49991_)));

    /**
     * The bucket is registered through this class's own item register, so it only exists once
     * register(bus) below has run.
     */
    public static final RegistryObject<Item> MOLTEN_VOIDSTEEL_BUCKET = ITEMS.register("molten_voidsteel_bucket",
            () -> new BucketItem(MOLTEN_VOIDSTEEL, new Item.Properties().m_41487_(1).m_41495_(Items.f_42446_)));

    /**
     * Links the type, source, flowing fluid, block and bucket through their RegistryObjects.
     * levelDecreasePerBlock(2) lowers the fluid level by two for each block of spread instead of
     * one, so the flow dies out in roughly half the distance. slopeFindDistance(2) limits how far
     * the flow searches for a downward edge.
     */
    private static final ForgeFlowingFluid.Properties MOLTEN_VOIDSTEEL_PROPERTIES =
            new ForgeFlowingFluid.Properties(MOLTEN_VOIDSTEEL_TYPE, MOLTEN_VOIDSTEEL, MOLTEN_VOIDSTEEL_FLOWING)
                    .slopeFindDistance(2)
                    .levelDecreasePerBlock(2)
                    .block(MOLTEN_VOIDSTEEL_BLOCK)
                    .bucket(MOLTEN_VOIDSTEEL_BUCKET);

    private ModFluids() {
    }

    /**
     * All four registers must be attached, because the fluids point at the block and the bucket. A
     * register left out leaves those links with no registered value.
     */
    public static void register(IEventBus modEventBus) {
        FLUID_TYPES.register(modEventBus);
        FLUIDS.register(modEventBus);
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
    }
}
