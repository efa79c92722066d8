package fr.renvano.customdungeon.gen;

import fr.renvano.customdungeon.config.ModConfigs;
import fr.renvano.customdungeon.data.DungeonRegistry;
import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.util.BiomeFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import net.minecraft.block.Blocks;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.WorldGenRegion;
import net.minecraft.world.server.ServerWorld;

/**
 * Decides which dungeons can spawn a world entrance where, and at which height the entrance stands.
 */
public final class DungeonWorldGen {
    private DungeonWorldGen() {}

    /** Dimension each generator was bound to. */
    private static final Map<ChunkGenerator, ResourceLocation> GENERATOR_DIM = new WeakHashMap<>();

    /** Remembers which dimension a generator belongs to. */
    public static void bindGenerator(ChunkGenerator generator, ResourceLocation dimension) {
        if (generator == null || dimension == null) return;
        GENERATOR_DIM.put(generator, dimension);
    }

    /** Dimension bound to this generator, or null. */
    public static ResourceLocation dimensionOf(ChunkGenerator generator) {
        return generator == null ? null : GENERATOR_DIM.get(generator);
    }

    public static ResourceLocation dimensionOf(ChunkGenerator generator, Biome biome) {
        ResourceLocation dim = dimensionOf(generator);
        if (dim != null) return dim;
        // A null biome with an unbound generator yields null, and every dimension gate below
        // treats null as allowed.
        if (biome == null) return null;
        // Biome-category fallback for generators that were never bound.
        Biome.Category cat = biome.func_201856_r();
        if (cat == Biome.Category.NETHER)
            return World.field_234919_h_.func_240901_a_();
        if (cat == Biome.Category.THEEND)
            return World.field_234920_i_.func_240901_a_();
        // Any category other than Nether and End maps to the overworld, including unbound modded
        // dimensions.
        return World.field_234918_g_.func_240901_a_();
    }

    /**
     * A dimension that is an INSTANCE ONLY: it is used as some dungeon's instance dimension and
     * listed in no dungeon's spawn dimensions. The shared "customdungeon:dungeon" bucket always
     * counts as instance-only. Such dimensions get no world entrances.
     */
    public static boolean isInstanceOnlyDimension(ResourceLocation dim) {
        if (dim == null) return false;
        boolean usedAsInstance = false, usedAsSpawn = false;
        // Walks every definition on each call, and candidates runs this once per chunk.
        for (DungeonDefinition def : DungeonRegistry.dungeons()) {
            if (def.instance != null && def.instance.dimension != null
                    && def.instance.dimension.equals(dim)) usedAsInstance = true;
            if (def.placement != null) for (ResourceLocation d : def.placement.dimensions) {
                if (d.equals(dim)) usedAsSpawn = true;
            }
        }
        // The shared bucket is instance-only whatever the definitions say.
        if (new ResourceLocation("customdungeon", "dungeon").equals(dim)) return true;
        return usedAsInstance && !usedAsSpawn;
    }

    /** True if any dungeon could spawn a shrine in this dimension+biome (cheap "do entrances exist"). */
    public static boolean anyShrineIn(ResourceLocation dimension, Biome biome) {
        // Candidates at the origin chunk first, then plain eligibility.
        if (!candidates(dimension, biome, 0, 0, 0L).isEmpty()) return true;
        return canSpawnAny(dimension, biome);
    }

    /**
     * Could ANY dungeon spawn an entrance here, ignoring spacing and rarity? Depends only on the
     * definitions, the dimension and the biome, not on the world seed.
     */
    public static boolean canSpawnAny(ResourceLocation dimension, Biome biome) {
        if (!ModConfigs.COMMON.worldGen.get()) return false;
        if (isInstanceOnlyDimension(dimension)) return false;
        for (DungeonDefinition def : DungeonRegistry.dungeons()) {
            if (matches(def, dimension, biome)) return true;
        }
        return false;
    }

