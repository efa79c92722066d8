package fr.renvano.customdungeon.gen;

import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.data.def.RoomDefinition;
import fr.renvano.customdungeon.runtime.RoomRuntime;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.block.LadderBlock;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

/**
 * Carves the hallways between rooms: bridges across the gap between two side-by-side rooms,
 * ladder shafts between stacked rooms, and the walkway out of an entrance room. Every block
 * placed between two rooms is guarded by {@link #inside} so it never reaches into either
 * room's own bounds.
 */
public final class CorridorBuilder {
    private CorridorBuilder() {}

    public static void connect(ServerWorld world, RoomRuntime a, RoomRuntime b, DungeonDefinition.Layout layout,
                               Block floor, Block wall, Block ceil) {
        // A null room or two rooms with the same layout id are never joined, so a room is never
        // connected to itself.
        if (a == null || b == null || a.layoutId.equals(b.layoutId)) {
            return;
        }
        int w = Math.max(1, layout.corridorWidth);
        // The clear height is at least 2 and at most the shorter room's height minus 2, e.g.
        // corridorHeight 5 with rooms 6 and 9 tall gives min(5, 4) = 4.
        int h = Math.max(2, Math.min(layout.corridorHeight, Math.min(a.sizeY, b.sizeY) - 2));
        // The slab starts at the lower room's floor, and slabH stretches it up to the higher one.
        int floorY = Math.min(a.origin.func_177956_o(), b.origin.func_177956_o());
        // The corridor is tall enough to reach the higher room's doorway too.
        int slabH = h + Math.abs(a.origin.func_177956_o() - b.origin.func_177956_o());
        // Two structure rooms are glued together: no bridge blocks are laid between them, only
        // their walls get punched.
        boolean cave = a.definition.isStructure() && b.definition.isStructure();

        int ax0 = a.origin.func_177958_n(), ax1 = ax0 + a.sizeX;
        int az0 = a.origin.func_177952_p(), az1 = az0 + a.sizeZ;
        int bx0 = b.origin.func_177958_n(), bx1 = bx0 + b.sizeX;
        int bz0 = b.origin.func_177952_p(), bz1 = bz0 + b.sizeZ;
        int ay0 = a.origin.func_177956_o(), ay1 = ay0 + a.sizeY;
        int by0 = b.origin.func_177956_o(), by1 = by0 + b.sizeY;

        // Extents are half-open, so rooms sharing a face (ax1 == bx0) have no overlap and count as
        // a gap of 0 on that axis.
        boolean xOverlap = ax0 < bx1 && bx0 < ax1;
        boolean zOverlap = az0 < bz1 && bz0 < az1;
        boolean yGap = ay1 <= by0 || by1 <= ay0;
        if (yGap && xOverlap && zOverlap) {
            // Vertically stacked, column-aligned: join the two rooms with a ladder shaft.
            connectVertical(world, a, b, layout, floor, wall, ceil, w);
            return;
        }

        boolean xGap = ax1 <= bx0 || bx1 <= ax0;
        boolean zGap = az1 <= bz0 || bz1 <= az0;

        // When there is a gap on both axes, the smaller gap picks the axis and a tie goes to X.
        // The overlap window on the other axis is then empty, so walkRange returns null and
        // nothing is built or punched.
        if (xGap && (!zGap || xGap(ax0, ax1, bx0, bx1) <= zGap(az0, az1, bz0, bz1))) {
            // Rooms separated along X — corridor runs along X through their overlapping Z band.
            boolean aWest = ax1 <= bx0;
            RoomRuntime west = aWest ? a : b, east = aWest ? b : a;
            // Example: west at x 0 with size 10 and east at x 14 gives gap columns 10..13.
            // Touching rooms give gapMax < gapMin, so no slab is built and only the walls are
            // punched.
            int gapMin = west.origin.func_177958_n() + west.sizeX;   // first column after west's wall
            int gapMax = east.origin.func_177958_n() - 1;            // last column before east's wall
            int ov0 = Math.max(west.origin.func_177952_p(), east.origin.func_177952_p());
            // The minus 1 turns the exclusive end into the last shared column, so ov0..ov1 is
            // inclusive.
            int ov1 = Math.min(west.origin.func_177952_p() + west.sizeZ, east.origin.func_177952_p() + east.sizeZ) - 1;
            int[] r = walkRange(ov0, ov1, w);
            if (!cave && gapMax >= gapMin && r != null) {
                fillSlab(world, gapMin, gapMax, ov0, ov1, r[0], r[1], floorY, slabH, true,
                        floor, wall, ceil, west, east);
            }
            // The walls are punched even without a slab, so touching rooms and structure pairs
            // still get a doorway.
            if (r != null) {
                // Openings use h rather than slabH, and each is cut from its own room's floor.
                punch(world, west, Direction.EAST, r[0], r[1], h);
                punch(world, east, Direction.WEST,  r[0], r[1], h);
            }
        } else if (zGap) {
            // Rooms separated along Z — corridor runs along Z through their overlapping X band.
            boolean aNorth = az1 <= bz0;
            RoomRuntime north = aNorth ? a : b, south = aNorth ? b : a;
            int gapMin = north.origin.func_177952_p() + north.sizeZ;
            int gapMax = south.origin.func_177952_p() - 1;
            int ov0 = Math.max(north.origin.func_177958_n(), south.origin.func_177958_n());
            int ov1 = Math.min(north.origin.func_177958_n() + north.sizeX, south.origin.func_177958_n() + south.sizeX) - 1;
            int[] r = walkRange(ov0, ov1, w);
            if (!cave && gapMax >= gapMin && r != null) {
                fillSlab(world, ov0, ov1, gapMin, gapMax, r[0], r[1], floorY, slabH, false,
                        floor, wall, ceil, north, south);
            }
            if (r != null) {
                punch(world, north, Direction.SOUTH, r[0], r[1], h);
                punch(world, south, Direction.NORTH, r[0], r[1], h);
            }
        }
        // Rooms overlapping on both horizontal axes without a vertical gap get no corridor.
    }

