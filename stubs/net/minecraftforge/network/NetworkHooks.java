// Stand-in for Forge's NetworkHooks (opening a menu on the server and its screen on the client), written for this mod.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static byte[] lastExtraData = new byte[0];
    private static AbstractContainerMenu lastClientMenu;
    private static RuntimeException lastClientError;

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> {});
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    /**
     * Server: the open menu is closed, then the provider's menu becomes the player's containerMenu under the next container id. The extra
     * data is written to a buffer; when a client player exists (single player), the menu type's factory
     * builds the client menu from a copy of that buffer, it becomes the client player's containerMenu and
     * the screen registered for the type is opened.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return;
        player.m_9230_();
        int windowId = player.nextContainerCounter();
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        extraData.readerIndex(0);
        byte[] bytes = extraData.toByteArray();
        if (bytes.length > 32600) throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + bytes.length + " bytes");
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        lastExtraData = bytes;
        lastClientMenu = null;
        lastClientError = null;

        MenuType<?> type = menu.m_6772_();
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local == null || type == null || !(type.constructor() instanceof IContainerFactory<?> factory)) return;
        try {
            AbstractContainerMenu clientMenu = factory.create(windowId, local.m_150109_(), new FriendlyByteBuf(bytes));
            local.f_36096_ = clientMenu;
            lastClientMenu = clientMenu;
            menu.linkRemote(clientMenu);
            MenuScreens.open(type, clientMenu, local.m_150109_(), containerSupplier.m_5446_());
        } catch (RuntimeException e) {
            // The client side runs apart from the server in the game: its failure does not undo the server menu.
            lastClientError = e;
        }
    }

    /** The extra data bytes of the last openScreen (what the client menu constructor read). */
    public static byte[] getLastExtraData() { return lastExtraData.clone(); }

    /** The client menu built by the last openScreen, or null when no client player was there. */
    public static AbstractContainerMenu getLastClientMenu() { return lastClientMenu; }

    /** What the client side of the last openScreen threw, or null. */
    public static RuntimeException getLastClientError() { return lastClientError; }
}
