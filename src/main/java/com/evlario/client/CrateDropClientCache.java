/*
 * Keeps the latest crate drop map sent by the server in a static field and runs the registered
 * callbacks each time update replaces it; getData hands out the current map.
 */
package com.evlario.client;

import com.evlario.util.CrateDropInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.ResourceLocation;

/**
 * Client-side cache of crate drop data synced from the server.
 */
public final class CrateDropClientCache {

    private static Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> data = Collections.emptyMap();

    // Callbacks to invoke when data updates
    private static final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private CrateDropClientCache() {}

    public static void update(Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> newData) {
        // A null update becomes an empty map. Listeners run synchronously on the updating thread
        // after the swap, and the copy-on-write list lets a listener register another one mid-loop
        // without error.
        data = newData != null ? newData : Collections.emptyMap();
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    public static Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> getData() {
        return data;
    }

    public static void addListener(Runnable listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
