// Stand-in for Minecraft's Rarity (extensible as in Forge), written for this mod.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

/**
 * This is a final class, not an enum as in Minecraft, so these values cannot be used in switch
 * statements, EnumMap or EnumSet.
 */
public final class Rarity {
    private static final List<Rarity> VALUES = new ArrayList<>();

    public static final Rarity COMMON = new Rarity("COMMON", ChatFormatting.WHITE);
    public static final Rarity UNCOMMON = new Rarity("UNCOMMON", ChatFormatting.YELLOW);
    public static final Rarity RARE = new Rarity("RARE", ChatFormatting.AQUA);
    public static final Rarity EPIC = new Rarity("EPIC", ChatFormatting.LIGHT_PURPLE);

    public final ChatFormatting f_43022_;
    private final String name;
    private final int ordinal;

    private Rarity(String name, ChatFormatting color) {
        this.name = name;
        this.f_43022_ = color;
        this.ordinal = VALUES.size();
        VALUES.add(this);
    }

    public static Rarity create(String name, ChatFormatting color) {
        for (Rarity r : VALUES) {
            if (r.name.equals(name)) {
                return r;
            }
        }
        return new Rarity(name, color);
    }

    public static Rarity[] values() {
        return VALUES.toArray(new Rarity[0]);
    }

    public String name() {
        return name;
    }

    public int ordinal() {
        return ordinal;
    }

    @Override
    public String toString() {
        return name;
    }
}
