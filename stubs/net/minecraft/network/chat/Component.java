// Stand-in for Minecraft's chat Component, written for this mod: getString gives the literal text, or the translation key followed by its arguments as "key[arg1, arg2]", then the siblings' strings.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;
import java.util.List;

public interface Component {
    /** getStyle */
    Style m_7383_();

    /** getSiblings */
    List<Component> m_7360_();

    /** The text of this component alone (literal text, or "key[args]" for a translatable one). */
    String contentString();

    default String getString() {
        StringBuilder sb = new StringBuilder(contentString());
        for (Component c : m_7360_()) sb.append(c.getString());
        return sb.toString();
    }

    /** copy */
    default MutableComponent m_6881_() {
        MutableComponent copy = m_6879_();
        for (Component c : m_7360_()) copy.m_7220_(c.m_6881_());
        return copy;
    }

    /** plainCopy: same contents and style, no siblings */
    MutableComponent m_6879_();

    /** literal */
    static MutableComponent m_237113_(String text) { return MutableComponent.literal(text); }

    /** translatable */
    static MutableComponent m_237115_(String key) { return MutableComponent.translatable(key, new Object[0]); }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.translatable(key, args); }

    static MutableComponent translatable(String key) { return m_237115_(key); }
    static MutableComponent translatable(String key, Object... args) { return m_237110_(key, args); }

    /** empty */
    static MutableComponent m_237119_() { return MutableComponent.literal(""); }

    /** JSON form: a string (literal), or {"text"|"translate","with","extra","color","bold",...}. */
    class Serializer implements JsonDeserializer<MutableComponent>, JsonSerializer<Component> {
        public Serializer() {}

        @Override
        public MutableComponent deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) throws JsonParseException {
            if (json.isJsonPrimitive()) return m_237113_(json.getAsString());
            if (json.isJsonArray()) {
                MutableComponent out = null;
                for (JsonElement e : json.getAsJsonArray()) {
                    MutableComponent c = deserialize(e, type, ctx);
                    if (out == null) out = c; else out.m_7220_(c);
                }
                // An empty array gives an empty component here, where Minecraft throws
                // JsonParseException for it.
                return out == null ? m_237119_() : out;
            }
            JsonObject obj = json.getAsJsonObject();
            MutableComponent out;
            if (obj.has("text")) {
                out = m_237113_(obj.get("text").getAsString());
            } else if (obj.has("translate")) {
                Object[] args = new Object[0];
                if (obj.has("with")) {
                    JsonArray with = obj.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement e = with.get(i);
                        args[i] = e.isJsonPrimitive() ? e.getAsString() : deserialize(e, type, ctx);
                    }
                }
                out = m_237110_(obj.get("translate").getAsString(), args);
            } else {
                // Only "text" and "translate" objects are read; Minecraft also accepts "score",
                // "selector", "keybind" and "nbt" objects, which throw here.
                throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            }
            out.m_6270_(Style.fromJson(obj));
            if (obj.has("extra")) for (JsonElement e : obj.getAsJsonArray("extra")) out.m_7220_(deserialize(e, type, ctx));
            return out;
        }

        @Override
        public JsonElement serialize(Component c, Type type, JsonSerializationContext ctx) {
            JsonObject obj = new JsonObject();
            if (c instanceof MutableComponent m && m.translationKey() != null) {
                obj.addProperty("translate", m.translationKey());
                if (m.arguments().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.arguments()) with.add(a instanceof Component ac ? serialize(ac, type, ctx) : new JsonPrimitive(String.valueOf(a)));
                    obj.add("with", with);
                }
            } else {
                obj.addProperty("text", c.contentString());
            }
            c.m_7383_().toJson(obj);
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component s : c.m_7360_()) extra.add(serialize(s, type, ctx));
                obj.add("extra", extra);
            }
            return obj;
        }
    }
}
