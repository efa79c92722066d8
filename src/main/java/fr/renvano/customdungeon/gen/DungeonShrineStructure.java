/*
 * Registers a surface structure whose spawn decisions come entirely from DungeonWorldGen: the
 * chunk check rejects instance-only dimensions and any chunk without a spacing and rarity
 * candidate, and each start repeats that candidate search. The start then picks one candidate and
 * anchors it at the chunk centre. It takes the height from yFor for embedded layouts and from
 * DungeonWorldGen.shrineY otherwise, then adds a single DungeonShrinePiece sized to match.
 */
package fr.renvano.customdungeon.gen;

import fr.renvano.customdungeon.data.def.DungeonDefinition;

import java.util.List;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SharedSeedRandom;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.feature.NoFeatureConfig;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraft.world.gen.feature.structure.StructureStart;
import net.minecraft.world.gen.feature.template.TemplateManager;

public class DungeonShrineStructure extends Structure<NoFeatureConfig> {
    public DungeonShrineStructure() { super(NoFeatureConfig.field_236558_a_); }

    @Override public IStartFactory<NoFeatureConfig> func_214557_a() { return Start::new; }
    @Override public GenerationStage.Decoration func_236396_f_() { return GenerationStage.Decoration.SURFACE_STRUCTURES; }

    @Override
    protected boolean func_230363_a_(ChunkGenerator generator, BiomeProvider biomes, long seed, SharedSeedRandom random,
                                     int chunkX, int chunkZ, Biome biome, ChunkPos chunkPos, NoFeatureConfig config) {
        ResourceLocation dim = DungeonWorldGen.dimensionOf(generator, biome);
        if (DungeonWorldGen.isInstanceOnlyDimension(dim)) return false;
        return !DungeonWorldGen.candidates(dim, biome, chunkX, chunkZ, seed).isEmpty();
    }

    public static class Start extends StructureStart<NoFeatureConfig> {
        /**
         * Seed from the constructor, kept so the candidate list can be rebuilt when pieces are
         * generated.
         */
        private final long worldSeed;
        public Start(Structure<NoFeatureConfig> structure, int chunkX, int chunkZ, MutableBoundingBox box, int references, long seed) {
            super(structure, chunkX, chunkZ, box, references, seed);
            this.worldSeed = seed;
        }

        @Override
        public void func_230364_a_(DynamicRegistries registries, ChunkGenerator generator, TemplateManager templates,
                                   int chunkX, int chunkZ, Biome biome, NoFeatureConfig config) {
            ResourceLocation dim = DungeonWorldGen.dimensionOf(generator, biome);
            List<DungeonDefinition> candidates = DungeonWorldGen.candidates(dim, biome, chunkX, chunkZ, worldSeed);
            if (candidates.isEmpty()) return;
            // The start's own random picks among candidates; with one candidate nextInt(1) always
            // yields it.
            DungeonDefinition chosen = candidates.get(this.field_214631_d.nextInt(candidates.size()));

            // Chunk centre in block coordinates: chunk 3 gives 48 + 8 = 56, chunk -1 gives -16 + 8
            // = -8.
            int x = (chunkX << 4) + 8;
            int z = (chunkZ << 4) + 8;
            // shrineY gets no world here, so it reads only the generator heightmap and, on an
            // empty column, falls back to 64.
            int y = chosen.placement.embedInWorld() ? DungeonShrineStructure.yFor(generator, chosen, x, z)
                    : DungeonWorldGen.shrineY(null, generator, chosen, x, z);

            // Embedded layouts are sized by their layout footprint, other shrines by the shrine's
            // bounding size; index 1 is the vertical extent, as yFor uses it.
            int[] fp = chosen.placement.embedInWorld()
                    ? LayoutPlacer.footprint(chosen) : ShrineBuilder.boundingSize(chosen);
            this.field_75075_a.add(new DungeonShrinePiece(new BlockPos(x, y, z), chosen.id, fp[0], fp[1], fp[2]));
            // Recomputes the start's bounding box from its pieces so it encloses the piece just
            // added.
            this.func_202500_a();
        }

        /** Locate position: the shrine piece's anchor, else derived from the first piece or the start's box. */
        public BlockPos func_204294_a() {
            if (!this.field_75075_a.isEmpty() && this.field_75075_a.get(0) instanceof DungeonShrinePiece) {
                return ((DungeonShrinePiece) this.field_75075_a.get(0)).locatePos();
            }
            // A first piece of another type is located two blocks in from its box's min X, FRONT_Z
            // in from min Z, at its min Y but never below 1.
            if (!this.field_75075_a.isEmpty()) {
                MutableBoundingBox box = this.field_75075_a.get(0).func_74874_b();
                return new BlockPos(box.field_78897_a + 2, Math.max(1, box.field_78895_b),
                        box.field_78896_c + ShrineBuilder.FRONT_Z);
            }
            // With no pieces, the chunk centre shifted by FRONT_Z on Z is used instead.
            MutableBoundingBox box = this.func_75071_a();
            return new BlockPos((this.func_143019_e() << 4) + 8, Math.max(1, box.field_78895_b),
                    (this.func_143018_f() << 4) + 8 + ShrineBuilder.FRONT_Z);
        }
    }

    /** Y for an embedded dungeon piece: fixed height in the sky, a band in the Nether, else the surface. */
    static int yFor(ChunkGenerator gen, DungeonDefinition def, int x, int z) {
        // Sky layouts use maxY with a floor of 80: maxY 60 gives 80, maxY 150 gives 150.
        if ("sky".equals(def.placement.layer)) return Math.max(80, def.placement.maxY);
        // Nether: start from the configured band (or a fixed depth) and stay clear of the ceiling.
        if ("nether".equals(def.placement.layer)) {
            int[] fp = LayoutPlacer.footprint(def);
            // Example with minY 0, maxY 100 and height 20: y starts at 40, the band cap is max(32,
            // 80) = 80, so y stays 40; need is 22 and 62 stays under 120.
            int y = def.placement.minY > 0 ? def.placement.minY : 40;
            if (def.placement.maxY > def.placement.minY) {
                y = Math.min(y, Math.max(32, def.placement.maxY - Math.max(8, fp[1])));
            }
            int need = Math.max(8, fp[1] + 2);
            // Example with minY 110 and no higher maxY: need 22 makes 132 exceed 120, so y becomes
            // max(32, 98) = 98.
            if (y + need > 120) y = Math.max(32, 120 - need); // keep the footprint below y 120
            return y;
        }
        // Any failure reading the generator heightmap falls back to the default height 64.
        try {
            int surface = gen.func_222531_c(x, z, Heightmap.Type.WORLD_SURFACE_WG);
            // An empty column reports a height of 1 or less; use a default height instead.
            if (surface <= 1) return 64;
            return surface;
        } catch (Exception e) {
            return 64;
        }
    }
}
