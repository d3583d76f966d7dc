// Stand-in for Minecraft's MinecraftServer, written for this mod: levels by dimension (overworld, Nether, End), the player list, a tick counter, queued tasks, advancements, resources, loot data and recipes. tickServer() runs the queued tasks, then posts ServerTickEvent/LevelTickEvent START, ticks each level, and posts the END events.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public class MinecraftServer implements Executor {
    private static MinecraftServer current;

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final ResourceManager resourceManager = ResourceManager.classpath("data");
    private final ServerAdvancementManager advancements = new ServerAdvancementManager(resourceManager);
    private final LootDataManager lootData = new LootDataManager();
    private final RecipeManager recipes = new RecipeManager();
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>();
    private final Thread serverThread;
    private int tickCount;
    private boolean running = true;
    private boolean runningTask;

    /** A server with the overworld, the Nether and the End, and an empty player list. */
    public MinecraftServer() {
        current = this;
        serverThread = Thread.currentThread();
        playerList = new PlayerList(this);
        for (ResourceKey<Level> key : java.util.List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            ServerLevel level = new ServerLevel(this, key);
            // Each level stands on one biome of its dimension (no world generation): plains, nether wastes, the end.
            String biome = key == Level.f_46428_ ? "plains" : key == Level.f_46429_ ? "nether_wastes" : "the_end";
            float temperature = key == Level.f_46428_ ? 0.8F : key == Level.f_46429_ ? 2.0F : 0.5F;
            level.setBiome(new net.minecraft.core.Holder.Reference<>(ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256952_,
                    new net.minecraft.resources.ResourceLocation(biome)), new net.minecraft.world.level.biome.Biome(temperature)));
            levels.put(key, level);
        }
    }

    /** The running server (as Forge's ServerLifecycleHooks.getCurrentServer()), null when none. */
    public static MinecraftServer current() { return current; }

    /** overworld */ public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    /** getLevel(dimension): null when absent */ public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    /** getAllLevels */ public Iterable<ServerLevel> m_129785_() { return Collections.unmodifiableCollection(levels.values()); }
    /** levelKeys */ public Set<ResourceKey<Level>> m_129784_() { return Collections.unmodifiableSet(levels.keySet()); }
    /** getPlayerList */ public PlayerList m_6846_() { return playerList; }
    /** getTickCount */ public int m_129921_() { return tickCount; }
    /** getAdvancements */ public ServerAdvancementManager m_129889_() { return advancements; }
    /** getResourceManager */ public ResourceManager m_177941_() { return resourceManager; }
    /** getLootData */ public LootDataManager m_278653_() { return lootData; }
    /** getRecipeManager */ public RecipeManager m_129894_() { return recipes; }
    /** registryAccess */ public RegistryAccess m_206579_() { return RegistryAccess.SHARED; }
    /** isRunning */ public boolean m_130010_() { return running; }
    /** isSameThread */ public boolean m_18695_() { return Thread.currentThread() == serverThread; }

    /** execute: runs at once on the server thread (outside a running task), else queued for the next tick */
    @Override public void execute(Runnable task) {
        if (m_18695_() && !runningTask) task.run();
        else synchronized (pendingTasks) { pendingTasks.add(task); }
    }

    /** tell: queued; the game runs queued tasks before the next tick, whatever tick they name */
    public void m_6937_(TickTask task) { synchronized (pendingTasks) { pendingTasks.add(task); } }

    /** The number of queued tasks. */
    public int pendingTaskCount() { synchronized (pendingTasks) { return pendingTasks.size(); } }

    /** runAllTasks */
    public void m_18699_() {
        while (true) {
            Runnable task;
            synchronized (pendingTasks) { task = pendingTasks.poll(); }
            if (task == null) return;
            runningTask = true;
            try {
                task.run();
            } finally {
                runningTask = false;
            }
        }
    }

    /** tickServer */
    public void m_5705_(BooleanSupplier hasTime) {
        m_18699_();
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void tickServer() { m_5705_(() -> false); }

    /** halt: stops the server (ServerStoppingEvent, then queued tasks are run) */
    public void m_7570_(boolean wait) {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        m_18699_();
        running = false;
        if (current == this) current = null;
    }

    public Collection<ServerLevel> levels() { return levels.values(); }
}
