// Stand-in for Minecraft's LootParams (level, parameters and luck for one loot roll), written for this mod.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/**
 * Keeps no dynamic drops, unlike Minecraft's LootParams.
 */
public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;
    private final LootContextParamSet paramSet;

    public LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck, LootContextParamSet paramSet) {
        this.level = level;
        this.params = java.util.Collections.unmodifiableMap(new HashMap<>(params));
        this.luck = luck;
        this.paramSet = paramSet;
    }

    /** getLevel */
    public ServerLevel m_287258_() { return level; }
    /** getLuck */
    public float m_287265_() { return luck; }
    public LootContextParamSet paramSet() { return paramSet; }
    /** hasParam */
    public boolean m_287249_(LootContextParam<?> param) { return params.containsKey(param); }

    /** getParameter */
    @SuppressWarnings("unchecked")
    public <T> T m_287261_(LootContextParam<T> param) {
        Object v = params.get(param);
        if (v == null) throw new NoSuchElementException(param.toString());
        return (T) v;
    }

    /** getParamOrNull */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T m_287251_(LootContextParam<T> param) { return (T) params.get(param); }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel getLevel() { return level; }

        /** withParameter */
        public <T> Builder m_287286_(LootContextParam<T> param, T value) { params.put(param, value); return this; }

        /** withOptionalParameter */
        public <T> Builder m_287289_(LootContextParam<T> param, @Nullable T value) {
            if (value == null) params.remove(param); else params.put(param, value);
            return this;
        }

        /** getParameter */
        @SuppressWarnings("unchecked")
        public <T> T m_287159_(LootContextParam<T> param) {
            Object v = params.get(param);
            if (v == null) throw new NoSuchElementException(param.toString());
            return (T) v;
        }

        /** getOptionalParameter */
        @Nullable
        @SuppressWarnings("unchecked")
        public <T> T m_287199_(LootContextParam<T> param) { return (T) params.get(param); }

        /** withLuck */
        public Builder m_287239_(float luck) { this.luck = luck; return this; }

        /** create: checks that the set's required parameters are present and no others are given */
        public LootParams m_287235_(LootContextParamSet set) {
            // Throws at the first disallowed or missing parameter, while Minecraft reports the
            // whole set of them in one message.
            for (LootContextParam<?> p : params.keySet())
                if (!set.getAllowed().contains(p)) throw new IllegalArgumentException("Parameter not allowed in this parameter set: " + p);
            for (LootContextParam<?> p : set.getRequired())
                if (!params.containsKey(p)) throw new IllegalArgumentException("Missing required parameters: " + p);
            return new LootParams(level, params, luck, set);
        }
    }
}
