// Stand-in for Forge's mod loader (FML): the short launcher that does the host's part and no more. No part of the mod.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the mod found through {@code META-INF/mods.toml} as Forge does: constructs its {@code @Mod} class with an
 * {@link FMLJavaModLoadingContext}, registers its {@code @Mod.EventBusSubscriber} classes, fires the load events and,
 * for a start with a world folder, loads the SERVER config from {@code <world>/serverconfig} and starts a server.
 * Usage: {@code StandInLauncher [--client] [--world <dir>]}.
 */
public final class StandInLauncher {

    /** What a load left behind: the mod, its context and the events fired (their registrations readable). */
    public record Loaded(String modId, Object mod, FMLJavaModLoadingContext context, Dist dist,
                         Map<Class<?>, Event> events, Map<EntityType<?>, EntityRenderer<?>> entityRenderers,
                         Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers) {
        /**
         * Runs the whole load in one pass on the calling thread: each event is posted, and any
         * work a ParallelDispatchEvent enqueued runs straight after it. Forge instead dispatches
         * those events to mods on worker threads. The result is kept for the rest of the process,
         * so a second load returns it, or throws when asked for the other side.
         */
        @SuppressWarnings("unchecked")
        public <E extends Event> E event(Class<E> type) {
            return (E) events.get(type);
        }
    }

    /** Forge fires blocks first, then items, then the other registries. */
    private static final List<ResourceKey<? extends Registry<?>>> FIRST = List.of(Registries.f_256747_, Registries.f_256808_, Registries.f_256913_);

    private static Loaded loaded;

    private StandInLauncher() {
    }

    /** Loads the mod once per process; a client load also fires the client events. */
    public static synchronized Loaded load(boolean client) {
        if (loaded != null) {
            if ((loaded.dist() == Dist.CLIENT) != client) throw new IllegalStateException("Already loaded as " + loaded.dist());
            return loaded;
        }
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        // the game's own registrations come first (class initialisation registers the vanilla entries)
        for (String vanilla : List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.world.entity.EntityType", "net.minecraft.world.level.block.entity.BlockEntityType")) {
            try {
                Class.forName(vanilla, true, StandInLauncher.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        URL toml = StandInLauncher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        // Only the first [[mods]] entry of mods.toml is read and loaded, whereas Forge loads every
        // mod the file lists.
        String modId = modId(toml);
        Path root = root(toml);
        List<Class<?>> classes = classes(root);
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)
                && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class under " + root));

        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        Object mod = construct(modClass, context);
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
            if (!List.of(sub.value()).contains(FMLEnvironment.dist)) continue;
            sub.bus().bus().get().register(c);
        }

        IEventBus bus = context.getModEventBus();
        Map<Class<?>, Event> events = new LinkedHashMap<>();
        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(FIRST);
        for (ResourceLocation id : BuiltInRegistries.f_257047_.keySet()) {
            ResourceKey<? extends Registry<?>> key = ResourceKey.m_135788_(id);
            if (!order.contains(key)) order.add(key);
        }
        for (ResourceKey<? extends Registry<?>> key : order) {
            if (BuiltInRegistries.f_257047_.m_7745_(key.m_135782_()) != null) bus.post(new RegisterEvent(key));
        }
        fire(bus, events, new EntityAttributeCreationEvent());
        fire(bus, events, new SpawnPlacementRegisterEvent());
        fire(bus, events, new FMLCommonSetupEvent());

        Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockRenderers = new LinkedHashMap<>();
        if (client) {
            Minecraft minecraft = Minecraft.m_91087_();
            fire(bus, events, new RegisterKeyMappingsEvent());
            fire(bus, events, new RegisterParticleProvidersEvent());
            fire(bus, events, new RegisterShadersEvent(ResourceProvider.classpath()));
            fire(bus, events, new RegisterColorHandlersEvent.Block());
            fire(bus, events, new RegisterColorHandlersEvent.Item());
            fire(bus, events, new ModelEvent.RegisterAdditional());
            fire(bus, events, new EntityRenderersEvent.RegisterLayerDefinitions(minecraft.m_167973_()));
            EntityRenderersEvent.RegisterRenderers rendererEvent = fire(bus, events, new EntityRenderersEvent.RegisterRenderers());
            fire(bus, events, new FMLClientSetupEvent());
            // the resource reload bakes every renderer from the registered layer definitions
            EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(minecraft.m_167973_(), minecraft.m_91291_());
            // The renderers are built just once, here at load, whereas the game builds them again
            // on every resource reload.
            rendererEvent.getEntityRenderers().forEach((type, provider) -> renderers.put(type, provider.m_174009_(ctx)));
            BlockEntityRendererProvider.Context bctx = new BlockEntityRendererProvider.Context(minecraft.m_167973_());
            rendererEvent.getBlockEntityRenderers().forEach((type, provider) -> blockRenderers.put(type, provider.m_173570_(bctx)));
        }
        loaded = new Loaded(modId, mod, context, FMLEnvironment.dist, events, renderers, blockRenderers);
        return loaded;
    }

    /** Loads the mod's SERVER configs from {@code <world>/serverconfig} (defaults written when absent) and starts a server. */
    public static MinecraftServer startServer(Path worldDir) {
        Loaded mod = loaded != null ? loaded : load(false);
        for (ModConfig config : mod.context().getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) config.load(worldDir.resolve("serverconfig"));
        }
        return new MinecraftServer(worldDir);
    }

