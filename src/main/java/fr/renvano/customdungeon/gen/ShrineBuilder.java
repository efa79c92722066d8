package fr.renvano.customdungeon.gen;

import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.data.def.RoomDefinition;
import fr.renvano.customdungeon.item.DungeonSigilItem;
import fr.renvano.customdungeon.registry.ModBlocks;
import fr.renvano.customdungeon.registry.ModItems;
import fr.renvano.customdungeon.tile.DungeonPortalTile;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.block.StairsBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.state.properties.Half;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;

/**
 * Builds the worldgen shrine: a cleared and paved pad with stairs on its south side, corner pillars,
 * a chest holding the dungeon's key and a bound sigil, and the dungeon's entry portal. The portal frame
 * and inner blocks come from the dungeon's {@code portal} settings, with fallbacks.
 */
public final class ShrineBuilder {

    private ShrineBuilder() {}

    // Pad footprint in local coordinates; the east edge depends on the portal width.
    private static final int PAD_X0 = -4;
    private static final int PAD_Z0 = -5, PAD_Z1 = 6;
    // Stair rows south of the pad.
    private static final int STAIR_ROWS = 3;
    // Distance along +z from the origin to the standing spot in front of the portal.
    public static final int FRONT_Z = 10;

    /**
     * Portal opening size - from `portal:` (defaults 4x5). Width is clamped to 2..8, height to 3..8.
     */
    public static int portalWidth(DungeonDefinition def) {
        // A missing def or portal uses 4. Out-of-range values are clamped, e.g. 12 becomes 8 and 1
        // becomes 2.
        return Math.max(2, Math.min(8, def != null && def.portal != null ? def.portal.width : 4));
    }

    public static int portalHeight(DungeonDefinition def) {
        return Math.max(3, Math.min(8, def != null && def.portal != null ? def.portal.height : 5));
    }

    /** The standing spot in front of the portal, derived from width. */
    public static BlockPos frontPos(BlockPos origin, DungeonDefinition def) {
        // Integer half width, so width 5 gives origin + (2, 0, 10).
        return origin.func_177982_a(portalWidth(def) / 2, 0, FRONT_Z);
    }

    /** The {width, height, depth} of the shrine's bounding box. */
    public static int[] boundingSize(DungeonDefinition def) {
        int w = portalWidth(def), h = portalHeight(def);
        // The default 4x5 portal gives {12, 13, 12}. The width matches the pad's W+8 columns
        // (-4..W+3).
        return new int[]{ w + 8, h + 8, FRONT_Z + 2 };
    }

