// Stand-in for Mojang's DataFixerUpper (serialization), written for this mod. Formats map to gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface DynamicOps<T> {
    JsonElement toJson(T input);

    T fromJson(JsonElement json);
}
