package fr.renvano.customdungeon.gen;

import fr.renvano.customdungeon.data.DungeonRegistry;
import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.registry.ModStructures;

import java.util.Random;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.feature.structure.StructureManager;
import net.minecraft.world.gen.feature.structure.StructurePiece;
import net.minecraft.world.gen.feature.template.TemplateManager;
import net.minecraft.world.server.ServerWorld;

/** Structure piece for a dungeon's shrine. It carries the dungeon id (saved in NBT) and a bounding
 *  box of at least 8×6×8. An embedded dungeon is queued for placement from the origin's chunk;
 *  otherwise the shrine is built once, from the origin's chunk, at the ground height. */
public class DungeonShrinePiece extends StructurePiece {

    /** The dungeon this shrine leads to. */
    private ResourceLocation dungeonId;

    /** Shrine with the default size. */
    public DungeonShrinePiece(BlockPos pos, ResourceLocation dungeonId) {
        // The default size is 10 along x, 10 along y and 8 along z.
        this(pos, dungeonId, 10, 10, 8);
    }

    /** Shrine with the given size, raised to the 8×6×8 minimum where smaller. */
    public DungeonShrinePiece(BlockPos pos, ResourceLocation dungeonId, int sx, int sy, int sz) {
        super(ModStructures.SHRINE_PIECE, 0);
        this.dungeonId = dungeonId;
        // Each size below the minimum is raised, e.g. sx 4 gives a box spanning 8 along x.
        this.field_74887_e = new MutableBoundingBox(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(),
                pos.func_177958_n() + Math.max(8, sx), pos.func_177956_o() + Math.max(6, sy),
                pos.func_177952_p() + Math.max(8, sz));
    }

    /** Reloads the piece from NBT, reading the saved dungeon id. */
    public DungeonShrinePiece(TemplateManager manager, CompoundNBT nbt) {
        super(ModStructures.SHRINE_PIECE, nbt);
        this.dungeonId = ResourceLocation.func_208304_a(nbt.func_74779_i("Dungeon"));
    }

    @Override
    protected void func_143011_b(CompoundNBT nbt) {
        // A null id writes no "Dungeon" key.
        if (dungeonId != null) {
            nbt.func_74778_a("Dungeon", dungeonId.toString());
        }
    }

    /** Where the locator points: the shrine's front position for a dungeon that is not embedded in
     *  the world, otherwise (or when the dungeon is unknown) the piece origin. */
    public BlockPos locatePos() {
        BlockPos origin = new BlockPos(field_74887_e.field_78897_a, field_74887_e.field_78895_b, field_74887_e.field_78896_c);
        DungeonDefinition def = dungeonId == null ? null : DungeonRegistry.dungeon(dungeonId);
        // An embedded dungeon has no shrine front, so the locator falls back to the origin.
        if (def == null || def.placement.embedInWorld()) {
            return origin;
        }
        return ShrineBuilder.frontPos(origin, def);
    }

    @Override
    public boolean func_230383_a_(ISeedReader world, StructureManager structures, ChunkGenerator generator,
                                  Random random, MutableBoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        // An unknown dungeon places nothing and reports failure.
        DungeonDefinition def = dungeonId == null ? null : DungeonRegistry.dungeon(dungeonId);
        if (def == null) {
            return false;
        }
        BlockPos origin = new BlockPos(field_74887_e.field_78897_a, field_74887_e.field_78895_b, field_74887_e.field_78896_c);
        ServerWorld level = DungeonWorldGen.levelOf(world);
        if (level == null) {
            return false;
        }
        if (def.placement.embedInWorld()) {
            // Enqueue only from the origin's chunk so the dungeon is queued exactly once.
            if (new ChunkPos(origin).equals(chunkPos)) {
                EmbedQueue.enqueue(level, def.id, origin);
            }
        } else {
            // Build only from the origin's chunk, so the shrine is placed once.
            if (!new ChunkPos(origin).equals(chunkPos)) {
                // Other chunks report success without placing anything.
                return true;
            }
            int y = DungeonWorldGen.shrineY(world, generator, def, origin.func_177958_n(), origin.func_177952_p());
            // The box moves with the origin, so locatePos and later chunks read the adjusted
            // height.
            if (y != origin.func_177956_o()) {
                field_74887_e.func_78886_a(0, y - origin.func_177956_o(), 0);
                origin = new BlockPos(origin.func_177958_n(), y, origin.func_177952_p());
            }
            ShrineBuilder.place(world, origin, def);
        }
        return true;
    }
}
