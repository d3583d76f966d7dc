// Stand-in for Minecraft's Potions (the base potions), written for this mod.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only the five base potions exist here; Minecraft's effect-bearing potions such as healing are
 * absent.
 */
public class Potions {
    public static final Potion f_43598_ = register("empty", new Potion());
    public static final Potion f_43599_ = register("water", new Potion());
    public static final Potion f_43600_ = register("mundane", new Potion());
    public static final Potion f_43601_ = register("thick", new Potion());
    public static final Potion f_43602_ = register("awkward", new Potion());

    private static Potion register(String name, Potion potion) {
        ((net.minecraftforge.registries.ForgeRegistry) ForgeRegistries.POTIONS).register(new ResourceLocation("minecraft", name), potion);
        return potion;
    }
}
