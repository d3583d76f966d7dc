/*
 * Checks the mod's config files against edits a server owner might make. One test reads the
 * configs into a temporary game directory, confirms the common file was written with the default
 * charge maximum, then lowers that maximum in the file and re-reads it to see the teleport key
 * start throwing. The other empties or breaks the shop JSON and expects the built-in entries back.
 * Both put the original directory or file back in finally and read it again, so the other tests
 * see the usual settings.
 */
package com.evlario.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evlario.data.EldermanShopConfig;
import com.evlario.network.EnderPearlKeyPacket;
import com.evlario.network.ModNetworking;
import com.evlario.registry.ModItems;
import com.evlario.util.EvlaRioEvents;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.launcher.Launcher;

/** The config files under config/: written with the defaults at the start, and read as an owner edits them. */
class ConfigFileTest {
    @Test
    void anEditedCommonFileSetsTheChargeTheTeleportKeyNeeds(@TempDir Path dir) throws Exception {
        Launcher.Game game = Launcher.start();
        ServerPlayer player = game.player();
        // The player is moved far from the origin in the overworld before the key packet is sent.
        player.m_8999_(game.level(Level.f_46428_), 15000.5, 100, 15000.5, 0, 0);
        int max = EvlaRioConfig.COMMON.enderPearlChargeMax.getDefault();
        ItemStack sword = new ItemStack(ModItems.VOIDSTEEL_SWORD.get());
        // The sword starts with half the default maximum charge, stored in its tag under the mod's
        // charge key.
        sword.m_41784_().m_128405_("evlarioVoidsteelEnderCharge", max / 2);
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        String gameDir = System.getProperty("standin.gameDir");
        // Pointing the game directory at the temporary folder makes readConfigs write a fresh
        // common file there, leaving the usual config directory untouched.
        System.setProperty("standin.gameDir", dir.toString());
        try {
            Launcher.readConfigs();
            Path file = dir.resolve("config/evlario-common.toml");
            String written = Files.readString(file);
            assertTrue(written.contains("enderPearlChargeMax = " + max), written);
            ModNetworking.sendToServer(new EnderPearlKeyPacket());
            // Half the charge is below the maximum, so the key packet throws nothing and the
            // charge stays the same.
            assertEquals(max / 2, EvlaRioEvents.getVoidsteelEnderCharge(sword), "half a bar throws nothing");

            // The maximum is rewritten to max / 2; integer division rounds both this and the
            // stored charge down alike, so for an odd default the charge still equals the new
            // maximum.
            Files.writeString(file, written.replace("enderPearlChargeMax = " + max, "enderPearlChargeMax = " + max / 2));
            Launcher.readConfigs();
            ModNetworking.sendToServer(new EnderPearlKeyPacket());
            // After the re-read the charge is a full bar at the new maximum, and the key packet
            // spends all of it, down to 0.
            assertEquals(0, EvlaRioEvents.getVoidsteelEnderCharge(sword), "a full bar at the edited maximum throws");
        } finally {
            System.setProperty("standin.gameDir", gameDir);
            // Reading again from the restored directory brings the config values back to those of
            // the usual file.
            Launcher.readConfigs();
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    @Test
    void aShopFileLeftEmptyOrBrokenByAnEditGivesTheBuiltInEntries() throws Exception {
        Launcher.start();
        Path file = FMLPaths.CONFIGDIR.get().resolve("evlario/elderman_shop.json");
        EldermanShopConfig.reload();
        String kept = Files.readString(file);
        try {
            // Two edits are tried in turn: an empty file and an entries array cut off before its
            // end.
            for (String edited : new String[] {"", "{\"entries\": ["}) {
                Files.writeString(file, edited);
                EldermanShopConfig.reload();
                assertFalse(EldermanShopConfig.getShopEntries().isEmpty(), "from \"" + edited + "\"");
            }
        } finally {
            // The original contents are written back and reloaded so other tests see the usual
            // shop.
            Files.writeString(file, kept);
            EldermanShopConfig.reload();
        }
    }
}
