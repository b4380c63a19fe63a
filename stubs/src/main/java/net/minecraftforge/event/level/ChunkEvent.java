// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.level.ChunkEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkEvent extends LevelEvent {
    private final ChunkAccess chunk;

    public ChunkEvent(ChunkAccess chunk, LevelAccessor level) {
        super(level);
        this.chunk = chunk;
    }

    public ChunkAccess getChunk() {
        return chunk;
    }

    /** A chunk was loaded (newChunk: just generated). */
    public static class Load extends ChunkEvent {
        /**
         * No getter here; Forge's event returns this from isNewChunk().
         */
        private final boolean newChunk;

        public Load(ChunkAccess chunk, LevelAccessor level, boolean newChunk) {
            super(chunk, level);
            this.newChunk = newChunk;
        }
    }

    /** A chunk is being unloaded. */
    public static class Unload extends ChunkEvent {
        public Unload(ChunkAccess chunk, LevelAccessor level) {
            super(chunk, level);
        }
    }
}
