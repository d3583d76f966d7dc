// Stand-in for Minecraft's loot Serializer (JSON read/write of one loot object), written for this mod.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

public interface Serializer<T> {
    /** serialize */
    void m_6170_(JsonObject json, T value, JsonSerializationContext context);

    /** deserialize */
    T m_7561_(JsonObject json, JsonDeserializationContext context);
}
