// Stand-in for the host's part of the start (what Forge and the game do to load a mod), written for this mod.
package standin.launcher;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.JeiHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import slimeknights.tconstruct.library.modifiers.ModifierManager;
import slimeknights.tconstruct.tools.TinkerTools;

/**
 * Loads the mod the way Forge does for a single-player game, then runs a server with the overworld,
 * the Nether and the End and one logged-in player. {@link #start()} loads once per JVM and returns
 * the running game, so tests and tries drive the mod from the same loaded state.
 */
public final class Launcher {
    private static Game game;

    private Launcher() {
    }

    /** What the start leaves running: the server, its one player, and what was loaded. */
    public record Game(MinecraftServer server, ServerPlayer player, List<Object> mods, List<Class<?>> subscribers) {
        public ServerLevel level(net.minecraft.resources.ResourceKey<Level> dimension) {
            return server.m_129880_(dimension);
        }

        /** Each tick: a server tick, then the client's tick and frame. */
        public void tick(int ticks) {
            for (int i = 0; i < ticks; i++) {
                server.tickServer();
                Minecraft.m_91087_().m_91383_(true);
            }
        }
    }

    public static synchronized Game start() {
        if (game != null) return game;
        try {
            game = load();
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("the mod could not be loaded", e);
        }
        return game;
    }

