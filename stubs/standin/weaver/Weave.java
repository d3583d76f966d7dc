// Stand-in for the game loader's hand-off of each class to Mixin, written for this mod: weaves the compiled classes in place.
package standin.weaver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinServiceBootstrap;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.MixinService;

/**
 * Run after compiling (Maven's compile phase): hands every class under the output folder (args[0]) to Mixin with the
 * mixin configs named in args[1..], and writes back each class that Mixin changed. A class already woven is left
 * as it is, so a second run changes nothing.
 */
public final class Weave {
    private static final String MERGED = "org/spongepowered/asm/mixin/transformer/meta/MixinMerged";

    private Weave() {
    }

    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[0]);
        MixinBootstrap.init();
        for (String config : Arrays.copyOfRange(args, 1, args.length)) Mixins.addConfiguration(config);
        // read before the first class is woven: Mixin then takes the configs it selects out of this set
        List<String> mixinPackages = Mixins.getConfigs().stream().map(c -> c.getConfig().getMixinPackage()).toList();
        IMixinTransformer transformer = ((WeaveService) MixinService.getService()).createTransformer();
        List<Path> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(p -> p.toString().endsWith(".class")).toList();
        }
        int woven = 0;
        for (Path file : classes) {
            String path = root.relativize(file).toString();
            String name = path.substring(0, path.length() - ".class".length()).replace(java.io.File.separatorChar, '.');
            // the mixin classes themselves are never handed to the transformer
            if (mixinPackages.stream().anyMatch(name::startsWith)) continue;
            byte[] bytes = Files.readAllBytes(file);
            if (new String(bytes, StandardCharsets.ISO_8859_1).contains(MERGED)) continue;
            byte[] out = transformer.transformClassBytes(name, name, bytes);
            if (out != null && !Arrays.equals(out, bytes)) {
                Files.write(file, out);
                woven++;
            }
        }
        System.out.println("Mixin: wove " + woven + " classes");
    }

    /** Names {@link WeaveService} to Mixin (META-INF/services). */
    public static final class Bootstrap implements IMixinServiceBootstrap {
        @Override public String getName() { return "standin"; }
        @Override public String getServiceClassName() { return WeaveService.class.getName(); }
        @Override public void bootstrap() { }
    }

    /** Mixin's global properties, kept in a map (META-INF/services). */
    public static final class Properties implements IGlobalPropertyService {
        private static final Map<String, Object> VALUES = new HashMap<>();

        private record Key(String name) implements IPropertyKey { }

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key) { return (T) VALUES.get(((Key) key).name()); }
        @Override public void setProperty(IPropertyKey key, Object value) { VALUES.put(((Key) key).name(), value); }
        @Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) VALUES.getOrDefault(((Key) key).name(), defaultValue); }
        @Override public String getPropertyString(IPropertyKey key, String defaultValue) { Object v = getProperty(key, defaultValue); return v == null ? null : v.toString(); }
    }
}
