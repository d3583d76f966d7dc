// Stand-in for Minecraft's LootContextParamSets, written for this mod.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import static net.minecraft.world.level.storage.loot.parameters.LootContextParams.*;

public class LootContextParamSets {
    private static final Map<String, LootContextParamSet> BY_NAME = new HashMap<>();

    /** EMPTY */
    public static final LootContextParamSet f_81410_ = reg("empty", Set.of(), Set.of());
    /** CHEST */
    public static final LootContextParamSet f_81411_ = reg("chest", Set.of(f_81460_), Set.of(f_81455_));
    /** FISHING */
    public static final LootContextParamSet f_81414_ = reg("fishing", Set.of(f_81460_, f_81463_), Set.of(f_81455_, f_81458_));
    /** ENTITY */
    public static final LootContextParamSet f_81415_ = reg("entity", Set.of(f_81455_, f_81460_, f_81457_), Set.of(f_81458_, f_81459_, f_81456_));
    /** PIGLIN_BARTER */
    public static final LootContextParamSet f_81417_ = reg("barter", Set.of(f_81455_), Set.of());
    /** GIFT */
    public static final LootContextParamSet f_81416_ = reg("gift", Set.of(f_81460_, f_81455_), Set.of());
    /** BLOCK */
    public static final LootContextParamSet f_81421_ = reg("block", Set.of(f_81461_, f_81460_, f_81463_), Set.of(f_81455_, f_81462_, f_81464_));
    /** ALL_PARAMS */
    public static final LootContextParamSet f_81420_ = reg("generic", Set.of(), Set.of(f_81455_, f_81456_, f_81457_, f_81458_, f_81459_, f_81460_, f_81461_, f_81462_, f_81463_, f_81464_));

    private static LootContextParamSet reg(String name, Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        LootContextParamSet set = new LootContextParamSet(name, required, optional);
        BY_NAME.put(name, set);
        return set;
    }

    /**
     * Keyed by the bare name such as "chest", not a namespaced id as in the game. Only these eight
     * sets exist here, so a name the game knows, such as "command", gives null.
     */
    public static LootContextParamSet byName(String name) { return BY_NAME.get(name); }
}