    /** All definitions eligible to spawn in this dimension/biome at a given chunk (spacing+rarity). */
    public static List<DungeonDefinition> candidates(ResourceLocation dimension, Biome biome,
                                                     int chunkX, int chunkZ, long worldSeed) {
        List<DungeonDefinition> out = new ArrayList<>();
        if (!ModConfigs.COMMON.worldGen.get()) return out;
        // Never spawn entrances in instance-only dimensions.
        if (isInstanceOnlyDimension(dimension)) return out;
        for (DungeonDefinition def : DungeonRegistry.dungeons()) {
            if (!matches(def, dimension, biome)) continue;
            // Spacing gate, offset by a per-dungeon salt.
            int spacing = Math.max(1, def.placement.minChunkDistance);
            // A salt of 0 means unset, so it falls back to the id hash.
            long salt = def.placement.spreadSalt != 0 ? def.placement.spreadSalt : def.id.hashCode();
            if (Math.floorMod(chunkX + (int) (salt & 31), spacing) != 0) continue;
            if (Math.floorMod(chunkZ + (int) ((salt >> 5) & 31), spacing) != 0) continue;
            // Rarity roll, deterministic per chunk+dungeon.
            Random r = new Random(worldSeed ^ salt ^ (chunkX * 341873128712L + chunkZ * 132897987541L));
            int rarity = Math.max(1, def.placement.rarity);
            // Rarity n passes about one chunk in n, and 1 or less always passes.
            if (r.nextInt(rarity) != 0) continue;
            out.add(def);
        }
        return out;
    }

    /** True if this dungeon is allowed to spawn at this dimension+biome. */
    public static boolean matches(DungeonDefinition def, ResourceLocation dimension, Biome biome) {
        // Assumes placement is non-null.
        if (def == null || !def.enabled || !def.placement.generatesWorldEntrance()) return false;
        if (!dimensionAllowed(def, dimension)) return false;
        // Biome gate.
        if (biome != null && !BiomeFilter.allowed(
                biome, def.placement.biomeWhitelist, def.placement.biomeBlacklist)) return false;
        // Skip the Nether when the dungeon is set to avoid it.
        if (def.placement.avoidNether && dimension != null
                && World.field_234919_h_.func_240901_a_().equals(dimension)) return false;
        return true;
    }

    /** Dimension gate. "minecraft:overworld" matches the overworld; "nether" shorthand accepted. */
    public static boolean dimensionAllowed(DungeonDefinition def,
                                          ResourceLocation dimId) {
        // An unknown dimension passes, and an empty list allows every dimension.
        if (dimId == null) return true;
        if (def.placement.dimensions.isEmpty()) return true; // empty = any dimension
        for (ResourceLocation d : def.placement.dimensions) {
            if (d.equals(dimId)) return true;
            // shorthand: "overworld"/"nether"/"the_end" match the matching vanilla dimension
            String key = d.toString();
            // Shorthand matches on the path alone, so any namespace with the path "nether" or
            // "end" also selects the vanilla dimension.
            if (("minecraft:overworld".equals(key) || "overworld".equals(d.func_110623_a()))
                    && World.field_234918_g_.func_240901_a_().equals(dimId)) return true;
            if (("minecraft:the_nether".equals(key) || "the_nether".equals(d.func_110623_a()) || "nether".equals(d.func_110623_a()))
                    && World.field_234919_h_.func_240901_a_().equals(dimId)) return true;
            if (("minecraft:the_end".equals(key) || "the_end".equals(d.func_110623_a()) || "end".equals(d.func_110623_a()))
                    && World.field_234920_i_.func_240901_a_().equals(dimId)) return true;
        }
        return false;
    }

    /** Stand position inside the chunk for the feature stage. */
    public static BlockPos standPos(ISeedReader reader, BlockPos chunkPos, DungeonDefinition def, Random rand) {
        // Block offset 4 to 11 inside the chunk: x 35 gives base 32 and a result of 36 to 43.
        // Masking keeps negatives right, so -20 gives base -32.
        int x = (chunkPos.func_177958_n() & ~15) + 4 + rand.nextInt(8);
        int z = (chunkPos.func_177952_p() & ~15) + 4 + rand.nextInt(8);
        return new BlockPos(x, shrineY(reader, null, def, x, z), z);
    }

