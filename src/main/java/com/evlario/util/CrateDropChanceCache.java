/*
 * Keeps the calculator's result in one static map. getOrCompute fills the map on demand, and
 * clear() empties it so the next call calculates again.
 */
package com.evlario.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

/**
 * Caches drop-chance calculations so they are computed once until cleared.
 */
public final class CrateDropChanceCache
{
    private static Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> cached = Collections.emptyMap();

    private CrateDropChanceCache()
    {
    }

    public static Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> getOrCompute(final MinecraftServer server)
    {
        // Emptiness is the only test of whether a result is cached, so a calculation with no
        // entries is repeated on every call.
        if (cached.isEmpty())
        {
            cached = CrateDropChanceCalculator.calculate(server);
        }
        return cached;
    }

    public static void clear()
    {
        cached = new HashMap<>();
    }
}
