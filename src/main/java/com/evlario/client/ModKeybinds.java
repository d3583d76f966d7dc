/*
 * Defines a teleport key mapping that defaults to the Z key and is active only in game. It is
 * registered on the mod event bus when key mappings are registered.
 */
package com.evlario.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "evlario", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModKeybinds {
    /**
     * Other code reads this shared instance. It only takes effect once it has been passed to the
     * registration event below.
     */
    public static final KeyMapping TELEPORT = new KeyMapping(
            "key.evlario.teleport",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_Z,
            "key.categories.evlario"
    );

    private ModKeybinds() {
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TELEPORT);
    }
}
