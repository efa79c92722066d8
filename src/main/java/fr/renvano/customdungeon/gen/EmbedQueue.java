package fr.renvano.customdungeon.gen;

import fr.renvano.customdungeon.data.DungeonRegistry;
import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.runtime.DungeonManager;

import java.util.ArrayList;
import java.util.HashSet;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.ChunkStatus;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Per-world queue of dungeon placements embedded in the world. {@code LayoutPlacer.place} is deferred
 * until {@link #tick} finds every chunk of the footprint generated. Completed placements are kept in
 * {@link #done} so {@link #revive} can register them again with the {@link DungeonManager} when the
 * world loads. Instance-only dimensions are skipped.
 */
public final class EmbedQueue extends WorldSavedData {

    /**
     * Key of this data in each world's saved-data storage. Changing it orphans the queue and done
     * set already saved in existing worlds.
     */
    private static final String NAME = "customdungeon_embeds";

    /** Reentrancy guard - set while a layout is being placed, so {@link #tick} does nothing meanwhile. */
    private static boolean placing;

    /**
     * Each job is a compound with Dungeon (id string) and X, Y, Z (origin). They are kept in
     * enqueue order.
     */
    private final ListNBT jobs = new ListNBT();
    /** `dungeonId@x,y,z` of every placement already completed in this world - never attempted twice. */
    private final HashSet<String> done = new HashSet<>();

    public EmbedQueue() { super(NAME); }
    public EmbedQueue(String s) { super(s); }

    public static EmbedQueue of(ServerWorld level) {
        // Loads or creates this world's instance under NAME, so each dimension has its own queue
        // and done set.
        return level.func_217481_x().func_215752_a(EmbedQueue::new, NAME);
    }

    /** The origin the dungeon was placed at in this world, or null. */
    public static BlockPos findOrigin(ServerWorld level, ResourceLocation dungeonId) {
        if (level == null || dungeonId == null) return null;
        EmbedQueue data = of(level);
        // The trailing '@' keeps an id from matching a longer id that starts with it, e.g. "a:b@"
        // never matches "a:bc@…".
        String prefix = dungeonId + "@";
        // HashSet order is unspecified. If the same dungeon was placed at several origins, any one
        // of them may be returned.
        for (String key : data.done) {
            if (!key.startsWith(prefix)) continue;
            String[] xyz = key.substring(prefix.length()).split(",");
            if (xyz.length != 3) continue;
            try {
                return new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]),
                        Integer.parseInt(xyz[2]));
            } catch (NumberFormatException ignored) {
                // corrupt entry - keep looking
            }
        }
        return null;
    }

    /**
     * Queues an embedded dungeon's placement. No-op if this exact placement was already done in this
     * world, or is already queued here.
     */
    public static void enqueue(ServerWorld level, ResourceLocation dungeonId, BlockPos origin) {
        if (level == null || dungeonId == null || origin == null) return;
        EmbedQueue data = of(level);
        String key = key(dungeonId, origin);
        // A completed placement is never queued again, even after the job itself has left the
        // queue.
        if (data.done.contains(key)) return;
        for (int i = 0; i < data.jobs.size(); i++) {
            // Linear scan over the jobs. Works because enqueue stores dungeonId.toString(), so
            // keyOf yields the same text as key().
            if (key.equals(keyOf(data.jobs.func_150305_b(i)))) return; // already queued
        }
        CompoundNBT t = new CompoundNBT();
        t.func_74778_a("Dungeon", dungeonId.toString());
        t.func_74768_a("X", origin.func_177958_n());
        t.func_74768_a("Y", origin.func_177956_o());
        t.func_74768_a("Z", origin.func_177952_p());
        data.jobs.add(t);
        // Marks the data dirty so the new job is written with the world save.
        data.func_76185_a();
    }

    /**
     * Re-registers every completed placement of the just-loaded world with the {@link DungeonManager}.
     * Entries whose dungeon is no longer registered, or that cannot be parsed, are skipped.
     */
    public static void revive(ServerWorld world) {
        if (world == null) return;
        ResourceLocation dim = world.func_234923_W_().func_240901_a_();
        if (DungeonWorldGen.isInstanceOnlyDimension(dim)) return;
        EmbedQueue data = of(world);
        // Iterates a snapshot, so the done set may change during the loop without breaking
        // iteration.
        for (String key : new ArrayList<>(data.done)) {
            // The last '@' splits the id from the coordinates. A valid resource location cannot
            // contain '@'.
            int at = key.lastIndexOf('@');
            if (at < 0) continue;
            // Null for an invalid id, which is skipped just below.
            ResourceLocation id = ResourceLocation.func_208304_a(key.substring(0, at));
            String[] xyz = key.substring(at + 1).split(",");
            if (id == null || xyz.length != 3) continue;
            DungeonDefinition def = DungeonRegistry.dungeon(id);
            if (def == null) continue;
            BlockPos origin;
            try {
                origin = new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]),
                        Integer.parseInt(xyz[2]));
            } catch (NumberFormatException ignored) {
                continue;
            }
            // No LayoutPlacer.Result here: the layout was already placed earlier.
            DungeonManager.ensureWorldInstance(world, def, origin, null);
        }
    }

    /**
     * Places at most one queued job per call: the first one whose footprint chunks are all generated,
     * in the first non-instance world that has one. Jobs still waiting keep their queue slot; placed
     * ones leave it and enter {@link #done}.
     */
    public static void tick(MinecraftServer server) {
        if (placing || server == null) return;
        for (ServerWorld world : server.func_212370_w()) {
            if (DungeonWorldGen.isInstanceOnlyDimension(world.func_234923_W_().func_240901_a_())) continue;
            // At most one placement per server tick across all worlds. Once one succeeds, later
            // worlds wait for the next tick.
            if (of(world).tryPlaceOne(world)) return;
        }
    }

    private boolean tryPlaceOne(ServerWorld world) {
        int i = 0;
        while (i < jobs.size()) {
            CompoundNBT t = jobs.func_150305_b(i);
            ResourceLocation id = ResourceLocation.func_208304_a(t.func_74779_i("Dungeon"));
            BlockPos origin = new BlockPos(t.func_74762_e("X"), t.func_74762_e("Y"), t.func_74762_e("Z"));
            DungeonDefinition def = id == null ? null : DungeonRegistry.dungeon(id);
            if (def == null || !def.placement.embedInWorld()) {
                // Only one stale job is dropped per call. Returning false lets tick move on to the
                // next world.
                jobs.remove(i); // dungeon gone or placement changed - drop the stale job
                func_76185_a();
                return false;
            }
            if (!footprintReady(world, origin, def)) { // wait for chunks
                // The job stays in its slot. Later jobs are still tried, so one slow footprint
                // does not block the rest.
                i++;
                continue;
            }
            String key = key(id, origin);
            jobs.remove(i);
            if (!done.add(key)) {
                func_76185_a();
                return false;
            }
            // The key is already in done before placement. A placement that throws is never
            // retried, and placing is still reset by the finally block.
            func_76185_a();
            placing = true;
            try {
                LayoutPlacer.Result result = LayoutPlacer.place(world, def, origin, true);
                DungeonManager.ensureWorldInstance(world, def, origin, result);
            } finally {
                placing = false;
            }
            return true;
        }
        return false;
    }

    /** Every footprint chunk (chunk-granular, capped) currently generated - the deferral gate. */
    private static boolean footprintReady(ServerWorld world, BlockPos origin, DungeonDefinition def) {
        int[] fp = LayoutPlacer.footprint(def);
        // Block to chunk coordinates. The arithmetic shift floors negatives, e.g. x=-1 gives chunk
        // -1.
        int x0 = origin.func_177958_n() >> 4, z0 = origin.func_177952_p() >> 4;
        // Last covered chunk. For example, x=20 with width 30 gives (20+30-1)>>4 = 3, so chunks
        // 1..3. Math.max keeps a zero or negative width checking the origin chunk.
        int x1 = (origin.func_177958_n() + Math.max(1, fp[0]) - 1) >> 4;
        int z1 = (origin.func_177952_p() + Math.max(1, fp[2]) - 1) >> 4;
        // Caps the check at 13x13 = 169 lookups. Chunks beyond the cap are not checked before
        // placement.
        if (x1 - x0 > 12 || z1 - z0 > 12) { // very large footprint: check at most 13 chunks per axis
            x1 = x0 + Math.min(12, x1 - x0);
            z1 = z0 + Math.min(12, z1 - z0);
        }
        for (int cx = x0; cx <= x1; cx++) {
            for (int cz = z0; cz <= z1; cz++) {
                // Look up without loading: a chunk not yet at the required status counts as not ready.
                if (world.func_217353_a(cx, cz, ChunkStatus.field_222617_m, false)
                        == null) return false;
            }
        }
        return true;
    }

    /**
     * This format is parsed back by findOrigin and revive, and it must match keyOf.
     */
    private static String key(ResourceLocation id, BlockPos origin) {
        return id + "@" + origin.func_177958_n() + "," + origin.func_177956_o() + "," + origin.func_177952_p();
    }

    private static String keyOf(CompoundNBT t) {
        return t.func_74779_i("Dungeon") + "@" + t.func_74762_e("X") + "," + t.func_74762_e("Y")
                + "," + t.func_74762_e("Z");
    }

    // ---------------- persistence ----------------

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Clears first, so loading replaces any current contents instead of merging.
        this.jobs.clear();
        this.done.clear();
        // 10 is the NBT compound tag type. Entries of any other type are not returned.
        ListNBT l = nbt.func_150295_c("Jobs", 10);
        for (int i = 0; i < l.size(); i++) this.jobs.add(l.func_150305_b(i).func_74737_b());
        // 8 is the NBT string tag type.
        ListNBT d = nbt.func_150295_c("Done", 8);
        for (int i = 0; i < d.size(); i++) this.done.add(d.func_150307_f(i));
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        // Writes a copy of the job list.
        nbt.func_218657_a("Jobs", this.jobs.func_74737_b());
        ListNBT d = new ListNBT();
        for (String k : this.done) d.add(StringNBT.func_229705_a_(k));
        nbt.func_218657_a("Done", d);
        return nbt;
    }
}
