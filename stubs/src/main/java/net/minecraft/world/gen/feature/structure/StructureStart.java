// Stand-in for Minecraft 1.16.5: a structure's start in one chunk: its pieces, bounds and seeded random.
package net.minecraft.world.gen.feature.structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.util.SharedSeedRandom;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.feature.template.TemplateManager;

public abstract class StructureStart<C extends IFeatureConfig> {
    private final int chunkX;
    private final int chunkZ;
    private MutableBoundingBox bounds;
    /** components. */
    protected final List<StructurePiece> field_75075_a = new ArrayList<>();
    /** rand: seeded from the world seed and the chunk. */
    protected final SharedSeedRandom field_214631_d = new SharedSeedRandom();

    public StructureStart(Structure<C> structure, int chunkX, int chunkZ, MutableBoundingBox box,
                          int references, long seed) {
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.bounds = box;
        field_214631_d.setSeed(seed);
        long a = field_214631_d.nextLong();
        long b = field_214631_d.nextLong();
        field_214631_d.setSeed(chunkX * a ^ chunkZ * b ^ seed);
    }

    /** generatePieces. */
    public abstract void func_230364_a_(DynamicRegistries registries, ChunkGenerator generator,
                                        TemplateManager templates, int chunkX, int chunkZ, Biome biome, C config);

    public List<StructurePiece> pieces() {
        return Collections.unmodifiableList(field_75075_a);
    }

    /** getBoundingBox. */
    public MutableBoundingBox func_75071_a() {
        return bounds;
    }

    /** getChunkPosX. */
    public int func_143019_e() {
        return chunkX;
    }

    /** getChunkPosZ. */
    public int func_143018_f() {
        return chunkZ;
    }

    /** getPos: the start chunk's corner at y 0. */
    public BlockPos func_204294_a() {
        return new BlockPos(chunkX << 4, 0, chunkZ << 4);
    }

    /** recalculateStructureSize: bounds become the box around all pieces. */
    protected void func_202500_a() {
        MutableBoundingBox box = null;
        for (StructurePiece piece : field_75075_a) {
            MutableBoundingBox p = piece.func_74874_b();
            if (box == null) {
                box = new MutableBoundingBox(p.field_78897_a, p.field_78895_b, p.field_78896_c,
                        p.field_78893_d, p.field_78894_e, p.field_78892_f);
            } else {
                box = new MutableBoundingBox(Math.min(box.field_78897_a, p.field_78897_a),
                        Math.min(box.field_78895_b, p.field_78895_b), Math.min(box.field_78896_c, p.field_78896_c),
                        Math.max(box.field_78893_d, p.field_78893_d), Math.max(box.field_78894_e, p.field_78894_e),
                        Math.max(box.field_78892_f, p.field_78892_f));
            }
        }
        // With no pieces, this stub keeps the old bounds; Minecraft resets them to an empty box
        // before growing it.
        if (box != null) {
            bounds = box;
        }
    }

    /**
     * Generation of one chunk (x, z): every piece whose box meets that chunk's column gets postProcess
     * with the chunk's box, as the game does when the chunk reaches the structure step.
     */
    public void placeInChunk(ISeedReader world, ChunkGenerator generator, Random random, int x, int z) {
        if (field_75075_a.isEmpty()) {
            return;
        }
        MutableBoundingBox chunkBox = new MutableBoundingBox(x << 4, 0, z << 4, (x << 4) + 15, 255, (z << 4) + 15);
        MutableBoundingBox first = field_75075_a.get(0).func_74874_b();
        // This stub uses the first piece's minimum corner; Minecraft passes that box's horizontal
        // centre at its lowest y.
        BlockPos anchor = new BlockPos(first.field_78897_a, first.field_78895_b, first.field_78896_c);
        StructureManager structures = new StructureManager();
        for (StructurePiece piece : new ArrayList<>(field_75075_a)) {
            if (piece.func_74874_b().func_78884_a(chunkBox)) {
                // This stub ignores the result; Minecraft drops a piece whose postProcess returns
                // false and then recomputes the bounds.
                piece.func_230383_a_(world, structures, generator, random, chunkBox, new ChunkPos(x, z), anchor);
            }
        }
    }
}