    /** Builds the shrine at {@code base}; returns the standing spot in front of the portal. */
    public static BlockPos place(IWorld level, BlockPos base, DungeonDefinition def) {
        DungeonDefinition.Portal portal = def.portal;
        Block frame = block(portal != null ? portal.frame : null, Blocks.field_196696_di);
        Block inner = block(portal != null ? portal.inner : null, ModBlocks.DUNGEON_PORTAL.get());
        final int W = portalWidth(def), H = portalHeight(def);
        BlockPos o = base.func_185334_h();
        // Seeded from the position, so the same origin always gets the same floor mix, trim and
        // pillar blocks.
        Random r = new Random(o.func_218275_a() ^ 0x16135L);
        // East pad edge. W=4 gives a pad spanning x -4..7.
        int padX1 = W + 3;

        // Clear the space above the pad and its stairs.
        for (int x = PAD_X0; x <= padX1; x++) {
            // Runs to z = 6 + 3 + 1 = 10, which is FRONT_Z, so the stand spot is cleared too.
            for (int z = PAD_Z0; z <= PAD_Z1 + STAIR_ROWS + 1; z++) {
                // Clears up to H+5, above the blocks set on the frame top at H+1.
                for (int y = 0; y <= H + 5; y++) {
                    level.func_180501_a(o.func_177982_a(x, y, z),
                            Blocks.field_150350_a.func_176223_P(), 2);
                }
            }
        }
        // Pad floor at y=-1 with a base layer below, fill underneath, and random edge trim.
        for (int x = PAD_X0; x <= padX1; x++) {
            for (int z = PAD_Z0; z <= PAD_Z1; z++) {
                Block mat = mixFloor(r);
                level.func_180501_a(o.func_177982_a(x, -1, z), mat.func_176223_P(), 2);
                level.func_180501_a(o.func_177982_a(x, -2, z), Blocks.field_196696_di.func_176223_P(), 2);
                // fill downward until solid ground, at most down to y=-8
                for (int y = -3; y >= -8; y--) {
                    BlockPos fill = o.func_177982_a(x, y, z);
                    // Stops at the first solid block, so at most 6 blocks (y -3..-8) are filled
                    // per column.
                    if (level.func_180495_p(fill).func_185904_a().func_76220_a()) break;
                    level.func_180501_a(fill, Blocks.field_196696_di.func_176223_P(), 2);
                }
                // edge trim
                if ((x == PAD_X0 || x == padX1 || z == PAD_Z0 || z == PAD_Z1) && r.nextInt(4) != 0) {
                    level.func_180501_a(o.func_177982_a(x, 0, z),
                            (r.nextBoolean() ? Blocks.field_196573_bB : Blocks.field_222448_ll).func_176223_P(),
                            2);
                }
            }
        }
        // Stairs south of the pad, each row one block narrower on both sides.
        for (int row = 0; row < STAIR_ROWS; row++) {
            int z = PAD_Z1 + 1 + row;
            // Row 0 spans the full pad width. Row 2 spans -2..W+1.
            for (int x = PAD_X0 + row; x <= padX1 - row; x++) {
                level.func_180501_a(o.func_177982_a(x, -1, z), Blocks.field_150390_bg.func_176223_P()
                        .func_206870_a(StairsBlock.field_176309_a, Direction.NORTH), 2);
                level.func_180501_a(o.func_177982_a(x, -2, z), Blocks.field_196696_di.func_176223_P(), 2);
            }
        }
        // Stand space in front of the portal.
        BlockPos stand = frontPos(o, def);
        // The stand spot at z=10 lies past the last stair row (z=9), so it gets its own floor
        // block.
        level.func_180501_a(stand.func_177977_b(), Blocks.field_196696_di.func_176223_P(), 2);
        level.func_180501_a(stand, Blocks.field_150350_a.func_176223_P(), 2);
        level.func_180501_a(stand.func_177984_a(), Blocks.field_150350_a.func_176223_P(), 2);

        // Corner pillars, each topped by a block at y=4.
        pillar(level, o.func_177982_a(PAD_X0 + 1, 0, PAD_Z0 + 1), 4, r);
        pillar(level, o.func_177982_a(padX1 - 1, 0, PAD_Z0 + 1), 4, r);
        pillar(level, o.func_177982_a(PAD_X0 + 1, 0, PAD_Z1 - 1), 4, r);
        pillar(level, o.func_177982_a(padX1 - 1, 0, PAD_Z1 - 1), 4, r);
        level.func_180501_a(o.func_177982_a(PAD_X0 + 1, 4, PAD_Z0 + 1), Blocks.field_235366_md_.func_176223_P(), 2);
        level.func_180501_a(o.func_177982_a(padX1 - 1, 4, PAD_Z0 + 1), Blocks.field_235366_md_.func_176223_P(), 2);
        level.func_180501_a(o.func_177982_a(PAD_X0 + 1, 4, PAD_Z1 - 1), Blocks.field_222432_lU.func_176223_P(), 2);
        level.func_180501_a(o.func_177982_a(padX1 - 1, 4, PAD_Z1 - 1), Blocks.field_222432_lU.func_176223_P(), 2);

        // Decoration blocks on the pad.
        level.func_180501_a(o.func_177982_a(-2, 0, PAD_Z1 - 1), Blocks.field_196703_eM.func_176223_P(), 2);
        level.func_180501_a(o.func_177982_a(W + 1, 0, PAD_Z1 - 1), Blocks.field_196705_eO.func_176223_P(), 2);
        level.func_180501_a(o.func_177982_a(PAD_X0 + 2, 0, 2), Blocks.field_150341_Y.func_176223_P(), 2);
        level.func_180501_a(o.func_177982_a(padX1 - 2, 0, 3), Blocks.field_196688_de.func_176223_P(), 2);

        // The portal itself in the plane z=0: frame on the border, bound portal blocks inside.
        for (int x = -1; x <= W; x++) {
            for (int y = 0; y <= H; y++) {
                boolean edge = x == -1 || x == W || y == 0 || y == H;
                BlockPos bp = o.func_177982_a(x, y, 0);
                if (edge) {
                    level.func_180501_a(bp, frame.func_176223_P(), 2);
                } else {
                    level.func_180501_a(bp, inner.func_176223_P(), 2);
                    // The tile is read after the block is set. A configured inner block without a
                    // DungeonPortalTile is left unbound.
                    TileEntity te = level.func_175625_s(bp);
                    if (te instanceof DungeonPortalTile) ((DungeonPortalTile) te).setDungeonId(def.id);
                }
            }
        }
        // Blocks on top of the frame's corners and centre.
        level.func_180501_a(o.func_177982_a(-1, H + 1, 0), Blocks.field_196573_bB.func_176223_P(), 2);
        level.func_180501_a(o.func_177982_a(W, H + 1, 0), Blocks.field_196573_bB.func_176223_P(), 2);
        level.func_180501_a(o.func_177982_a(W / 2, H + 1, 0), Blocks.field_196702_dl.func_176223_P(), 2);

        // Chest east of the portal with the dungeon key.
        BlockPos chestPos = o.func_177982_a(W + 2, 0, 3);
        level.func_180501_a(chestPos, Blocks.field_150486_ae.func_176223_P(), 2);
        TileEntity chest = level.func_175625_s(chestPos);
        if (chest instanceof ChestTileEntity) {
            ChestTileEntity box = (ChestTileEntity) chest;
            ItemStack key = new ItemStack(ModItems.DUNGEON_KEY.get());
            key.func_196082_o().func_74778_a("Dungeon", def.id.toString());
            // In the 27-slot chest, slot 13 is the middle of the centre row. Slots 4 and 22 are
            // the middle of the top and bottom rows.
            box.func_70299_a(13, key);
            // A bound sigil and a stack of blocks.
            ItemStack sigil = new ItemStack(ModItems.DUNGEON_SIGIL.get());
            DungeonSigilItem.bind(sigil, def.id);
            box.func_70299_a(4, sigil);
            box.func_70299_a(22, new ItemStack(Blocks.field_150348_b, 8));
        }
        // South-facing bottom-half stair at z=2, centred on the portal.
        level.func_180501_a(o.func_177982_a(W / 2, 0, 2), Blocks.field_150390_bg.func_176223_P()
                .func_206870_a(StairsBlock.field_176309_a, Direction.SOUTH)
                .func_206870_a(StairsBlock.field_176308_b, Half.BOTTOM),
                2);

        // The same position as stand, recomputed from o and def.
        return frontPos(o, def);
    }

