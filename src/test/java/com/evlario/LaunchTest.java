/*
 * Checks a bare launch: after Launcher.start() the mod must be loaded, the item registry must
 * return the very ModItems.VOIDSTEEL_INGOT object for the id evlario:voidsteel_ingot, and the
 * started game must have a player.
 */
package com.evlario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

class LaunchTest {
    @Test
    void theLauncherLoadsTheModAndItsItemsResolveById() {
        Launcher.Game game = Launcher.start();
        assertTrue(ModList.get().isLoaded("evlario"));
        assertEquals(ModItems.VOIDSTEEL_INGOT.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("evlario", "voidsteel_ingot")));
        assertNotNull(game.player());
    }
}
