// Stand-in for Forge (FML), written for this mod.
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;

import java.util.concurrent.Callable;
import java.util.function.Supplier;

/** Single-player stand-in: the running side is the client unless -Dstandin.dist=server. */
public class DistExecutor {
    public static Dist currentDist() {
        return "server".equalsIgnoreCase(System.getProperty("standin.dist")) ? Dist.DEDICATED_SERVER : Dist.CLIENT;
    }

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == currentDist()) toRun.get().run();
    }

    public static <T> T unsafeCallWhenOn(Dist dist, Supplier<Callable<T>> toRun) {
        if (dist != currentDist()) return null;
        try {
            return toRun.get().call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