    /** One corner post of {@code h} blocks: a fixed base block, then randomly mixed blocks above. */
    private static void pillar(IWorld level, BlockPos base, int h, Random r) {
        for (int y = 0; y < h; y++) {
            // The bottom block is always the same. Each block above has a 1 in 3 chance of the
            // variant.
            Block b = (y == 0) ? Blocks.field_196702_dl : (r.nextInt(3) == 0 ? Blocks.field_196698_dj : Blocks.field_196696_di);
            level.func_180501_a(base.func_177981_b(y), b.func_176223_P(), 2);
        }
    }

    /** Pad floor block: mostly the base block, with three rarer variants at 10% each. */
    private static Block mixFloor(Random r) {
        int roll = r.nextInt(10);
        if (roll == 0) return Blocks.field_196698_dj;
        if (roll == 1) return Blocks.field_196700_dk;
        if (roll == 2) return Blocks.field_150341_Y;
        return Blocks.field_196696_di;
    }

    /** Places a single exit portal block, bound to the dungeon when one is given. */
    public static void placeExit(IWorld level, BlockPos pos, DungeonDefinition def) {
        level.func_180501_a(pos, ModBlocks.DUNGEON_PORTAL.get().func_176223_P(), 2);
        TileEntity te = level.func_175625_s(pos);
        if (te instanceof DungeonPortalTile) {
            DungeonPortalTile portal = (DungeonPortalTile) te;
            // With no def the block still becomes an exit, but no dungeon id is set.
            if (def != null) portal.setDungeonId(def.id);
            portal.setExit(true);
        }
    }

    public static void placeExit(IWorld level, BlockPos pos) {
        placeExit(level, pos, null);
    }

    private static Block block(ResourceLocation id, Block fallback) {
        return RoomDefinition.Palette.block(id, fallback);
    }
}