    private static Game load() throws ReflectiveOperationException, IOException, URISyntaxException {
        List<Class<?>> classes = scanModClasses();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The game's own objects are registered before any mod's.
        for (Class<?> vanilla : List.of(Blocks.class, Fluids.class, net.minecraft.world.item.Items.class,
                net.minecraft.world.item.enchantment.Enchantments.class, net.minecraft.world.item.alchemy.Potions.class,
                net.minecraft.world.inventory.MenuType.class, net.minecraft.world.effect.MobEffects.class)) {
            Class.forName(vanilla.getName(), true, vanilla.getClassLoader());
        }

        List<Object> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                ModList.get().setLoaded(mod.value(), true);
                ModLoadingContext.get().setActiveNamespace(mod.value());
            }
        }
        // Tinkers' Construct, when marked loaded, is constructed before the mods that build on it.
        if (ModList.get().isLoaded("tconstruct")) TinkerTools.register(modBus);
        for (Class<?> type : classes) {
            // Mod classes are constructed one after another in the sorted class-name order that
            // scanModClasses gives. Forge instead sorts mods by the dependency ordering declared
            // in their mods.toml before constructing them.
            if (type.isAnnotationPresent(Mod.class)) mods.add(type.getDeclaredConstructor().newInstance());
        }
        readConfigs();
        for (Class<?> type : classes) {
            // Only the bus is read from the annotation here. Its value() sides and modid are not
            // checked, so DEDICATED_SERVER-only subscribers are registered too. Forge registers a
            // subscriber only when its sides include the running Dist, which is CLIENT in a
            // single-player game, and only for the mod it belongs to.
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            // A single-player game is both the client and the server, so every side's subscribers load.
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            subscribers.add(type);
        }

        for (var key : ForgeRegistries.gameOrder()) modBus.post(new RegisterEvent(key));
        if (ModList.get().isLoaded("tconstruct")) modBus.post(new ModifierManager.ModifierRegistrationEvent());
        modBus.post(new EntityAttributeCreationEvent());
        postOptional(modBus, "net.minecraftforge.event.entity.SpawnPlacementRegisterEvent");
        setup(modBus, new FMLCommonSetupEvent());
        setup(modBus, new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        modBus.post(layers);
        modBus.post(new RegisterParticleProvidersEvent());
        modBus.post(new ModelEvent.RegisterAdditional());
        modBus.post(new RegisterItemDecorationsEvent());

        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(JeiPlugin.class)) plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
        }
        JeiHost.INSTANCE.start(plugins);

        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = server.m_129783_();
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player");
        ServerPlayer player = new ServerPlayer(server, overworld, profile);
        server.m_6846_().addPlayer(profile.getId(), player);
        SimpleChannel.setLocalServerPlayer(() -> player);

        // The client half of the single-player game: its player and level, and the renderers client setup registered.
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = new ClientLevel(Level.f_46428_);
        mc.f_91074_ = new LocalPlayer(mc, mc.f_91073_, profile);
        mc.f_91072_ = new MultiPlayerGameMode();
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.m_91290_(), mc.m_91291_(), mc.f_91062_)
                .withLayers(layers.getLayers());
        mc.m_91290_().setRenderers(EntityRenderers.m_174049_(context));
        BlockEntityRenderers.m_173598_(new BlockEntityRendererProvider.Context(mc.m_91290_(), mc.m_91291_(), mc.f_91062_));
        modBus.post(new EntityRenderersEvent.AddLayers(java.util.Map.of(
                "default", new PlayerRenderer(context, false), "slim", new PlayerRenderer(context, true))));
        return new Game(server, player, mods, subscribers);
    }

    /** Loads each registered config from config/(its file name), writing the defaults where missing, as Forge does after construction. */
    public static void readConfigs() {
        // Every config is read here from the one config folder, SERVER ones included. Forge reads
        // SERVER configs from each world's serverconfig folder when a server starts, not right
        // after construction.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) config.load(FMLPaths.CONFIGDIR.get());
    }

    /**
     * All listeners and then the queued work run here on the calling thread. Forge dispatches
     * these setup events to mods in parallel and runs the enqueueWork tasks afterwards on the main
     * thread.
     */
    private static void setup(IEventBus bus, ParallelDispatchEvent event) {
        bus.post(event);
        event.runEnqueuedWork();
    }

    private static void postOptional(IEventBus bus, String eventClass) throws ReflectiveOperationException {
        try {
            bus.post((Event) Class.forName(eventClass).getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException absent) {
            // this host has no such event
        }
    }

    /** The classes of every mod on the class path: those beside a META-INF/mods.toml. */
    private static List<Class<?>> scanModClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        List<Class<?>> out = new ArrayList<>();
        ClassLoader loader = Launcher.class.getClassLoader();
        for (URL url : java.util.Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path root = Paths.get(url.toURI()).getParent().getParent();
            List<String> names;
            try (Stream<Path> files = Files.walk(root)) {
                names = files.map(root::relativize).map(Path::toString).filter(n -> n.endsWith(".class"))
                        .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.')).sorted().toList();
            }
            for (String name : names) out.add(Class.forName(name, false, loader));
        }
        return out;
    }

    public static void main(String[] args) {
        Game game = start();
        game.tick(40);
        System.out.println("Loaded mods: " + ModList.get().getLoadedMods());
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) {
            long own = registry.m_6566_().stream().filter(id -> !id.m_135827_().equals("minecraft")).count();
            if (own > 0) System.out.println("  registry " + registry.getRegistryName() + ": " + own);
        }
        System.out.println("Event subscribers: " + game.subscribers().size() + "; listeners on the mod bus: "
                + ((EventBus) FMLJavaModLoadingContext.get().getModEventBus()).getListeners().size()
                + ", on the Forge bus: " + ((EventBus) MinecraftForge.EVENT_BUS).getListeners().size());
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            System.out.println("  config " + config.getType() + " " + config.getFileName());
        }
        File[] json = FMLPaths.CONFIGDIR.get().resolve("evlario").toFile().listFiles();
        System.out.println("Configs read at common setup: " + (json == null ? "[]" : Arrays.toString(
                Arrays.stream(json).map(File::getName).sorted().toArray())));
        System.out.println("Server ticks: " + game.server().m_129921_() + "; players: " + game.server().m_6846_().m_11309_());
        game.server().m_7570_(true);
        System.out.println("Stopped.");
    }
}