    /**
     * Joins two column-aligned rooms that are stacked: walls in the shaft through the gap between
     * them, opens the lower room's ceiling and the upper room's floor over the shaft and places a
     * ladder column. Only pairs whose {@code ladders} flag is set on both sides are joined.
     */
    private static void connectVertical(ServerWorld world, RoomRuntime a, RoomRuntime b,
                                        DungeonDefinition.Layout layout, Block floor, Block wall, Block ceil, int w) {
        if (!a.definition.ladders || !b.definition.ladders) {
            return;
        }
        // yGap guarantees that one room ends at or below the other's origin, so the pair always
        // splits into a lower and an upper room.
        RoomRuntime lower = a.origin.func_177956_o() + a.sizeY <= b.origin.func_177956_o() ? a : b;
        RoomRuntime upper = lower == a ? b : a;
        // Column box inside the part of the two footprints that lines up, one block in from the walls.
        int[] box = shaftBox(lower, upper, w);
        if (box == null) {
            return;
        }
        int x0 = box[0], x1 = box[1], z0 = box[2], z1 = box[3];
        // Rows between the lower room's top and the upper room's floor.
        int gapTop = lower.origin.func_177956_o() + lower.sizeY, gapBot = upper.origin.func_177956_o() - 1;
        boolean cave = lower.definition.isStructure() && upper.definition.isStructure();
        if (!cave && gapBot >= gapTop) {
            fillShaft(world, x0, x1, z0, z1, gapTop, gapBot, wall, ceil, lower, upper);
        }
        punchVertical(world, lower, true,  x0, x1, z0, z1);    // lower room's ceiling
        punchVertical(world, upper, false, x0, x1, z0, z1);    // upper room's floor
        // The ladders come after both punches, which strip the same face rows and would otherwise
        // clear the rungs.
        placeLadders(world, lower, upper, x0, x1, z0, z1, wall);
    }

    /** Builds the shaft through the gap rows {@code y0..y1}: the column itself is cleared, the
     *  one-block ring around it is walled, with {@code ceil} on the top row. Never touches either
     *  room's interior. */
    private static void fillShaft(ServerWorld world, int x0, int x1, int z0, int z1, int y0, int y1,
                                  Block wall, Block ceil, RoomRuntime lower, RoomRuntime upper) {
        BlockPos.Mutable cursor = new BlockPos.Mutable();
        for (int y = y1; y >= y0; y--) {
            for (int x = x0 - 1; x <= x1 + 1; x++) {
                for (int z = z0 - 1; z <= z1 + 1; z++) {
                    cursor.func_181079_c(x, y, z);
                    // This skip is what keeps the shaft out of both rooms.
                    if (inside(lower, upper, cursor)) {
                        continue;
                    }
                    boolean column = x >= x0 && x <= x1 && z >= z0 && z <= z1;
                    if (column) {
                        RoomBuilder.stripBlock(world, cursor);
                    } else {
                        // The ring's top row gets ceil, while the column cell on that row is
                        // cleared like the rest.
                        RoomBuilder.put(world, cursor, (y == y1 ? ceil : wall).func_176223_P(), 2);
                    }
                }
            }
        }
    }

