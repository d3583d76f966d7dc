// Stand-in for Minecraft's ServerPlayer (host game), written for this mod.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private PlayerAdvancements advancements = new PlayerAdvancements();
    private int containerCounter;
    private boolean creative, spectator;
    public final List<Component> systemMessages = new ArrayList<>();
    public final List<Object[]> notifySounds = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_8924_ = server;
    }
    @Override @Nullable public MinecraftServer m_20194_() { return f_8924_; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public PlayerAdvancements m_8960_() { return advancements; }
    public void setAdvancements(PlayerAdvancements a) { this.advancements = a; }
    @Override public boolean m_5833_() { return spectator; }
    @Override public boolean m_7500_() { return creative; }
    public void setCreative(boolean c) { this.creative = c; m_150110_().f_35937_ = c; m_150110_().f_35936_ = c; m_150110_().f_35934_ = c; }
    public void setSpectator(boolean s) { this.spectator = s; }

    /**
     * Unlike Minecraft, which sends a system chat packet through the connection, this stub only
     * appends the message to systemMessages.
     */
    public void m_240418_(Component message) { systemMessages.add(message); }
    public void m_240418_(Component message, boolean overlay) { if (overlay) m_5661_(message, true); else systemMessages.add(message); }
    /**
     * Minecraft sends a sound packet to this player alone; here the arguments are only recorded in
     * notifySounds.
     */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { notifySounds.add(new Object[]{sound, source, volume, pitch}); }

    /** Opens the provider's menu (an open one is closed first): containerMenu becomes the created menu with the next container id. */
    @Override
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != f_36095_) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        // No open-screen packet is sent and no PlayerContainerEvent.Open is posted, both of which
        // Minecraft does when a menu opens.
        this.f_36096_ = menu;
        return OptionalInt.of(containerCounter);
    }
    /**
     * Minecraft first sends a container-close packet here; this stub goes straight to m_9230_.
     */
    @Override public void m_6915_() { m_9230_(); }
    /** doCloseContainer: the open menu is removed and the inventory menu is open again. */
    public void m_9230_() { f_36096_.m_6877_(this); super.m_6915_(); }
    /** tick: the open menu broadcasts its changes (data values reach the client's copy). */
    @Override public void m_8119_() { super.m_8119_(); f_36096_.m_38946_(); }
    public int nextContainerCounter() { containerCounter = containerCounter % 100 + 1; return containerCounter; }

    /** Teleport, moving the player to the other level's player list when the level differs (then its triggers and PlayerChangedDimensionEvent). */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (level != from) {
            boolean listed = from != null && from.getAllEntitiesList().contains(this);
            if (listed) from.takeEntityOut(this);
            m_284535_(level);
            if (listed) level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
        if (from != null && level != from) {
            m_9209_(from);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
        }
    }
    /** triggerDimensionChangeTriggers: records the changed-dimension criterion it triggers. */
    private void m_9209_(ServerLevel origin) { recordedCalls.add(List.of("changedDimension", origin.m_46472_(), m_284548_().m_46472_())); }
    @Override public void m_6021_(double x, double y, double z) { m_8999_(m_284548_(), x, y, z, m_146908_(), m_146909_()); }
}