    /**
     * Y at which to put the player stand for a shrine column. Layer-aware: surface dungeons stand
     * on the ground; sky dungeons float in the air; nether dungeons stand on a cave floor.
     */
    public static int shrineY(IWorldReader world, ChunkGenerator gen, DungeonDefinition def, int x, int z) {
        // A null def, placement or layer counts as surface.
        String layer = def != null && def.placement != null && def.placement.layer != null
                ? def.placement.layer : "surface";
        if ("sky".equals(layer)) {
            // Sky: an unset maxY means 120, and the result is never below 80.
            int maxY = def.placement.maxY > 0 ? def.placement.maxY : 120;
            return Math.max(80, maxY);
        }
        int y;
        if ("nether".equals(layer)) {
            // Scan down from below the ceiling for the first air cell over a solid floor.
            int found = findStand(world, x, z, 100, 32);
            y = found > 0 ? found : 64;
        } else {
            int hy = heightmapY(world, gen, x, z);
            // A height of 1 or less means an empty column.
            if (hy > 1) {
                y = hy;                             // real surface
            } else {
                // Empty heightmap: scan the column for a floor instead.
                int found = findStand(world, x, z, 96, 2);
                y = found > 0 ? found : 64;
            }
        }
        if (def != null && def.placement.embedInWorld()) {
            // Keep the embedded footprint below the layer's ceiling.
            int need = LayoutPlacer.footprint(def)[1] + 2;
            int ceil = "nether".equals(layer) ? 120 : 250;
            if (y + need > ceil) y = Math.max(8, ceil - need);
        }
        return y;
    }