    /** Re-air a face of {@code room} over the shaft column: the ceiling plane when
     *  {@code ceiling}, else the floor plane, clearing both that plane and the first interior row
     *  next to it. Columns on the room's outer wall ring are skipped. */
    private static void punchVertical(ServerWorld world, RoomRuntime room, boolean ceiling,
                                      int x0, int x1, int z0, int z1) {
        // Example: a room at y 64 that is 8 tall has its ceiling face at 71 and interior row at
        // 70. For the floor these are 64 and 65.
        int yFace = ceiling ? room.origin.func_177956_o() + room.sizeY - 1 : room.origin.func_177956_o();
        int yIn = ceiling ? yFace - 1 : yFace + 1;
        BlockPos.Mutable cursor = new BlockPos.Mutable();
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                // Columns on the room's wall ring are left intact, so the opening never cuts into
                // a side wall.
                if (x <= room.origin.func_177958_n() || x >= room.origin.func_177958_n() + room.sizeX - 1
                        || z <= room.origin.func_177952_p() || z >= room.origin.func_177952_p() + room.sizeZ - 1) {
                    continue;
                }
                cursor.func_181079_c(x, yFace, z);
                RoomBuilder.stripBlock(world, cursor);
                cursor.func_181079_c(x, yIn, z);
                RoomBuilder.stripBlock(world, cursor);
            }
        }
    }

    /** The shaft rectangle (one column in from the wall ring) for a stacked pair, sized up to
     *  {@code w} where both footprints allow it and centered on their overlap; null if they don't
     *  overlap in plan or the rectangle doesn't fit. */
    private static int[] shaftBox(RoomRuntime lower, RoomRuntime upper, int w) {
        // The start is moved one block inward and the end two (exclusive end plus wall). For
        // example, x 0 size 10 with x 2 size 10 gives ox 3..8.
        int ox0 = Math.max(lower.origin.func_177958_n(), upper.origin.func_177958_n()) + 1;
        int ox1 = Math.min(lower.origin.func_177958_n() + lower.sizeX, upper.origin.func_177958_n() + upper.sizeX) - 2;
        int oz0 = Math.max(lower.origin.func_177952_p(), upper.origin.func_177952_p()) + 1;
        int oz1 = Math.min(lower.origin.func_177952_p() + lower.sizeZ, upper.origin.func_177952_p() + upper.sizeZ) - 2;
        if (ox1 < ox0 || oz1 < oz0) {
            return null;
        }
        // The shaft is square, with its side capped by the narrower overlap dimension. With ox
        // 3..8, oz 1..4 and w 5, the side is 4.
        int w2 = Math.max(1, Math.min(w, Math.min(ox1 - ox0 + 1, oz1 - oz0 + 1)));
        int cx = (ox0 + ox1) / 2, cz = (oz0 + oz1) / 2;
        // Continuing the example, cx 5 gives x 4..7. Any odd extra block goes to the high side.
        int x0 = cx - (w2 - 1) / 2, x1 = x0 + w2 - 1;
        int z0 = cz - (w2 - 1) / 2, z1 = z0 + w2 - 1;
        // These shifts slide the box back inside the window without changing its width.
        if (x0 < ox0) { x1 += ox0 - x0; x0 = ox0; }
        if (x1 > ox1) { x0 -= x1 - ox1; x1 = ox1; }
        if (z0 < oz0) { z1 += oz0 - z0; z0 = oz0; }
        if (z1 > oz1) { z0 -= z1 - oz1; z1 = oz1; }
        if (x0 < ox0 || z0 < oz0) {
            return null;
        }
        return new int[]{x0, x1, z0, z1};
    }

    /** Places an east-facing ladder column at the shaft's center, from just above the lower room's
     *  floor up to a few blocks into the upper room (between 2 and 4 above its floor). */
    private static void placeLadders(ServerWorld world, RoomRuntime lower, RoomRuntime upper,
                                     int x0, int x1, int z0, int z1, Block wall) {
        // The rung faces east, so the block west of it must be solid to hold it.
        int cx = (x0 + x1) / 2, cz = (z0 + z1) / 2;
        int yBottom = lower.origin.func_177956_o() + 1;
        // The ladder reaches clamp(sizeY - 2, 2, 4) above the upper floor, so a room 5 tall gives
        // 3 and a room 10 tall gives 4.
        int yTop = upper.origin.func_177956_o() + Math.max(2, Math.min(upper.sizeY - 2, 4));
        BlockPos.Mutable cursor = new BlockPos.Mutable();
        for (int y = yBottom; y <= yTop; y++) {
            // Each rung needs a solid block behind it (to the west); put a wall block there if missing.
            cursor.func_181079_c(cx - 1, y, cz);
            if (!world.func_180495_p(cursor).func_185904_a().func_76220_a()) {
                RoomBuilder.put(world, cursor, wall.func_176223_P(), 2);
            }
            cursor.func_181079_c(cx, y, cz);
            RoomBuilder.put(world, cursor, Blocks.field_150468_ap.func_176223_P()
                    .func_206870_a(LadderBlock.field_176382_a, Direction.EAST), 2);
        }
    }

    private static int xGap(int ax0, int ax1, int bx0, int bx1) {
        // This is the distance between half-open spans, e.g. 0..10 and 13..20 gives 3. Overlapping
        // spans return MAX_VALUE, so the other axis wins the comparison.
        if (ax1 <= bx0) return bx0 - ax1;
        if (bx1 <= ax0) return ax0 - bx1;
        return Integer.MAX_VALUE;
    }

    private static int zGap(int az0, int az1, int bz0, int bz1) {
        return xGap(az0, az1, bz0, bz1);
    }

    /** The walkway's span: centered on the overlap window {@code ov0..ov1}, up to {@code w} wide,
     *  clamped to that window; null if there is no overlap. */
    private static int[] walkRange(int ov0, int ov1, int w) {
        if (ov1 < ov0) {
            return null;
        }
        int w2 = Math.max(1, Math.min(w, ov1 - ov0 + 1));
        int center = (ov0 + ov1) / 2;
        // Example: window 2..9 with w 3 gives center 5 and a band of 4..6. With w 4 the band is
        // 4..7, so the extra block goes to the high side.
        int lo = center - (w2 - 1) / 2;
        int hi = lo + w2 - 1;
        if (lo < ov0) { hi += ov0 - lo; lo = ov0; }
        if (hi > ov1) { lo -= hi - ov1; hi = ov1; }
        // This final clamp keeps lo inside the window after the shift down.
        if (lo < ov0) lo = ov0;
        return new int[]{lo, hi};
    }

    /** Fills the gap between two rooms with a corridor block. Per column: a base block at
     *  {@code y0-1}, {@code floor} at {@code y0}, {@code ceil} at {@code y0+h+1}; in between, the
     *  walkway band {@code w0..w1} is cleared and the rest is {@code wall}. Every block is put
     *  guarded, so the fill never reaches into either room. */
    private static void fillSlab(ServerWorld world, int span0, int span1, int perp0, int perp1,
                                 int w0, int w1, int y0, int h, boolean alongX,
                                 Block floor, Block wall, Block ceil, RoomRuntime a, RoomRuntime b) {
        // Between the floor at y0 and the ceiling at yCeil there are exactly h clear rows.
        int yCeil = y0 + h + 1;
        BlockPos.Mutable cursor = new BlockPos.Mutable();
        for (int s = span0; s <= span1; s++) {
            for (int p = perp0; p <= perp1; p++) {
                // c is the coordinate across the walkway. It is z when the corridor runs along X,
                // where s is x and p is z, and x when it runs along Z.
                int c = alongX ? p : s;
                boolean center = c >= w0 && c <= w1;
                cursor.func_181079_c(s, y0 - 1, p);
                if (!inside(a, b, cursor)) {
                    RoomBuilder.put(world, cursor, Blocks.field_150357_h.func_176223_P(), 2);
                }
                for (int dy = yCeil; dy >= y0; dy--) {
                    cursor.func_181079_c(s, dy, p);
                    if (inside(a, b, cursor)) {
                        continue;
                    }
                    if (dy == y0) {
                        RoomBuilder.put(world, cursor, floor.func_176223_P(), 2);
                    } else if (dy == yCeil) {
                        RoomBuilder.put(world, cursor, ceil.func_176223_P(), 2);
                    } else if (center) {
                        RoomBuilder.stripBlock(world, cursor);
                    } else {
                        RoomBuilder.put(world, cursor, wall.func_176223_P(), 2);
                    }
                }
            }
        }
        // solid walls one block beyond each side of the walkway band
        int wLo = w0 - 1, wHi = w1 + 1;
        extraSide(world, span0, span1, perp0, perp1, wLo, y0, yCeil, alongX, floor, wall, ceil, a, b);
        extraSide(world, span0, span1, perp0, perp1, wHi, y0, yCeil, alongX, floor, wall, ceil, a, b);
    }

    private static void extraSide(ServerWorld world, int span0, int span1, int perp0, int perp1,
                                  int p, int y0, int yCeil, boolean alongX,
                                  Block floor, Block wall, Block ceil, RoomRuntime a, RoomRuntime b) {
        // only needed where the side lies outside the slab body, which already covers it otherwise
        if (alongX ? (p >= perp0 && p <= perp1) : (p >= span0 && p <= span1)) {
            return;
        }
        if (alongX) {
            for (int s = span0; s <= span1; s++) {
                // Here s is x and the fixed side p is z.
                column(world, s, p, y0, yCeil, floor, wall, ceil, a, b);
            }
        } else {
            for (int c = perp0; c <= perp1; c++) {
                // Here the fixed side p is x and c runs over z.
                column(world, p, c, y0, yCeil, floor, wall, ceil, a, b);
            }
        }
    }

    /** One guarded solid column of the corridor side: base block at {@code y0-1}, {@code floor} at
     *  {@code y0}, {@code wall} in between, {@code ceil} at {@code yCeil}. */
    private static void column(ServerWorld world, int x, int z, int y0, int yCeil,
                               Block floor, Block wall, Block ceil, RoomRuntime a, RoomRuntime b) {
        BlockPos.Mutable cursor = new BlockPos.Mutable();
        cursor.func_181079_c(x, y0 - 1, z);
        if (!inside(a, b, cursor)) {
            RoomBuilder.put(world, cursor, Blocks.field_150357_h.func_176223_P(), 2);
        }
        for (int dy = y0; dy <= yCeil; dy++) {
            cursor.func_181079_c(x, dy, z);
            if (inside(a, b, cursor)) {
                continue;
            }
            if (dy == y0) {
                RoomBuilder.put(world, cursor, floor.func_176223_P(), 2);
            } else if (dy == yCeil) {
                RoomBuilder.put(world, cursor, ceil.func_176223_P(), 2);
            } else {
                RoomBuilder.put(world, cursor, wall.func_176223_P(), 2);
            }
        }
    }

    /** Exit from an entrance room: punch a 3-wide doorway in the wall facing {@code outward}, then
     *  carve a straight walkway onward, laying floor and clearing headroom. It goes at least 3 and
     *  at most 10 blocks, stopping at the first step whose headroom was already clear. */
    public static void carveEntrance(ServerWorld world, RoomRuntime entrance, Direction outward) {
        // The headroom is 2 or 3, e.g. a room 4 tall gives 2 and one 8 tall gives 3.
        int h = Math.max(2, Math.min(3, entrance.sizeY - 2));
        int c0, c1;
        if (outward.func_176740_k() == Direction.Axis.X) {
            // The doorway is three cells centered on size/2, e.g. origin 0 with size 8 gives 3..5.
            // When the room is 4 wide, the cell at 3 is a corner, punch skips it and the doorway
            // is 2 wide.
            int cz = entrance.origin.func_177952_p() + (entrance.sizeZ / 2);
            c0 = cz - 1;
            c1 = cz + 1;
        } else {
            int cx = entrance.origin.func_177958_n() + (entrance.sizeX / 2);
            c0 = cx - 1;
            c1 = cx + 1;
        }
        punch(world, entrance, outward, c0, c1, h);

        // Reuse the authored floor block so the walkway continues the shell's material.
        Block floor = entrance.definition.palette != null
                ? RoomDefinition.Palette.block(entrance.definition.palette.floor, Blocks.field_196653_dH)
                : Blocks.field_196653_dH;
        BlockPos.Mutable pos = new BlockPos.Mutable();
        int y0 = entrance.origin.func_177956_o();
        // Step 1 is the first cell outside the wall plate.
        for (int step = 1; step <= 10; step++) {
            boolean obstacle = false;
            for (int lat = c0; lat <= c1; lat++) {
                int x, z;
                if (outward.func_176740_k() == Direction.Axis.X) {
                    x = outward == Direction.EAST
                            ? entrance.origin.func_177958_n() + entrance.sizeX - 1 + step
                            : entrance.origin.func_177958_n() - step;
                    z = lat;
                } else {
                    z = outward == Direction.SOUTH
                            ? entrance.origin.func_177952_p() + entrance.sizeZ - 1 + step
                            : entrance.origin.func_177952_p() - step;
                    x = lat;
                }
                pos.func_181079_c(x, y0, z);
                // The walkway floor overwrites whatever is there, solid or not.
                RoomBuilder.put(world, pos, floor.func_176223_P(), 2);
                for (int dy = 1; dy <= h; dy++) {
                    pos.func_181079_c(x, y0 + dy, z);
                    // Any non-air cell in any lane's headroom marks the whole step as obstructed.
                    if (!world.func_180495_p(pos).func_196958_f()) {
                        obstacle = true;
                    }
                    RoomBuilder.stripBlock(world, pos);
                }
            }
            // Stop once a step had nothing to clear — after a minimum of 3 carved blocks.
            if (step >= 3 && !obstacle) {
                break;
            }
        }
    }

    /** Cut an opening {@code w0..w1} wide and {@code h} tall through {@code room}'s wall facing
     *  {@code face}: both the wall cell and the cell just inside it are cleared, and a missing or
     *  fluid floor under them is replaced. Positions on the wall's corners are skipped. */
    private static void punch(ServerWorld world, RoomRuntime room, Direction face,
                              int w0, int w1, int h) {
        // Reuse the authored floor block so the opening sits on the room's own material.
        Block floor = room.definition.palette != null
                ? RoomDefinition.Palette.block(room.definition.palette.floor, Blocks.field_196696_di)
                : Blocks.field_196696_di;
        BlockPos.Mutable pos = new BlockPos.Mutable();
        int y0 = room.origin.func_177956_o();
        for (int w = w0; w <= w1; w++) {
            if (face.func_176740_k() == Direction.Axis.X) {
                int z = w;
                // The first and last rows are the wall's corners and are never opened.
                if (z <= room.origin.func_177952_p() || z >= room.origin.func_177952_p() + room.sizeZ - 1) {
                    continue;
                }
                int plate = face == Direction.EAST
                        ? room.origin.func_177958_n() + room.sizeX - 1 : room.origin.func_177958_n();
                // behind is the first interior cell next to the wall.
                int behind = face == Direction.EAST ? plate - 1 : plate + 1;
                opening(world, pos, plate, y0, z, h, floor);
                opening(world, pos, behind, y0, z, h, floor);
            } else {
                int x = w;
                if (x <= room.origin.func_177958_n() || x >= room.origin.func_177958_n() + room.sizeX - 1) {
                    continue;
                }
                int plate = face == Direction.SOUTH
                        ? room.origin.func_177952_p() + room.sizeZ - 1 : room.origin.func_177952_p();
                int behind = face == Direction.SOUTH ? plate - 1 : plate + 1;
                opening(world, pos, x, y0, plate, h, floor);
                opening(world, pos, x, y0, behind, h, floor);
            }
        }
    }

    private static void opening(ServerWorld world, BlockPos.Mutable pos, int x, int y0, int z,
                                int h, Block floor) {
        pos.func_181079_c(x, y0, z);
        // Only the listed blocks are replaced, so an existing solid floor under the opening is
        // kept.
        Block was = world.func_180495_p(pos).func_177230_c();
        // Fluids and air under the opening get a floor block.
        if (was == Blocks.field_150353_l || was == Blocks.field_150355_j
                || was == Blocks.field_150350_a || was == Blocks.field_201941_jj) {
            RoomBuilder.put(world, pos, floor.func_176223_P(), 2);
        }
        // Only the rows above y0 are cleared, and the floor row itself is never stripped.
        for (int dy = h; dy >= 1; dy--) {
            pos.func_181079_c(x, y0 + dy, z);
            RoomBuilder.stripBlock(world, pos);
        }
    }

    private static boolean inside(RoomRuntime a, RoomRuntime b, BlockPos pos) {
        return a.contains(pos) || b.contains(pos);
    }
}
