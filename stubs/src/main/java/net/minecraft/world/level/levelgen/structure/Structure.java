// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.Structure. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A structure: its settings, where it starts (findGenerationPoint) and its type. */
public abstract class Structure {
    /** settings */
    protected final StructureSettings f_226555_;

    protected Structure(StructureSettings settings) { this.f_226555_ = settings; }

    /** simpleCodec: a codec that builds the structure from its settings */
    public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) { return new SettingsCodec<>(factory); }

    /** The codec Structure.m_226607_ makes: structure settings in, structure out. */
    public static final class SettingsCodec<S extends Structure> implements Codec<S> {
        private final Function<StructureSettings, S> factory;
        SettingsCodec(Function<StructureSettings, S> factory) { this.factory = factory; }
        /** Builds the structure from its settings. */
        public S create(StructureSettings settings) { return factory.apply(settings); }
    }

    /** findGenerationPoint */
    protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);
    /** type */
    public abstract StructureType<?> m_213658_();

    /** biomes: the ids of the biomes it may start in */
    public Set<ResourceLocation> m_226559_() { return f_226555_.biomes(); }
    /** step */
    public String m_226619_() { return f_226555_.step(); }

    /** generate: the start from findGenerationPoint's pieces, or the invalid start */
    public StructureStart m_226596_(RegistryAccess registryAccess, ChunkGenerator generator, BiomeSource biomeSource, RandomState randomState,
            StructureTemplateManager templates, long seed, ChunkPos chunkPos, int references, LevelHeightAccessor height,
            Predicate<Holder<Biome>> validBiome) {
        RandomSource random = RandomSource.m_216335_(seed ^ chunkPos.m_45588_());
        GenerationContext context = new GenerationContext(registryAccess, generator, biomeSource, randomState, templates, random, seed, chunkPos, height, validBiome);
        Optional<GenerationStub> stub = m_214086_(context);
        if (stub.isPresent()) {
            StructurePiecesBuilder builder = stub.get().m_226679_();
            StructureStart start = new StructureStart(this, chunkPos, references, builder.pieces());
            if (start.m_73603_()) return start;
        }
        return StructureStart.f_73561_;
    }

    /** What a structure is placed with: the biomes it may start in, its generation step, its terrain adaptation. */
    public record StructureSettings(Set<ResourceLocation> biomes, String step, String terrainAdaptation) {
        public StructureSettings {
            biomes = Set.copyOf(biomes);
        }
    }

    /** Where findGenerationPoint looks: generator, random state, template manager, seed, chunk, heights. */
    public record GenerationContext(RegistryAccess f_226621_, ChunkGenerator f_226622_, BiomeSource f_226623_, RandomState f_226624_,
            StructureTemplateManager f_226625_, RandomSource f_226626_, long f_226627_, ChunkPos f_226628_, LevelHeightAccessor f_226629_,
            Predicate<Holder<Biome>> f_226630_) {}

    /** A start position and the code that adds its pieces. */
    public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> f_226676_) {
        /** position */
        public BlockPos m_226677_() { return f_226675_; }
        /** getPiecesBuilder */
        public StructurePiecesBuilder m_226679_() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            f_226676_.accept(builder);
            return builder;
        }
    }
}
