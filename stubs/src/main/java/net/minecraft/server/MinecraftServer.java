// Stand-in for Minecraft 1.20.1: net.minecraft.server.MinecraftServer. Written from the mod's calls; no part of the mod.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

/**
 * A plain server holding its levels: the overworld and one ServerLevel per data/&lt;ns&gt;/dimension/&lt;id&gt;.json on the
 * classpath (height from its dimension_type, biome from a fixed biome source). The data-driven registries (biomes,
 * structures, structure sets) are read from data/&lt;ns&gt;/worldgen/... on the classpath. Work given to execute runs at once.
 */
public class MinecraftServer {
    private final Path worldDir;
    private final long seed;
    private final RegistryAccess.Frozen registries = new RegistryAccess.Frozen();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList;
    private final GameProfileCache profileCache = new GameProfileCache();
    private final LootDataManager lootData = new LootDataManager();
    private final StructureTemplateManager structureTemplates = new StructureTemplateManager();
    private int tickCount;
    private boolean stopped;

    public MinecraftServer(Path worldDir) { this(worldDir, 0L); }

    public MinecraftServer(Path worldDir, long seed) {
        this.worldDir = worldDir.toAbsolutePath().normalize();
        this.seed = seed;
        try {
            Files.createDirectories(this.worldDir.resolve("data"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Blocks.f_50016_.m_49966_();
        this.playerList = new PlayerList(this);
        loadRegistries();
        // The game sizes every level from its dimension type; here the overworld is always built
        // with minimum Y -64 and height 384.
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, -64, 384));
        loadDimensions();
        for (ServerLevel level : levels.values()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
    }

    // ---- levels ----
    /** getLevel: null when the server has no such dimension */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return new ArrayList<>(levels.values()); }
    /** getWorldPath */
    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.m_78187_()).normalize(); }
    /** The world seed. */
    public long seed() { return seed; }

    // ---- holders ----
    /** registryAccess */
    public RegistryAccess.Frozen m_206579_() { return registries; }
    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }
    /** getProfileCache */
    public GameProfileCache m_129927_() { return profileCache; }
    /** getLootData */
    public LootDataManager m_278653_() { return lootData; }
    /** getStructureManager */
    public StructureTemplateManager m_236738_() { return structureTemplates; }
    /** getGameRules */
    public GameRules m_129900_() { return gameRules; }
    /** getTickCount */
    public int m_129921_() { return tickCount; }
    /** isPvpAllowed */
    public boolean m_129799_() { return true; }
    /** isStopped */
    public boolean m_129918_() { return stopped; }
    /** halt: stops the server */
    public void m_7570_(boolean waitForServer) { m_7041_(); }
    /** stopServer: saves every level, unloads them (LevelEvent.Unload), then ServerStoppedEvent */
    public void m_7041_() {
        if (stopped) return;
        stopped = true;
        // The game also saves every player and removes them from the player list before this step;
        // here the player list is not touched.
        m_129885_(false, true, false);
        for (ServerLevel level : levels.values()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
    /** isSameThread: everything runs on the caller's thread */
    public boolean m_18695_() { return true; }
    /** execute: runs the work at once */
    public void execute(Runnable task) { task.run(); }

    /** saveAllChunks: every level's saved data is written */
    public boolean m_129885_(boolean suppressLog, boolean flush, boolean forced) {
        // Here suppressLog and forced are ignored, every level saves, world data is not written
        // and the result is always true, unlike the game.
        for (ServerLevel l : levels.values()) l.m_8643_(null, flush, false);
        return true;
    }

    // ---- data from the classpath ----
    private void loadRegistries() {
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.f_256952_);
        // Each biome is a blank Biome whatever its JSON holds, where the game decodes its climate,
        // effects and spawns.
        for (Map.Entry<ResourceLocation, JsonObject> e : readAll("worldgen/biome").entrySet()) biomes.register(e.getKey(), new Biome());
        registries.put(Registries.f_256952_, biomes);

        MappedRegistry<Structure> structures = new MappedRegistry<>(Registries.f_256944_);
        for (Map.Entry<ResourceLocation, JsonObject> e : readAll("worldgen/structure").entrySet()) {
            Structure s = structure(e.getValue());
            if (s != null) structures.register(e.getKey(), s);
        }
        registries.put(Registries.f_256944_, structures);

        MappedRegistry<StructureSet> sets = new MappedRegistry<>(Registries.f_256998_);
        for (Map.Entry<ResourceLocation, JsonObject> e : readAll("worldgen/structure_set").entrySet()) {
            StructureSet set = structureSet(e.getValue());
            if (set != null) sets.register(e.getKey(), set);
        }
        registries.put(Registries.f_256998_, sets);
    }

    /** A structure from its JSON: its type's codec (Structure.m_226607_) builds it from the settings. */
    private static Structure structure(JsonObject json) {
        if (!json.has("type")) return null;
        StructureType<?> type = BuiltInRegistries.f_256763_.m_7745_(new ResourceLocation(json.get("type").getAsString()));
        if (type == null || !(type.m_226878_() instanceof Structure.SettingsCodec<?> codec)) return null;
        Set<ResourceLocation> biomes = new LinkedHashSet<>();
        JsonElement b = json.get("biomes");
        if (b != null && b.isJsonArray()) for (JsonElement v : b.getAsJsonArray()) biomes.add(new ResourceLocation(v.getAsString()));
        else if (b != null && b.isJsonPrimitive() && !b.getAsString().startsWith("#")) biomes.add(new ResourceLocation(b.getAsString()));
        String step = json.has("step") ? json.get("step").getAsString() : "surface_structures";
        String terrain = json.has("terrain_adaptation") ? json.get("terrain_adaptation").getAsString() : "none";
        return codec.create(new Structure.StructureSettings(biomes, step, terrain));
    }

    /** A structure set from its JSON (random_spread placements). */
    private static StructureSet structureSet(JsonObject json) {
        JsonObject placement = json.has("placement") ? json.getAsJsonObject("placement") : null;
        if (placement == null) return null;
        String type = placement.has("type") ? placement.get("type").getAsString() : "";
        // Only random_spread placements are read, so concentric_rings sets are dropped; the
        // structures list and frequency and exclusion settings are ignored, and salt defaults to 0
        // where the game requires it.
        if (!type.equals("minecraft:random_spread") && !type.equals("random_spread")) return null;
        RandomSpreadType spread = placement.has("spread_type") && placement.get("spread_type").getAsString().equals("triangular")
                ? RandomSpreadType.TRIANGULAR : RandomSpreadType.LINEAR;
        RandomSpreadStructurePlacement p = new RandomSpreadStructurePlacement(placement.get("spacing").getAsInt(),
                placement.get("separation").getAsInt(), spread, placement.has("salt") ? placement.get("salt").getAsInt() : 0);
        return new StructureSet(p);
    }

    private void loadDimensions() {
        for (Map.Entry<ResourceLocation, JsonObject> e : readAll("dimension").entrySet()) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, e.getKey());
            // A dimension file for a level already present, such as minecraft:overworld, is
            // skipped, while the game would apply its type and generator.
            if (levels.containsKey(key)) continue;
            JsonObject json = e.getValue();
            int minY = -64, height = 384;
            // An inline dimension type object keeps the default size; a named type with no JSON
            // here gets min Y 0 and height 256 only for the_nether and the_end.
            if (json.has("type") && json.get("type").isJsonPrimitive()) {
                ResourceLocation typeId = new ResourceLocation(json.get("type").getAsString());
                JsonObject type = read(typeId.m_135827_(), "dimension_type/" + typeId.m_135815_() + ".json");
                if (type != null) {
                    if (type.has("min_y")) minY = type.get("min_y").getAsInt();
                    if (type.has("height")) height = type.get("height").getAsInt();
                } else if (typeId.m_135815_().equals("the_nether") || typeId.m_135815_().equals("the_end")) {
                    minY = 0;
                    height = 256;
                }
            }
            ServerLevel level = new ServerLevel(this, key, minY, height);
            JsonObject generator = json.has("generator") ? json.getAsJsonObject("generator") : null;
            JsonObject source = generator != null && generator.has("biome_source") ? generator.getAsJsonObject("biome_source") : null;
            // Only a fixed biome source is read; multi-noise, checkerboard and end sources leave
            // setBiome uncalled.
            if (source != null && source.has("biome")) {
                level.setBiome(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(source.get("biome").getAsString())));
            }
            levels.put(key, level);
        }
    }

    /** Every data/<ns>/<folder>/<path>.json on the classpath, by ns:path (first one wins). */
    private static Map<ResourceLocation, JsonObject> readAll(String folder) {
        Map<ResourceLocation, JsonObject> out = new TreeMap<>();
        for (String resource : listData()) {
            String[] parts = resource.split("/", 3);
            if (parts.length < 3 || !parts[2].startsWith(folder + "/") || !parts[2].endsWith(".json")) continue;
            String path = parts[2].substring(folder.length() + 1, parts[2].length() - 5);
            if (path.isEmpty()) continue;
            ResourceLocation id = new ResourceLocation(parts[1], path);
            if (out.containsKey(id)) continue;
            JsonObject json = read(parts[1], parts[2]);
            if (json != null) out.put(id, json);
        }
        return out;
    }

    private static JsonObject read(String namespace, String path) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = MinecraftServer.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("data/" + namespace + "/" + path)) {
            if (in == null) return null;
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonElement e = JsonParser.parseReader(r);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The resource names under data/ across the classpath (directories and jars). */
    private static Set<String> listData() {
        Set<String> out = new LinkedHashSet<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = MinecraftServer.class.getClassLoader();
        try {
            Enumeration<URL> roots = loader.getResources("data");
            Set<String> seen = new HashSet<>();
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (!seen.add(url.toString())) continue;
                if (url.getProtocol().equals("file")) {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(Files::isRegularFile).forEach(f -> out.add("data/" + root.relativize(f).toString().replace('\\', '/')));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection c = (JarURLConnection) url.openConnection();
                    c.setUseCaches(false);
                    try (JarFile jar = c.getJarFile()) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry entry = entries.nextElement();
                            if (!entry.isDirectory() && entry.getName().startsWith("data/")) out.add(entry.getName());
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not list the classpath data", e);
        }
        return out;
    }
}