    /** Ground Y from a world/generator heightmap, or 0 when none is available (void). */
    private static int heightmapY(IWorldReader world, ChunkGenerator gen, int x, int z) {
        // Try the world's heightmaps first, then the generator's.
        if (world != null) {
            try {
                // World heightmaps are tried in order, and a value of 1 or less or a throwing
                // lookup moves on to the next. The generator's answer is final, with 1 or less
                // reported as 0.
                int h = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);
                if (h > 1) return h;
            } catch (Exception ignored) {}
            try {
                int h = world.func_201676_a(Heightmap.Type.WORLD_SURFACE, x, z);
                if (h > 1) return h;
            } catch (Exception ignored) {}
        }
        if (gen != null) {
            try {
                int h = gen.func_222531_c(x, z, Heightmap.Type.WORLD_SURFACE_WG);
                return h <= 1 ? 0 : h;
            } catch (Exception ignored) {}
        }
        return 0;
    }

    /**
     * Scan down from {@code from} to {@code to} for the highest air cell sitting on a solid
     * floor; returns that Y or -1.
     */
    private static int findStand(IWorldReader world, int x, int z, int from, int to) {
        if (world == null) return -1;
        // Bounds may come in either order, and the scan never goes below y 1. The returned Y is
        // one above the floor, so a scan from 100 to 32 answers in 33 to 101.
        int hi = Math.max(from, to), lo = Math.max(1, Math.min(from, to));
        for (int y = hi; y >= lo; y--) {
            BlockPos ground = new BlockPos(x, y, z);
            BlockPos stand = ground.func_177984_a();
            if (world.func_180495_p(ground).func_185904_a().func_76220_a() // solid floor
                    && world.func_180495_p(stand).func_196958_f()) {
                return stand.func_177956_o();
            }
        }
        return -1;
    }

    /** True if the stand position or the block below it is water, or the position holds any fluid. */
    public static boolean isWater(ISeedReader reader, BlockPos pos) {
        // Reads the block at pos, the block below it, and the fluid at pos.
        return reader.func_180495_p(pos).func_177230_c() == Blocks.field_150355_j
                || reader.func_180495_p(pos.func_177977_b()).func_177230_c() == Blocks.field_150355_j
                || !reader.func_204610_c(pos).func_206888_e() /* any fluid */;
    }

    /** Feature-stage placement: picks a candidate for the chunk and builds its shrine. */
    public static boolean placeFeature(ISeedReader reader, Random rand, BlockPos chunkPos) {
        ServerWorld world = levelOf(reader);
        if (world == null) return false;
        ResourceLocation dimId = world.func_234923_W_().func_240901_a_();
        // The arithmetic shift rounds toward negative infinity, so block -1 is in chunk -1.
        int chunkX = chunkPos.func_177958_n() >> 4, chunkZ = chunkPos.func_177952_p() >> 4;
        // The biome is sampled at the chunk's centre column.
        Biome b = reader.func_226691_t_(chunkPos.func_177982_a(8, 0, 8));
        List<DungeonDefinition> cands = candidates(dimId, b, chunkX, chunkZ, world.func_72905_C());
        if (cands.isEmpty()) return false;
        DungeonDefinition def = cands.get(rand.nextInt(cands.size()));
        BlockPos stand = standPos(reader, chunkPos, def, rand);
        if (stand == null) return false;
        // A watery stand cancels this chunk, and no other candidate is tried.
        if (def.placement.avoidWater && isWater(reader, stand)) return false;
        ShrineBuilder.place(reader, stand, def);
        return true;
    }

    /**
     * Predicted nearest shrine, searching candidate chunks in rings around the origin.
     * {@code want} null = nearest of ANY world dungeon.
     */
    public static BlockPos nearest(ServerWorld world, DungeonDefinition want, BlockPos origin, int chunkRadius) {
        int ocx = origin.func_177958_n() >> 4, ocz = origin.func_177952_p() >> 4;
        long seed = world.func_72905_C();
        ResourceLocation dim = world.func_234923_W_().func_240901_a_();
        ChunkGenerator gen = world.func_72863_F().field_186029_c;
        // Searches square rings outward, skipping inner cells after r 0, and returns the first
        // hit. Nearest therefore means fewest rings, not shortest straight distance. Cost grows
        // with (2r+1) squared chunks.
        for (int r = 0; r <= chunkRadius; r++) {
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                if (r != 0 && Math.max(Math.abs(dx), Math.abs(dz)) != r) continue; // shell only
                int cx = ocx + dx, cz = ocz + dz;
                // Biome coordinates here are in four-block units, so cx<<2 is the chunk's first
                // unit and +2 its middle.
                Biome b = world.func_225526_b_((cx << 2) + 2, 0, (cz << 2) + 2);
                List<DungeonDefinition> cands = candidates(dim, b, cx, cz, seed);
                for (DungeonDefinition def : cands) {
                    if (want != null && !want.id.equals(def.id)) continue;
                    // Same chunk-centre anchor as the structure start.
                    int x = (cx << 4) + 8, z = (cz << 4) + 8;
                    int y = def.placement.embedInWorld()
                            ? DungeonShrineStructure.yFor(gen, def, x, z)
                            : shrineY(world, gen, def, x, z);
                    BlockPos at = new BlockPos(x, y, z);
                    // Embedded pieces answer with their own position; shrines with the stand in front.
                    if (def.placement.embedInWorld()) return at;
                    BlockPos front = ShrineBuilder.frontPos(at, def);
                    int fy = shrineY(world, gen, def, front.func_177958_n(), front.func_177952_p());
                    return new BlockPos(front.func_177958_n(), fy, front.func_177952_p());
                }
            }
        }
        return null;
    }

    /** ServerWorld behind a feature-stage reader, or null. */
    public static ServerWorld levelOf(ISeedReader reader) {
        if (reader instanceof ServerWorld) return (ServerWorld) reader;
        // Any other reader gives null, so placeFeature places nothing.
        if (reader instanceof WorldGenRegion) return ((WorldGenRegion) reader).func_201672_e();
        return null;
    }
}
