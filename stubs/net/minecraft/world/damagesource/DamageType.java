// Stand-in for Minecraft's DamageType (host game), written for this mod; data-driven types load from data/<ns>/damage_type/*.json.
package net.minecraft.world.damagesource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class DamageType {
    private final String msgId;
    private final float exhaustion;
    private final String scaling;

    public DamageType(String msgId, String scaling, float exhaustion) { this.msgId = msgId; this.scaling = scaling; this.exhaustion = exhaustion; }
    public DamageType(String msgId, float exhaustion) { this(msgId, "when_caused_by_living_non_player", exhaustion); }
    public String m_269150_() { return msgId; }
    public String msgId() { return msgId; }
    public float m_269374_() { return exhaustion; }
    public String scaling() { return scaling; }
    @Override public String toString() { return "DamageType[" + msgId + "]"; }

    /**
     * Reads only message_id, scaling and exhaustion, filling defaults when the last two are absent
     * and keeping scaling as unchecked text; Minecraft's codec also reads effects and
     * death_message_type, requires scaling and exhaustion, and rejects an unknown scaling name.
     */
    public static DamageType fromJson(JsonObject o) {
        return new DamageType(o.get("message_id").getAsString(),
                o.has("scaling") ? o.get("scaling").getAsString() : "when_caused_by_living_non_player",
                o.has("exhaustion") ? o.get("exhaustion").getAsFloat() : 0.0F);
    }

    private static boolean registered;

    /** The damage_type registry of the game's RegistryAccess. */
    public static MappedRegistry<DamageType> registry() {
        return (MappedRegistry<DamageType>) RegistryAccess.SHARED.m_175515_(Registries.f_268580_);
    }

    /** Fills the damage_type registry once from the data files (as the game loads data packs). */
    public static synchronized void registerAll() {
        if (registered) return;
        registered = true;
        MappedRegistry<DamageType> registry = registry();
        loadFromClasspath().forEach((id, type) -> { if (!registry.m_7804_(id)) registry.register(id, type); });
    }

    /** minecraft:<path>, registered when absent. */
    public static synchronized DamageType vanilla(String path, String msgId, float exhaustion) {
        // Adds a missing minecraft entry whenever called, whereas Minecraft fills its damage_type
        // registry from data packs while a world loads and then freezes it, so no entry can be
        // added later.
        MappedRegistry<DamageType> registry = registry();
        ResourceLocation id = new ResourceLocation("minecraft", path);
        DamageType type = registry.m_7745_(id);
        if (type == null) type = registry.register(id, new DamageType(msgId, exhaustion));
        return type;
    }

    /** Every data/<ns>/damage_type/<path>.json on the classpath, by id "ns:path". */
    public static Map<ResourceLocation, DamageType> loadFromClasspath() {
        Map<ResourceLocation, DamageType> out = new LinkedHashMap<>();
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = DamageType.class.getClassLoader();
            Enumeration<URL> roots = cl.getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> s = Files.walk(root)) {
                        for (Path p : (Iterable<Path>) s::iterator) {
                            Path rel = root.relativize(p);
                            if (rel.getNameCount() >= 3 && rel.getName(1).toString().equals("damage_type") && p.toString().endsWith(".json"))
                                read(out, rel.toString().replace(File.separatorChar, '/'), Files.readString(p));
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    String spec = url.getPath();
                    String jarPath = spec.substring(5, spec.indexOf("!"));
                    try (JarFile jar = new JarFile(java.net.URLDecoder.decode(jarPath, StandardCharsets.UTF_8))) {
                        for (var e : Collections.list(jar.entries())) {
                            String n = e.getName();
                            if (!n.startsWith("data/") || !n.endsWith(".json")) continue;
                            String rel = n.substring(5);
                            String[] parts = rel.split("/");
                            if (parts.length >= 3 && parts[1].equals("damage_type"))
                                try (InputStream in = jar.getInputStream(e)) { read(out, rel, new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read damage types", e);
        }
        return out;
    }

    private static void read(Map<ResourceLocation, DamageType> out, String rel, String json) {
        int slash = rel.indexOf('/');
        String ns = rel.substring(0, slash);
        String path = rel.substring(slash + "/damage_type/".length(), rel.length() - ".json".length());
        out.put(new ResourceLocation(ns, path), fromJson(JsonParser.parseString(json).getAsJsonObject()));
    }
}
