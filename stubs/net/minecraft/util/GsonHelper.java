// Stand-in for Minecraft's GsonHelper, written for this mod.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {}

    /** isValidNode */
    public static boolean m_13900_(JsonObject obj, String key) { return obj != null && obj.get(key) != null && !obj.get(key).isJsonNull(); }

    private static JsonElement req(JsonObject obj, String key) {
        if (!m_13900_(obj, key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a value");
        return obj.get(key);
    }

    /**
     * Number getters check only for a primitive, so a string such as "12" is parsed by Gson and
     * "abc" throws NumberFormatException, where Minecraft's helper requires a number and throws
     * JsonSyntaxException.
     */
    private static JsonElement prim(JsonObject obj, String key, String what) {
        JsonElement e = req(obj, key);
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a " + what + ", was " + e);
        return e;
    }

    /** getAsString(obj, key) */
    public static String m_13906_(JsonObject obj, String key) { return prim(obj, key, "string").getAsString(); }
    /** getAsString(obj, key, fallback) */
    public static String m_13851_(JsonObject obj, String key, String fallback) { return m_13900_(obj, key) ? m_13906_(obj, key) : fallback; }

    /** getAsInt(obj, key) */
    public static int m_13927_(JsonObject obj, String key) { return prim(obj, key, "int").getAsInt(); }
    /** getAsInt(obj, key, fallback) */
    public static int m_13824_(JsonObject obj, String key, int fallback) { return m_13900_(obj, key) ? m_13927_(obj, key) : fallback; }

    /** getAsFloat(obj, key, fallback) */
    public static float m_13820_(JsonObject obj, String key, float fallback) { return m_13900_(obj, key) ? prim(obj, key, "float").getAsFloat() : fallback; }

    /** getAsDouble(obj, key, fallback) */
    public static double m_144742_(JsonObject obj, String key, double fallback) { return m_13900_(obj, key) ? prim(obj, key, "double").getAsDouble() : fallback; }

    /** getAsBoolean(obj, key) */
    public static boolean m_13912_(JsonObject obj, String key) { return prim(obj, key, "boolean").getAsBoolean(); }
    /** getAsBoolean(obj, key, fallback) */
    public static boolean m_13855_(JsonObject obj, String key, boolean fallback) { return m_13900_(obj, key) ? m_13912_(obj, key) : fallback; }

    /** getAsJsonArray(obj, key) */
    public static JsonArray m_13933_(JsonObject obj, String key) {
        JsonElement e = req(obj, key);
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + e);
        return e.getAsJsonArray();
    }
    /** getAsJsonArray(obj, key, fallback) */
    public static JsonArray m_13832_(JsonObject obj, String key, JsonArray fallback) { return m_13900_(obj, key) ? m_13933_(obj, key) : fallback; }

    /** getAsJsonObject(obj, key) */
    public static JsonObject m_13930_(JsonObject obj, String key) {
        JsonElement e = req(obj, key);
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected " + key + " to be a JsonObject, was " + e);
        return e.getAsJsonObject();
    }
}
