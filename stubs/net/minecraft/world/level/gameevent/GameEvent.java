// Stand-in for Minecraft's GameEvent, written for this mod.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The constants here are plain objects; vanilla registers each event in the game-event registry.
 */
public class GameEvent {
    public static final GameEvent f_157776_ = new GameEvent("prime_fuse", 16);
    public static final GameEvent f_223697_ = new GameEvent("item_interact_start", 16);
    public static final GameEvent f_223698_ = new GameEvent("item_interact_finish", 16);
    public static final GameEvent f_238175_ = new GameEvent("teleport", 16);

    private final String name;
    private final int notificationRadius;

    public GameEvent(String name, int notificationRadius) {
        this.name = name;
        this.notificationRadius = notificationRadius;
    }

    /** getName */
    public String m_157821_() { return name; }
    /** getNotificationRadius */
    public int m_157827_() { return notificationRadius; }

    @Override public String toString() { return "GameEvent{" + name + "}"; }

    public record Context(Entity sourceEntity, BlockState affectedState) {
        /** of */
        public static Context m_223717_(Entity source) { return new Context(source, null); }
    }
}
