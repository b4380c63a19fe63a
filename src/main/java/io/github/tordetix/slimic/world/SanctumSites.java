/*
 * Keeps per-world records of sanctum sites (anchor, rotation, visitors, spawned and defeated
 * encounters, seals, claim state) and hands out zone rewards so that each receipt's items reach
 * the player once. Sites are keyed by a UUID derived from the level seed and anchor, so
 * registering the same spot again returns the stored record. grantResult works in two phases.
 * First it creates a tagged receipt and writes it through DurableWorldData.flush. Then it gives
 * any tagged parts the player does not already hold, recording a ledger flag in the player's
 * persistent data. load and m_7176_ convert the whole map to and from NBT under matching keys.
 */
package io.github.tordetix.slimic.world;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public final class SanctumSites extends SavedData {
    public static final int COURTYARD = 1, GALLERY = 2;
    /**
     * Calls DurableWorldData.checkpoint only when m_77764_ returns true and does nothing else,
     * since super is not called.
     */
    @Override public void m_77757_(File file){if(m_77764_())DurableWorldData.checkpoint(file,this);}
    public enum GrantResult { DELIVERED, UNAVAILABLE, OUTPUT_FULL, STORAGE_ERROR }
    public static final class Site {
        public final UUID id;
        public final BlockPos anchor;
        public final int rotation;
        public final Set<UUID> visitors=new HashSet<>();
        public final Set<UUID> defeated=new HashSet<>();
        public final Set<UUID> spawned=new HashSet<>();
        public final Set<UUID> recoverableEncounters=new HashSet<>();
        public final Map<UUID,Long> recoverySince=new HashMap<>();
        public int seals;
        public boolean claimed,cleared,reinforcement;
        public UUID claimant;
        public long activatedAt;
        public final Map<Integer,Delivery> deliveries=new HashMap<>();
        /**
         * Rotation is reduced to 0..3 with floorMod, so -1 becomes 3 and 5 becomes 1.
         */
        private Site(UUID id,BlockPos anchor,int rotation){this.id=id;this.anchor=anchor.m_7949_();this.rotation=Math.floorMod(rotation,4);}
        public BlockPos at(int x,int y,int z){
            // Maps a site-local offset to a world position using the site's rotation.
            BlockPos relative=switch(rotation){
                // With rotation 1, the local offset (2,0,3) passes (-3,0,2) to m_7918_ on the
                // anchor.
                case 1->anchor.m_7918_(-z,y,x);
                case 2->anchor.m_7918_(-x,y,-z);
                case 3->anchor.m_7918_(z,y,-x);
                default->anchor.m_7918_(x,y,z);
            };
            return relative;
        }
        /**
         * Name-based UUID built from the site id, zone and index, so the same encounter gets the
         * same id after every reload.
         */
        public UUID encounter(int zone,int index){return UUID.nameUUIDFromBytes((id+":"+zone+":"+index).getBytes(StandardCharsets.UTF_8));}
    }
    public static final class Delivery {
        public final UUID owner,receipt;
        public final List<ItemStack> items;
        public boolean delivered;
        /**
         * Each stack is copied through m_41777_, and Stream.toList yields an unmodifiable list.
         */
        private Delivery(UUID owner,UUID receipt,List<ItemStack> items){this.owner=owner;this.receipt=receipt;this.items=items.stream().map(ItemStack::m_41777_).toList();}
    }
    /**
     * LinkedHashMap keeps registration order, which is the order sites are saved in.
     */
    private final Map<UUID,Site> sites=new LinkedHashMap<>();
    /**
     * True only for DELIVERED; every other result collapses to false.
     */
    public boolean grant(ServerPlayer player,Site site,int zone,List<ItemStack> rewards){return grantResult(player,site,zone,rewards)==GrantResult.DELIVERED;}
    public GrantResult grantResult(ServerPlayer player,Site site,int zone,List<ItemStack> rewards){
        // A zone has at most one Delivery; once it exists, later calls skip creation and only
        // retry handing out its items.
        Delivery existing=site.deliveries.get(zone);
        if(existing==null){
            // Zone 4 is the claim: once the site is claimed, no new zone-4 receipt can be made.
            if(zone==4&&site.claimed)return GrantResult.UNAVAILABLE;
            // Each reward needs its own empty slot and stacking is not counted, so 3 rewards with
            // 2 empty slots return OUTPUT_FULL before any state changes.
            if(player.m_150109_().f_35974_.stream().filter(ItemStack::m_41619_).count()<rewards.size())return GrantResult.OUTPUT_FULL;
            UUID receipt=UUID.randomUUID();List<ItemStack> tagged=rewards.stream().map(ItemStack::m_41777_).toList();
            // Stamps each copy with the receipt, its part index and the site id, so the presence
            // scan below can tell which parts the player already holds.
            for(int i=0;i<tagged.size();i++) {tagged.get(i).m_41784_().m_128362_("SanctumReward",receipt);tagged.get(i).m_41783_().m_128405_("RewardPart",i);tagged.get(i).m_41783_().m_128362_("OriginSanctum",site.id);}
            existing=new Delivery(player.m_20148_(),receipt,tagged);
            // The receipt is part of durable site state only when its rewards are known to fit in the inventory.
            int previousSeals=site.seals; boolean previousClaimed=site.claimed, previousCleared=site.cleared; UUID previousClaimant=site.claimant;
            site.deliveries.put(zone,existing);
            // COURTYARD sets bit 1 and GALLERY bit 2, so both cleared gives seals 3; zone 4 sets
            // claimed, cleared and claimant.
            if(zone==COURTYARD)site.seals|=1;if(zone==GALLERY)site.seals|=2;if(zone==4){site.claimed=true;site.cleared=true;site.claimant=player.m_20148_();}
            m_77762_();
            // On a failed flush, everything is rolled back and the new receipt is discarded, so a
            // retry mints a different receipt.
            if(!DurableWorldData.flush(player.m_284548_(),"slimic_sanctum_sites",this)){
                site.deliveries.remove(zone);site.seals=previousSeals;site.claimed=previousClaimed;site.cleared=previousCleared;site.claimant=previousClaimant;
                return GrantResult.STORAGE_ERROR;
            }
        }
        // Only the player recorded as owner can collect, and never after delivered is set.
        if(!existing.owner.equals(player.m_20148_())||existing.delivered)return GrantResult.UNAVAILABLE;
        String ledgerKey="SanctumReward_"+existing.receipt;
        // The ledger flag was already written for this receipt while the site's delivered flag was
        // still false, so the site is marked delivered without giving items again.
        if(player.getPersistentData().m_128471_(ledgerKey)){existing.delivered=true;m_77762_();DurableWorldData.flush(player.m_284548_(),"slimic_sanctum_sites",this);return GrantResult.DELIVERED;}
        ArrayList<ItemStack> missing=new ArrayList<>();
        // For each part index, every slot is searched for a stack with this receipt and that
        // RewardPart. With 3 parts and the player holding part 1, missing gets copies of parts 0
        // and 2.
        for(int i=0;i<existing.items.size();i++){boolean present=false;for(int slot=0;slot<player.m_150109_().m_6643_();slot++){ItemStack item=player.m_150109_().m_8020_(slot);if(item.m_41782_()&&item.m_41783_().m_128403_("SanctumReward")&&existing.receipt.equals(item.m_41783_().m_128342_("SanctumReward"))&&item.m_41783_().m_128451_("RewardPart")==i){present=true;break;}}if(!present)missing.add(existing.items.get(i).m_41777_());}
        long free=player.m_150109_().f_35974_.stream().filter(ItemStack::m_41619_).count();
        // Only the missing parts need free slots now, again one slot per stack.
        if(free<missing.size())return GrantResult.OUTPUT_FULL;
        // The ledger flag is set before items are given and removed if givePlayerItems returns
        // false, so a failed give is not treated as delivered.
        player.getPersistentData().m_128379_(ledgerKey,true);
        if(!DurableWorldData.givePlayerItems(player,missing)){player.getPersistentData().m_128473_(ledgerKey);return GrantResult.STORAGE_ERROR;}
        existing.delivered=true;m_77762_();DurableWorldData.flush(player.m_284548_(),"slimic_sanctum_sites",this);player.f_36095_.m_38946_();return GrantResult.DELIVERED;
    }
    /**
     * Unlike SlimicPortalIndex.get, storage is reached through m_7654_().m_129783_() rather than
     * the given level. The name must match the one passed to every flush call.
     */
    public static SanctumSites get(ServerLevel level){return level.m_7654_().m_129783_().m_8895_().m_164861_(SanctumSites::load,SanctumSites::new,"slimic_sanctum_sites");}
    /**
     * Same seed and packed anchor always give the same id, which makes register idempotent.
     */
    public static UUID identity(long seed,BlockPos anchor){return UUID.nameUUIDFromBytes((seed+":fallen_sanctum:"+anchor.m_121878_()).getBytes(StandardCharsets.UTF_8));}
    public Site register(ServerLevel level,BlockPos anchor,int rotation){
        UUID id=identity(level.m_7328_(),anchor);Site result=sites.get(id);
        // A stored site keeps its original rotation; the rotation argument is used only on first
        // registration.
        if(result==null){result=new Site(id,anchor,rotation);sites.put(id,result);m_77762_();DurableWorldData.flush(level,"slimic_sanctum_sites",this);}
        return result;
    }
    public Site find(UUID id){return sites.get(id);}
    /**
     * Compares m_123331_ against range squared (range 32 gives 1024) and returns the closest
     * match, or null if none.
     */
    public Site near(BlockPos pos,int range){return sites.values().stream().filter(s->s.anchor.m_123331_(pos)<=(double)range*range).min(Comparator.comparingDouble(s->s.anchor.m_123331_(pos))).orElse(null);}
    /**
     * Calls m_77762_ only when the player is new, and does not flush.
     */
    public void visit(Site site,UUID player){if(site.visitors.add(player))m_77762_();}
    /**
     * Unknown site ids are ignored. A first defeat also records the encounter as spawned and
     * flushes. recoverableEncounters is not touched here.
     */
    public void defeated(ServerLevel level,UUID siteId,UUID encounter){Site s=sites.get(siteId);if(s!=null&&s.defeated.add(encounter)){s.spawned.add(encounter);m_77762_();DurableWorldData.flush(level,"slimic_sanctum_sites",this);}}
    public static SanctumSites load(CompoundTag tag){
        SanctumSites result=new SanctumSites();
        for(Tag raw:tag.m_128437_("Sites",10)) {
            // Entries without an Id or a compound Anchor are skipped.
            CompoundTag t=(CompoundTag)raw; if(!t.m_128403_("Id")||!t.m_128425_("Anchor",10))continue;
            Site s=new Site(t.m_128342_("Id"),NbtUtils.m_129239_(t.m_128469_("Anchor")),t.m_128451_("Rotation"));
            // Seals is masked to its two bits, so a stored 7 loads as 3.
            s.seals=t.m_128451_("Seals")&3;s.claimed=t.m_128471_("Claimed");s.cleared=t.m_128471_("Cleared");s.reinforcement=t.m_128471_("Reinforcement");s.activatedAt=t.m_128454_("ActivatedAt");if(t.m_128403_("Claimant"))s.claimant=t.m_128342_("Claimant");
            readIds(t,"Visitors",s.visitors);readIds(t,"Spawned",s.spawned);readIds(t,"Defeated",s.defeated);
            // Recoverable encounters are not saved; each load rebuilds them as spawned minus
            // defeated.
            s.recoverableEncounters.addAll(s.spawned);s.recoverableEncounters.removeAll(s.defeated);
            // Deliveries lacking Owner or Receipt are dropped, and a repeated Zone overwrites the
            // earlier entry.
            for(Tag rawDelivery:t.m_128437_("Deliveries",10)){CompoundTag d=(CompoundTag)rawDelivery;if(!d.m_128403_("Owner")||!d.m_128403_("Receipt"))continue;Delivery delivery=new Delivery(d.m_128342_("Owner"),d.m_128342_("Receipt"),d.m_128437_("Items",10).stream().map(x->ItemStack.m_41712_((CompoundTag)x)).toList());delivery.delivered=d.m_128471_("Delivered");s.deliveries.put(d.m_128451_("Zone"),delivery);}
            result.sites.put(s.id,s);
        }
        return result;
    }
    /**
     * Reads type-11 list entries; any that make m_129233_ throw IllegalArgumentException are
     * skipped.
     */
    private static void readIds(CompoundTag t,String key,Set<UUID> target){for(Tag raw:t.m_128437_(key,11))try{target.add(NbtUtils.m_129233_(raw));}catch(IllegalArgumentException ignored){}}
    private static ListTag ids(Set<UUID> set){ListTag l=new ListTag();set.forEach(id->l.add(NbtUtils.m_129226_(id)));return l;}
    /**
     * Writes the same keys load reads; recoverableEncounters and recoverySince are not written.
     */
    @Override public CompoundTag m_7176_(CompoundTag tag){ListTag l=new ListTag();for(Site s:sites.values()){CompoundTag t=new CompoundTag();t.m_128362_("Id",s.id);t.m_128365_("Anchor",NbtUtils.m_129224_(s.anchor));t.m_128405_("Rotation",s.rotation);t.m_128405_("Seals",s.seals);t.m_128379_("Claimed",s.claimed);t.m_128379_("Cleared",s.cleared);t.m_128379_("Reinforcement",s.reinforcement);t.m_128356_("ActivatedAt",s.activatedAt);if(s.claimant!=null)t.m_128362_("Claimant",s.claimant);t.m_128365_("Visitors",ids(s.visitors));t.m_128365_("Spawned",ids(s.spawned));t.m_128365_("Defeated",ids(s.defeated));l.add(t);
            ListTag deliveries=new ListTag();s.deliveries.forEach((zone,d)->{CompoundTag c=new CompoundTag();c.m_128405_("Zone",zone);c.m_128362_("Owner",d.owner);c.m_128362_("Receipt",d.receipt);c.m_128379_("Delivered",d.delivered);ListTag items=new ListTag();d.items.forEach(st->items.add(st.m_41739_(new CompoundTag())));c.m_128365_("Items",items);deliveries.add(c);});t.m_128365_("Deliveries",deliveries);}
        // Schema 1 is written but load does not read it.
        tag.m_128405_("Schema",1);tag.m_128365_("Sites",l);return tag;
    }
}
