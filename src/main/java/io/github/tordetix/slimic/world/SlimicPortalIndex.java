/*
 * Remembers portal positions grouped by chunk so that lookups near a point scan only nearby
 * chunks. remember and forget edit the grouping, and near returns up to 16 nearby positions,
 * nearest first. Saving flattens every position into one long array, and loading reads at most
 * LOAD_LIMIT of them back.
 */
package io.github.tordetix.slimic.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

public final class SlimicPortalIndex extends SavedData {
    /**
     * Maps a packed chunk key to the packed block positions in that chunk.
     */
    private static final int LOAD_LIMIT=65_536;private final Map<Long,Set<Long>> chunks=new HashMap<>();
    public static SlimicPortalIndex get(ServerLevel level){return level.m_8895_().m_164861_(SlimicPortalIndex::load,SlimicPortalIndex::new,"slimic_portals");}
    /**
     * Entries past 65,536 in the saved array are ignored.
     */
    public static SlimicPortalIndex load(CompoundTag tag){SlimicPortalIndex d=new SlimicPortalIndex();long[] values=tag.m_128467_("Portals");for(int i=0;i<Math.min(values.length,LOAD_LIMIT);i++)d.insert(BlockPos.m_122022_(values[i]));return d;}
    /**
     * The chunk key uses x>>4 and z>>4, which floor negatives, so x=-1 falls in chunk -1.
     */
    private void insert(BlockPos p){chunks.computeIfAbsent(ChunkPos.m_45589_(p.m_123341_()>>4,p.m_123343_()>>4),k->new HashSet<>()).add(p.m_121878_());}
    /**
     * A chunk whose set becomes empty is removed, and m_77762_ runs only when a position was
     * actually present.
     */
    public void remember(BlockPos p){insert(p);m_77762_();}public void forget(BlockPos p){Set<Long>s=chunks.get(ChunkPos.m_45589_(p.m_123341_()>>4,p.m_123343_()>>4));if(s!=null&&s.remove(p.m_121878_())){if(s.isEmpty())chunks.remove(ChunkPos.m_45589_(p.m_123341_()>>4,p.m_123343_()>>4));m_77762_();}}
    /**
     * Scans the chunk square covering ±128 blocks (center x=0 gives chunks -8..8), keeps
     * horizontal distance ≤128 using long math, sorts by m_123331_, and returns the 16 nearest.
     */
    public List<BlockPos> near(BlockPos center){List<BlockPos>out=new ArrayList<>();for(int x=(center.m_123341_()-128)>>4;x<=(center.m_123341_()+128)>>4;x++)for(int z=(center.m_123343_()-128)>>4;z<=(center.m_123343_()+128)>>4;z++)for(long raw:chunks.getOrDefault(ChunkPos.m_45589_(x,z),Set.of())){BlockPos p=BlockPos.m_122022_(raw);long dx=(long)p.m_123341_()-center.m_123341_(),dz=(long)p.m_123343_()-center.m_123343_();if(dx*dx+dz*dz<=128*128)out.add(p);}out.sort(Comparator.comparingDouble(p->p.m_123331_(center)));return out.size()>16?List.copyOf(out.subList(0,16)):out;}
    /**
     * Chunk grouping is not stored; load rebuilds it from each position.
     */
    @Override public CompoundTag m_7176_(CompoundTag tag){tag.m_128388_("Portals",chunks.values().stream().flatMap(Collection::stream).mapToLong(Long::longValue).toArray());return tag;}
}
