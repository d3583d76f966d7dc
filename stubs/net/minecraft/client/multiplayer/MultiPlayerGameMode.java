// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

/**
 * Sends the player's actions to the server. Each inventory click is recorded and handed to the
 * click handler (the launcher can wire it to the server-side menu); without one, it is applied to
 * the given player's open menu when the container id matches.
 */
public class MultiPlayerGameMode {
    public record Click(int containerId, int slotId, int button, ClickType type, Player player) {}

    @FunctionalInterface
    public interface ClickHandler {
        void handle(Click click);
    }

    private final List<Click> clicks = new ArrayList<>();
    private ClickHandler clickHandler;

    public void setClickHandler(ClickHandler handler) { this.clickHandler = handler; }

    public List<Click> clicks() { return clicks; }

    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        Click click = new Click(containerId, slotId, button, type, player);
        clicks.add(click);
        if (clickHandler != null) {
            clickHandler.handle(click);
        } else if (player.f_36096_ != null && player.f_36096_.f_38840_ == containerId) {
            player.f_36096_.m_150399_(slotId, button, type, player);
        }
    }
}
