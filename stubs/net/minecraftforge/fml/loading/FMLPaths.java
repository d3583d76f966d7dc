// Stand-in for Forge (FML), written for this mod.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Game folders under the run folder (-Dstandin.gameDir, default ./run). */
public enum FMLPaths {
    GAMEDIR(""), MODSDIR("mods"), CONFIGDIR("config"), FMLCONFIG("config/fml.toml");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        Path root = Paths.get(System.getProperty("standin.gameDir", "run")).toAbsolutePath().normalize();
        return relative.isEmpty() ? root : root.resolve(relative);
    }
}
