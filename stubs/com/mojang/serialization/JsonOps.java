// Stand-in for Mojang's DataFixerUpper (serialization), written for this mod.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }

    @Override
    public JsonElement toJson(JsonElement input) {
        return input;
    }

    @Override
    public JsonElement fromJson(JsonElement json) {
        return json;
    }
}
