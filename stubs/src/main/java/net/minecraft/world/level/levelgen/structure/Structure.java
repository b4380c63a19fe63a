// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.Structure. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A structure: its settings, where it starts (findGenerationPoint) and its type. */
public abstract class Structure {
    protected Structure(StructureSettings settings) {}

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

    /** What a structure is placed with: the biomes it may start in, its generation step, its terrain adaptation. */
    public record StructureSettings(Set<ResourceLocation> biomes, String step, String terrainAdaptation) {
        public StructureSettings {
            biomes = Set.copyOf(biomes);
        }
    }

    /** Where findGenerationPoint looks: generator, random state, template manager, seed, chunk, heights. */
    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_,
            StructureTemplateManager f_226625_, long f_226627_, ChunkPos f_226628_, LevelHeightAccessor f_226629_) {}

    /** A start position and the code that adds its pieces. */
    public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> f_226676_) {
    }
}