    public static void main(String[] args) {
        boolean client = false;
        Path world = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--client")) client = true;
            else if (args[i].equals("--world") && i + 1 < args.length) world = Paths.get(args[++i]);
        }
        Loaded mod = load(client);
        System.out.println("Loaded mod '" + mod.modId() + "' (" + mod.mod().getClass().getName() + ") as " + mod.dist());
        for (ResourceLocation id : BuiltInRegistries.f_257047_.keySet()) {
            Registry<?> registry = BuiltInRegistries.f_257047_.m_7745_(id);
            long own = registry.keySet().stream().filter(k -> k.m_135827_().equals(mod.modId())).count();
            if (own > 0) System.out.println("  registry " + id + ": " + own + " entries");
        }
        for (SimpleChannel channel : NetworkRegistry.getChannels().values()) {
            System.out.println("  channel " + channel.getName() + " (protocol " + channel.getVersion() + "): "
                    + channel.getMessages().size() + " messages");
            channel.getMessages().forEach((index, handler) -> System.out.println("    " + index + " " + handler.messageType().getSimpleName()));
        }
        if (client) {
            System.out.println("  client: " + mod.entityRenderers().size() + " entity renderers, "
                    + mod.blockEntityRenderers().size() + " block entity renderers");
        }
        if (world != null) {
            MinecraftServer server = startServer(world);
            for (ModConfig config : mod.context().getConfigs()) {
                System.out.println("  config " + config.getType() + ": " + world.resolve("serverconfig").resolve(config.getFileName()));
            }
            server.m_129785_().forEach(level -> System.out.println("  level " + level.m_46472_().m_135782_()));
            server.m_7570_(false);
        }
    }

    private static <E extends Event> E fire(IEventBus bus, Map<Class<?>, Event> events, E event) {
        bus.post(event);
        if (event instanceof ParallelDispatchEvent work) work.runEnqueuedWork();
        events.put(event.getClass(), event);
        return event;
    }

    private static Object construct(Class<?> modClass, FMLJavaModLoadingContext context) {
        try {
            try {
                return modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                return modClass.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass.getName(), e);
        }
    }

    private static String modId(URL toml) {
        try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            Config config = new TomlParser().parse(reader);
            List<Config> mods = config.get("mods");
            return mods.get(0).get("modId");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path root(URL toml) {
        try {
            return Paths.get(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Class<?>> classes(Path root) {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                name = name.substring(0, name.length() - ".class".length());
                // Every class under the root is loaded, though not initialised, so that its
                // annotations can be read. Forge finds @Mod and @EventBusSubscriber classes from
                // scanned class data without loading them.
                classes.add(Class.forName(name, false, StandInLauncher.class.getClassLoader()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }
}
