package fr.renvano.customdungeon.gen;

import fr.renvano.customdungeon.data.StructureNbt;
import fr.renvano.customdungeon.data.def.RoomDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.VineBlock;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.item.FallingBlockEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.item.ItemFrameEntity;
import net.minecraft.entity.item.PaintingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IClearable;
import net.minecraft.inventory.IInventory;
import net.minecraft.resources.IResourceManager;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.LockableLootTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Mirror;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorldWriter;
import net.minecraft.world.gen.feature.template.PlacementSettings;
import net.minecraft.world.gen.feature.template.Template;
import net.minecraft.world.server.ServerWorld;

/**
 * Carves & decorates a room from its {@link RoomDefinition}, or places its structure.
 *
 * <p>Every block is written through {@link #put}, which drops any block outside the
 * {@link GenClip} instead of placing it. Tile-entity blocks (chests…) and fluids go through the
 * same path.
 */
public final class RoomBuilder {

    /** setBlock flags used when stripping blocks to air. */
    private static final int SILENT = 50;

    private RoomBuilder() {}

    /** Place the room at {@code origin} (its min corner). If the definition carries a structure, that
     *  is placed; otherwise the room is carved procedurally. Returns the player spawn point inside. */
    public static BlockPos build(ServerWorld world, BlockPos origin, RoomDefinition room, Random random) {
        // A structure is only a preference. If no template loads, the room falls back to
        // procedural carving. When one is placed, nothing is carved or decorated and no chests are
        // added.
        boolean wantStructure = "structure".equals(room.type) || room.structure != null
                || (room.snbt != null && !room.snbt.isEmpty())
                || (room.snbtFile != null);
        if (wantStructure && placeStructure(world, origin, room, random)) {
            return spawnPoint(origin, room);
        }
        // Carving and decoration draw from the same Random in turn. Any change to how many values
        // carving draws, such as switching the floor pattern, shifts every later random choice for
        // the same seed.
        carveShape(world, origin, room, random);
        decorate(world, origin, room, random);
        return spawnPoint(origin, room);
    }

    /** The interior spawn point, one block above the floor. */
    public static BlockPos spawnPoint(BlockPos origin, RoomDefinition room) {
        // These are integer halves, which differ from inside()'s (size - 1) / 2.0. sizeX 10 gives
        // cx = 5 here but 4.5 there.
        int cx = room.sizeX / 2, cz = room.sizeZ / 2;
        if ("ring".equals(room.shape)) {
            // bias off the inner void onto the walkable band
            int r = Math.min(cx, cz);
            // Example: a 21 × 21 ring has cx = cz = 10 and along = round(7.0) = 7, giving spawn z
            // = min(18, 17) = 17. That cell scores 0.49 in inside(), on the floor band. along is
            // never below 2.
            int along = Math.max(2, (int) Math.round(r * 0.7));
            // The clamp to sizeZ - 3 keeps the spawn at least two cells short of the far edge.
            return origin.func_177982_a(cx, 1, Math.min(room.sizeZ - 3, cz + along));
        }
        if (room.features.altar || room.features.fountain) {
            // feature wants the centre — step off it so the player isn't standing inside it
            return origin.func_177982_a(cx, 1, Math.min(room.sizeZ - 3, cz + 2));
        }
        return origin.func_177982_a(cx, 1, cz);
    }

    /** Strip every block + tile entity in a footprint (volume from the {@code origin} corner). */
    public static void clearVolume(ServerWorld world, BlockPos origin, int sx, int sy, int sz) {
        // The max corner is exclusive, so exactly sx × sy × sz blocks are stripped from origin.
        clearBox(world, origin.func_177958_n(), origin.func_177956_o(), origin.func_177952_p(),
                origin.func_177958_n() + sx, origin.func_177956_o() + sy, origin.func_177952_p() + sz);
    }

    /** Clear a world-axis box + vacuum the drops it releases. */
    public static void clearBox(ServerWorld world, AxisAlignedBB box) {
        // Mins round down and maxes round up, so a fractional box covers every block it touches,
        // and the loop treats the max as exclusive. Example: minX 2.5 becomes 2 and maxX 7.2
        // becomes 8, clearing columns 2 to 7.
        clearBox(world, (int) Math.floor(box.field_72340_a), (int) Math.floor(box.field_72338_b),
                (int) Math.floor(box.field_72339_c), (int) Math.ceil(box.field_72336_d),
                (int) Math.ceil(box.field_72337_e), (int) Math.ceil(box.field_72334_f));
    }

    /**
     * Strip every block + tile entity in a world-coordinate box, top to bottom, inside a
     * {@linkplain #beginSilentWipe silent wipe}, then vacuum the drops it releases from the box
     * grown by 2 blocks.
     */
    public static void clearBox(ServerWorld world, int minX, int minY, int minZ,
                                int maxX, int maxY, int maxZ) {
        beginSilentWipe();
        // The finally always closes the scope, even if a strip throws. A leaked scope would leave
        // silentWipe() true for every later caller.
        try {
            BlockPos.Mutable cur = new BlockPos.Mutable();
            // Rows go from the top down, so everything above a cell in the box is already air when
            // that cell is stripped. Drops that still escape are collected by the vacuum
            // afterwards.
            for (int y = maxY - 1; y >= minY; y--) {
                for (int x = minX; x < maxX; x++) {
                    for (int z = minZ; z < maxZ; z++) {
                        cur.func_181079_c(x, y, z);
                        stripBlock(world, cur);
                    }
                }
            }
        } finally {
            endSilentWipe();
        }
        // This runs after the scope closes. Drops are gathered from the box grown by 2 on every
        // side, because released items and falling blocks can land just outside it.
        vacuumDrops(world, new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ).func_186662_g(2.0));
    }

    /** Depth of nested {@link #silentWipe silent wipes}. */
    private static int silentWipe;

    /** Open a silent-wipe scope. Pair with {@link #endSilentWipe}. */
    public static void beginSilentWipe() { silentWipe++; }

    /** Close a silent-wipe scope opened by {@link #beginSilentWipe}. */
    public static void endSilentWipe() { if (silentWipe > 0) silentWipe--; }

    /** True while a silent wipe is in progress. */
    public static boolean silentWipe() { return silentWipe > 0; }

    /** Empty and remove a block's tile entity (so a chest/machine can't dupe items), then replace the
     *  block with AIR using the {@link #SILENT} flags. Does nothing outside the {@link GenClip}. */
    public static void stripBlock(ServerWorld world, BlockPos pos) {
        if (!GenClip.allows(pos)) return;
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof IInventory) ((IInventory) te).func_174888_l();
        else if (te instanceof IClearable) ((IClearable) te).func_174888_l();
        // The tile entity is removed whatever its kind, even when it is neither an inventory nor
        // clearable.
        if (te != null) world.func_175713_t(pos);
        // skip the write entirely if it's already air
        if (!world.func_180495_p(pos).func_196958_f()) {
            put(world, pos, Blocks.field_150350_a.func_176223_P(), SILENT);
        }
    }

    /** Despawn loose entities left in a box by a wipe: items, xp orbs, item frames, paintings and
     *  falling blocks. Players are never touched. */
    public static void vacuumDrops(ServerWorld world, AxisAlignedBB box) {
        List<Entity> loose = world.func_175647_a(Entity.class, box,
                e -> !(e instanceof PlayerEntity)
                        && (e instanceof ItemEntity
                        || e instanceof ExperienceOrbEntity
                        || e instanceof ItemFrameEntity
                        || e instanceof PaintingEntity
                        || e instanceof FallingBlockEntity));
        for (int i = 0; i < loose.size(); i++) loose.get(i).func_70106_y();
    }

    /** Lay bedrock one block BELOW a footprint's floor (relative to {@code origin}), one block wider
     *  on every side. sx×sz = the footprint size. */
    public static void bedrockUnder(ServerWorld world, BlockPos origin, int sx, int sz) {
        BlockPos.Mutable cur = new BlockPos.Mutable();
        int y = origin.func_177956_o() - 1;
        // Both bounds are inclusive, padding one block on each side: sx 5 lays 7 columns, x = -1
        // to 5.
        for (int x = -1; x <= sx; x++) {
            for (int z = -1; z <= sz; z++) {
                cur.func_181079_c(origin.func_177958_n() + x, y, origin.func_177952_p() + z);
                put(world, cur, Blocks.field_150357_h.func_176223_P(), 2);
            }
        }
    }

    // ----------------------------------------------- guaranteed-clip write path

    /** Place {@code state} at {@code pos} ONLY if it lies inside the allocated volume (see
     *  {@link GenClip}). The single funnel for every block a room writes — carving and all
     *  decorations. Returns whether it was placed. */
    public static boolean put(IWorldWriter world, BlockPos pos, BlockState state, int flags) {
        if (!GenClip.allows(pos)) return false;
        return world.func_180501_a(pos, state, flags);
    }

    // ----------------------------------------------------------------- predicates

    /** Is relative cell {@code (x,z)} inside the room's footprint? origin (0,0) is the min corner. */
    static boolean inside(RoomDefinition room, int x, int z) {
        // Cells outside the box are never inside, so every cell on the footprint edge is a wall
        // cell.
        if (x < 0 || z < 0 || x >= room.sizeX || z >= room.sizeZ) return false;
        double cx = (room.sizeX - 1) / 2.0, cz = (room.sizeZ - 1) / 2.0;
        // The floor of 1 keeps a one-cell room from dividing by zero: sizeX 1 gives cx = 0 and rx
        // = 1.
        double rx = Math.max(1.0, cx), rz = Math.max(1.0, cz);
        String shape = room.shape;
        if ("circle".equals(shape) || "oval".equals(shape)) {
            // both use the ellipse spanning the footprint
            double nx = (x - cx) / rx, nz = (z - cz) / rz;
            // The 1.05 bound admits cells a little past the unit ellipse. Example: 21 wide, rx =
            // 10. A cell offset (2, 10) from the centre gives 0.04 + 1.0 = 1.04, so it is inside
            // only because of the margin.
            return nx * nx + nz * nz <= 1.05;
        } else if ("ring".equals(shape)) {
            double nx = (x - cx) / rx, nz = (z - cz) / rz;
            double d = nx * nx + nz * nz;
            // A ring keeps cells whose normalised distance² is between 0.32 and 1.05. In a 21-wide
            // ring, a cell 5 from the centre on an axis gives 0.25 and is hole; 6 gives 0.36 and
            // is floor.
            return d <= 1.05 && d >= 0.32;
        } else if ("cross".equals(shape)) {
            // Arm width is two fifths of the size, rounded down, but at least 7; half of it is
            // allowed on each side of the rounded centre. sizeX 25 gives 10, half 5, an 11-wide
            // arm. sizeX 15 gives 6, raised to 7, half 3, a 7-wide arm. For an even size, a centre
            // of x.5 rounds up.
            int armX = Math.max(7, room.sizeX * 2 / 5);
            int armZ = Math.max(7, room.sizeZ * 2 / 5);
            return Math.abs(x - (int) Math.round(cx)) <= armX / 2
                    || Math.abs(z - (int) Math.round(cz)) <= armZ / 2;
        } else if ("diamond".equals(shape)) {
            return Math.abs(x - cx) / rx + Math.abs(z - cz) / rz <= 1.08;
        } else {
            return true; // square and any other shape
        }
    }

    /** Inside the ENVELOPE: the same as {@link #inside}, except that a ring covers its whole ellipse,
     *  so its open middle is part of the envelope too. */
    static boolean envelope(RoomDefinition room, int x, int z) {
        if (x < 0 || z < 0 || x >= room.sizeX || z >= room.sizeZ) return false;
        // Only a ring differs from inside(). For every other shape envelope and inside agree, so
        // the ring-hole branch in carveShape is reached only for rings.
        if ("ring".equals(room.shape)) {
            double cx = (room.sizeX - 1) / 2.0, cz = (room.sizeZ - 1) / 2.0;
            double rx = Math.max(1.0, cx), rz = Math.max(1.0, cz);
            double nx = (x - cx) / rx, nz = (z - cz) / rz;
            return nx * nx + nz * nz <= 1.05; // full ellipse, open middle included
        }
        return inside(room, x, z);
    }

    /** A wall cell — inside, and a cardinal neighbour lies outside the room. */
    static boolean wallCell(RoomDefinition room, int x, int z) {
        if (!inside(room, x, z)) return false;
        // For a ring the hole is not inside, so its inner border becomes wall cells as well as its
        // outer border.
        return !inside(room, x - 1, z) || !inside(room, x + 1, z)
                || !inside(room, x, z - 1) || !inside(room, x, z + 1);
    }

    // ------------------------------------------------------------------ carving

    private static void carveShape(ServerWorld world, BlockPos origin, RoomDefinition room, Random random) {
        Block floor = RoomDefinition.Palette.block(room.palette.floor, Blocks.field_196696_di);
        Block wall = RoomDefinition.Palette.block(room.palette.wall, Blocks.field_196698_dj);
        Block ceiling = RoomDefinition.Palette.block(room.palette.ceiling, Blocks.field_196696_di);
        Block accent = RoomDefinition.Palette.block(room.palette.accent, Blocks.field_196702_dl);

        BlockPos.Mutable cur = new BlockPos.Mutable();
        // Every cell of the sizeX × sizeY × sizeZ box is written once, so nothing already in the
        // space survives carving, subject to the clip.
        for (int x = 0; x < room.sizeX; x++) {
            for (int y = 0; y < room.sizeY; y++) {
                for (int z = 0; z < room.sizeZ; z++) {
                    cur.func_181079_c(origin.func_177958_n() + x, origin.func_177956_o() + y,
                            origin.func_177952_p() + z);
                    // Cells outside the envelope are solid for the full height, floor and ceiling
                    // rows included.
                    if (!envelope(room, x, z)) {
                        // solid block right up to the footprint edge
                        // so allocated-but-unfilled space never shows up as void in the shell
                        put(world, cur, wall.func_176223_P(), 2);
                        continue;
                    }
                    if (!inside(room, x, z)) {
                        // open middle of a ring: floor, ceiling and air in between
                        if (y == 0) put(world, cur, floor.func_176223_P(), 2);
                        else if (y == room.sizeY - 1) put(world, cur, ceiling.func_176223_P(), 2);
                        else put(world, cur, Blocks.field_150350_a.func_176223_P(), 2);
                    } else {
                        boolean floorY = y == 0;
                        boolean ceilY = y == room.sizeY - 1;
                        boolean wallHere = wallCell(room, x, z);
                        if (floorY) {
                            put(world, cur, floorBlock(room, x, z, floor, accent, random).func_176223_P(), 2);
                        } else if (ceilY) {
                            // ceiling: mostly plain, accent on every 5th diagonal for visual rhythm
                            put(world, cur, ((x + z) % 5 == 0 ? accent : ceiling).func_176223_P(), 2);
                        } else if (wallHere) {
                            // wall cells get varied texture
                            put(world, cur, varyWall(wall, accent, random).func_176223_P(), 2);
                        } else {
                            put(world, cur, Blocks.field_150350_a.func_176223_P(), 2);
                        }
                    }
                }
            }
        }
    }

    /** Floor block for an interior floor cell, by family pattern. */
    private static Block floorBlock(RoomDefinition room, int x, int z, Block floor, Block accent, Random random) {
        String pat = room.features.floorPattern;
        int cx = room.sizeX / 2, cz = room.sizeZ / 2;
        // Only the cracked and bones patterns draw from random; the others depend on the cell
        // alone.
        if ("solid".equals(pat)) return floor;
        if ("checker".equals(pat)) return ((x + z) & 1) == 0 ? floor : accent;
        if ("mosaic".equals(pat)) return (x % 3 == 0 || z % 3 == 0) ? accent : floor;
        if ("path".equals(pat)) {
            // a centre cross/path of accent through the floor
            return (Math.abs(x - cx) <= 1 || Math.abs(z - cz) <= 1) ? accent : floor;
        }
        if ("rings".equals(pat)) {
            // d is the Chebyshev distance, so bands alternate at each step out: d = 0 is floor and
            // d = 1 is accent.
            int d = Math.max(Math.abs(x - cx), Math.abs(z - cz));
            return (d % 2 == 0) ? floor : accent; // concentric square bands from the centre
        }
        // The draws are chained, so the odds compound. The first variant comes up 20% of the time,
        // the second 4/5 × 1/6 ≈ 13%, the accent about 8%, and plain floor about 58%.
        if ("cracked".equals(pat)) {
            // mostly floor, with scattered variant patches
            if (random.nextInt(5) == 0) return Blocks.field_196700_dk;
            if (random.nextInt(6) == 0) return Blocks.field_196698_dj;
            if (random.nextInt(8) == 0) return accent;
            return floor;
        }
        if ("bones".equals(pat)) {
            // base floor with scattered bone speckles
            return random.nextInt(9) == 0 ? Blocks.field_189880_di : floor;
        }
        // default: plain floor with accent tiles on every 7th diagonal
        return ((x + z) % 7 == 0) ? accent : floor;
    }

    /** A varied wall block: usually the base, sometimes a variant block or the accent. */
    private static Block varyWall(Block wall, Block accent, Random random) {
        // Each of the three variants comes up 1 roll in 12 (about 8%); the other 9 rolls keep the
        // base wall (75%).
        int roll = random.nextInt(12);
        if (roll == 0) return Blocks.field_196700_dk;
        if (roll == 1) return Blocks.field_150341_Y;
        if (roll == 2) return accent;
        return wall;
    }

    // --------------------------------------------------------------- decoration

    private static void decorate(ServerWorld world, BlockPos origin, RoomDefinition room, Random random) {
        Block light = RoomDefinition.Palette.block(room.palette.light, Blocks.field_180398_cJ);
        Block pillar = RoomDefinition.Palette.block(room.palette.pillar, Blocks.field_196657_h);
        RoomDefinition.Features f = room.features;

        // --- lighting (explicit props) -------------------------------------------------
        if (f.torches) {
            // Lights run along z = 1 and z = sizeZ - 2 every 4 cells from x = 2. placeWallLight
            // drops any that fall on a wall or outside the shape.
            for (int x = 2; x < room.sizeX - 2; x += 4) {
                placeWallLight(world, origin, room, x, 1, light);
                placeWallLight(world, origin, room, x, room.sizeZ - 2, light);
            }
        }
        if (f.hangingLights) {
            // The grid is every 4 cells starting 3 in. Lights hang one below the ceiling, only
            // into open floor columns.
            for (int x = 3; x < room.sizeX - 3; x += 4) {
                for (int z = 3; z < room.sizeZ - 3; z += 4) {
                    if (!walkable(room, x, z)) continue;
                    placeHanging(world, origin.func_177982_a(x, room.sizeY - 2, z), light);
                }
            }
        }

        // --- structural ----------------------------------------------------------------
        if (f.pillars) {
            // With inset 5 the corner test in tryPillar passes, but a column within one cell of a
            // centre line is dropped. In a 15-wide room the centre is 7 and pillars land at 5 and
            // 9. At 14 wide the far one lands on 8, next to the centre, and is skipped.
            int inset = 5;
            tryPillar(world, origin, room, inset, inset, pillar);
            tryPillar(world, origin, room, room.sizeX - 1 - inset, inset, pillar);
            tryPillar(world, origin, room, inset, room.sizeZ - 1 - inset, pillar);
            tryPillar(world, origin, room, room.sizeX - 1 - inset, room.sizeZ - 1 - inset, pillar);
        }
        if (f.windows) {
            // glass slits punched into the outer walls at the axis mids
            int mx = room.sizeX / 2, mz = room.sizeZ / 2;
            // Slits fill y = 2 and 3, kept below the ceiling. sizeY 4 gives only y = 2, and sizeY
            // 3 or less gives none.
            for (int y = 2; y <= Math.min(3, room.sizeY - 2); y++) {
                // Each slit needs a wall cell at the edge midpoint, so shapes without one there
                // get no glass.
                if (wallCell(room, mx, 0)) put(world, origin.func_177982_a(mx, y, 0), Blocks.field_150359_w.func_176223_P(), 2);
                if (wallCell(room, mx, room.sizeZ - 1)) put(world, origin.func_177982_a(mx, y, room.sizeZ - 1), Blocks.field_150359_w.func_176223_P(), 2);
                if (wallCell(room, 0, mz)) put(world, origin.func_177982_a(0, y, mz), Blocks.field_150359_w.func_176223_P(), 2);
                if (wallCell(room, room.sizeX - 1, mz)) put(world, origin.func_177982_a(room.sizeX - 1, y, mz), Blocks.field_150359_w.func_176223_P(), 2);
            }
        }
        if (f.lavaMoat || f.waterMoat) {
            // Lava wins when both moats are set.
            Block fluid = f.lavaMoat ? Blocks.field_150353_l : Blocks.field_150355_j;
            for (int x = 0; x < room.sizeX; x++) {
                for (int z = 0; z < room.sizeZ; z++) {
                    if (!walkable(room, x, z)) continue;
                    if (doorLane(room, x, z)) continue;
                    // Cells within 2 of either centre line stay dry. This 5-wide cross covers the
                    // 3-wide door lanes with a margin.
                    if (Math.abs(x - room.sizeX / 2) <= 2 || Math.abs(z - room.sizeZ / 2) <= 2) continue;
                    // Only open floor touching a wall cell gets fluid, so the moat is a one-cell
                    // band just inside the walls, replacing the floor at y = 0.
                    if (wallCell(room, x - 1, z) || wallCell(room, x + 1, z)
                            || wallCell(room, x, z - 1) || wallCell(room, x, z + 1)) {
                        put(world, origin.func_177982_a(x, 0, z), fluid.func_176223_P(), 2);
                    }
                }
            }
        }

        // --- props ---------------------------------------------------------------------
        if (f.carpet) {
            for (int x = 2; x < room.sizeX - 2; x++) {
                for (int z = 2; z < room.sizeZ - 2; z++) {
                    // with bookshelves, only the door lanes get carpet
                    if (!walkable(room, x, z)) continue;
                    if (f.bookshelves && !doorLane(room, x, z)) continue;
                    setIfAir(world, origin.func_177982_a(x, 1, z), Blocks.field_196751_fV);
                }
            }
        }
        // Fountain and altar both use the centre; the altar takes it when both are set.
        if (f.fountain && !f.altar) {
            BlockPos mid = origin.func_177982_a(room.sizeX / 2, 1, room.sizeZ / 2);
            if (walkable(room, room.sizeX / 2, room.sizeZ / 2)) {
                put(world, mid, Blocks.field_150355_j.func_176223_P(), 2);                      // source
                put(world, mid.func_177977_b(), Blocks.field_180397_cI.func_176223_P(), 2);     // basin
            }
        }
        if (f.altar) {
            BlockPos mid = origin.func_177982_a(room.sizeX / 2, 1, room.sizeZ / 2);
            // centre not walkable (a ring): one step past the spawn point, not on it
            if (!walkable(room, room.sizeX / 2, room.sizeZ / 2)) mid = spawnPoint(origin, room).func_177968_d();
            put(world, mid, Blocks.field_150381_bn.func_176223_P(), 2);
            if (walkable(room, room.sizeX / 2, room.sizeZ / 2 - 1)) {
                put(world, mid.func_177978_c(), Blocks.field_235367_mf_.func_176223_P(), 2);
            }
            if (walkable(room, room.sizeX / 2, room.sizeZ / 2 + 1)) {
                put(world, mid.func_177968_d(), Blocks.field_235367_mf_.func_176223_P(), 2);
            }
        }

        // --- vanilla-fidelity extras ---------------------------------------------------
        if (f.braziers) {
            // Braziers sit 4 cells in from each edge; sizeX - 5 is index 4 counted from the far
            // side.
            placeBrazier(world, origin, room, 4, 4);
            placeBrazier(world, origin, room, room.sizeX - 5, 4);
            placeBrazier(world, origin, room, 4, room.sizeZ - 5);
            placeBrazier(world, origin, room, room.sizeX - 5, room.sizeZ - 5);
        }
        if (f.bookshelves) {
            decorateLibrary(world, origin, room);
        }
        if (f.vines) {
            for (int x = 1; x < room.sizeX - 1; x++) {
                // Vines may go at any height between floor and ceiling, one cell in from the box
                // edge.
                for (int y = 1; y < room.sizeY - 1; y++) {
                    for (int z = 1; z < room.sizeZ - 1; z++) {
                        if (!walkable(room, x, z)) continue;
                        // The roll is made for every open floor cell at every height before the
                        // wall test. The number of draws therefore does not depend on where the
                        // walls are.
                        if (random.nextInt(7) != 0) continue;
                        BlockState vine = vineAgainstWall(room, x, z);
                        if (vine != null) setIfAirState(world, origin.func_177982_a(x, y, z), vine);
                    }
                }
            }
        }
        if (f.cobwebs) {
            for (int x = 1; x < room.sizeX - 1; x++) {
                for (int z = 1; z < room.sizeZ - 1; z++) {
                    // inside() includes wall cells, but setIfAir leaves their solid blocks alone,
                    // so ceiling webs only land in open air.
                    if (!inside(room, x, z)) continue;
                    if (random.nextInt(8) == 0) {
                        setIfAir(world, origin.func_177982_a(x, room.sizeY - 2, z), Blocks.field_196553_aF);
                    }
                    if (walkable(room, x, z) && !doorLane(room, x, z)
                            && random.nextInt(18) == 0) {
                        setIfAir(world, origin.func_177982_a(x, 1, z), Blocks.field_196553_aF);
                    }
                }
            }
        }
        if (f.skulls) {
            // There are six tries with no retry. A miss on a wall, a door lane or an occupied cell
            // just means fewer skulls.
            for (int i = 0; i < 6; i++) {
                // Math.max(1, …) keeps nextInt's bound positive in tiny rooms, where nextInt would
                // throw. x falls in 1 to sizeX - 2.
                int x = 1 + random.nextInt(Math.max(1, room.sizeX - 2));
                int z = 1 + random.nextInt(Math.max(1, room.sizeZ - 2));
                if (!walkable(room, x, z) || doorLane(room, x, z)) continue;
                Block skull = random.nextBoolean() ? Blocks.field_196703_eM : Blocks.field_196705_eO;
                setIfAir(world, origin.func_177982_a(x, 1, z), skull);
            }
        }
        if (f.bones) {
            for (int i = 0; i < 5; i++) {
                // There are five tries, with x and z falling in 2 to size - 3.
                int x = 2 + random.nextInt(Math.max(1, room.sizeX - 4));
                int z = 2 + random.nextInt(Math.max(1, room.sizeZ - 4));
                if (!walkable(room, x, z) || doorLane(room, x, z)) continue;
                setIfAir(world, origin.func_177982_a(x, 1, z), Blocks.field_189880_di);
            }
        }
        if (f.cages) {
            // Cages are 3 × 3 from the given corner, so the far ones at sizeX - 5 span sizeX - 5
            // to sizeX - 3. That leaves two cells to the edge, matching the near ones at 2.
            placeCage(world, origin, room, 2, 2);
            placeCage(world, origin, room, room.sizeX - 5, 2);
            placeCage(world, origin, room, 2, room.sizeZ - 5);
            placeCage(world, origin, room, room.sizeX - 5, room.sizeZ - 5);
        }

        // Chests go last because solidStand reads the world as it stands now. A moat floor or a
        // bookshelf, brazier, pillar or lectern in the chest or head cell rules a spot out. Carpet
        // and cobwebs left by earlier steps are allowed, and the chest replaces them.
        placeChests(world, origin, room, random);
    }

    /** Interior cell that is open floor (inside, not a wall). */
    private static boolean walkable(RoomDefinition room, int x, int z) {
        return inside(room, x, z) && !wallCell(room, x, z);
    }
    /** Cell on the room's cross lanes kept clear for doorways / centre path. */
    private static boolean doorLane(RoomDefinition room, int x, int z) {
        // Lanes are 3 wide about the integer centre: sizeX 10 gives cx = 5 and a lane at x = 4 to
        // 6.
        int cx = room.sizeX / 2, cz = room.sizeZ / 2;
        return Math.abs(x - cx) <= 1 || Math.abs(z - cz) <= 1;
    }

    /** Library dressing: bookshelves along the walls, a reading area in the heart. */
    private static void decorateLibrary(ServerWorld world, BlockPos origin, RoomDefinition room) {
        int cx = room.sizeX / 2, cz = room.sizeZ / 2;
        // bookshelves two high on the walkable cells next to the walls, off the door lanes
        for (int x = 1; x < room.sizeX - 1; x++) {
            for (int z = 1; z < room.sizeZ - 1; z++) {
                if (!walkable(room, x, z) || doorLane(room, x, z)) continue;
                boolean againstWall = wallCell(room, x - 1, z) || wallCell(room, x + 1, z)
                        || wallCell(room, x, z - 1) || wallCell(room, x, z + 1);
                if (againstWall) {
                    put(world, origin.func_177982_a(x, 1, z), Blocks.field_150342_X.func_176223_P(), 2);
                    put(world, origin.func_177982_a(x, 2, z), Blocks.field_150342_X.func_176223_P(), 2);
                }
            }
        }
        // a couple of lecterns + tables in the heart
        placeLectern(world, origin, room, cx - 3, cz - 2);
        placeLectern(world, origin, room, cx + 3, cz + 2);
        placeReadingTable(world, origin, room, cx - 3, cz + 3);
        placeReadingTable(world, origin, room, cx + 3, cz - 3);
    }

    private static void placeLectern(ServerWorld world, BlockPos origin, RoomDefinition room, int x, int z) {
        // Lecterns and tables skip cells that are not open floor or lie on a door lane, so small
        // rooms may lose some or all of them.
        if (!walkable(room, x, z) || doorLane(room, x, z)) return;
        put(world, origin.func_177982_a(x, 1, z), Blocks.field_222428_lQ.func_176223_P(), 2);
    }

    /** A two-cell run of table blocks as a reading/work table. */
    private static void placeReadingTable(ServerWorld world, BlockPos origin, RoomDefinition room, int x, int z) {
        if (!walkable(room, x, z) || doorLane(room, x, z)) return;
        put(world, origin.func_177982_a(x, 1, z), Blocks.field_196622_bq.func_176223_P(), 2);
        // The second cell is added only if it too is open floor off the lanes; otherwise the table
        // is one block long.
        if (walkable(room, x + 1, z) && !doorLane(room, x + 1, z)) {
            put(world, origin.func_177982_a(x + 1, 1, z), Blocks.field_196622_bq.func_176223_P(), 2);
        }
    }

    /** A pillar column only on a walkable cell off the door lanes, at least 5 cells from every edge. */
    private static void tryPillar(ServerWorld world, BlockPos origin, RoomDefinition room, int x, int z, Block pillar) {
        if (!walkable(room, x, z) || doorLane(room, x, z)) return;
        // Together with the inset of 5 used by decorate, this means no pillar stands in the outer
        // five rows on any side.
        if (x <= 4 || z <= 4 || x >= room.sizeX - 5 || z >= room.sizeZ - 5) return;
        pillarCol(world, origin.func_177982_a(x, 1, z), room.sizeY - 2, pillar);
    }

    /** A light two blocks above the floor on a walkable cell, placed like a hanging light. */
    private static void placeWallLight(ServerWorld world, BlockPos origin, RoomDefinition room, int x, int z, Block light) {
        if (!walkable(room, x, z)) return;
        placeHanging(world, origin.func_177982_a(x, 2, z), light);
    }

    private static void placeHanging(ServerWorld world, BlockPos pos, Block light) {
        BlockState state = light.func_176223_P();
        // The property is set only when the light's default state has it; other lights are placed
        // plain.
        if (state.func_235901_b_(BlockStateProperties.field_222514_j)) state = state.func_206870_a(BlockStateProperties.field_222514_j, Boolean.TRUE);
        // A light goes only into air, so a block already at the spot wins.
        if (world.func_180495_p(pos).func_196958_f()) put(world, pos, state, 2);
    }

    /** A brazier: a base block with a second block on top. */
    private static void placeBrazier(ServerWorld world, BlockPos origin, RoomDefinition room, int x, int z) {
        if (!walkable(room, x, z)) return;
        put(world, origin.func_177982_a(x, 1, z), Blocks.field_150424_aL.func_176223_P(), 2);
        put(world, origin.func_177982_a(x, 2, z), Blocks.field_235367_mf_.func_176223_P(), 2);
    }

    /** A small square iron-bar cage with a skull at its centre. */
    private static void placeCage(ServerWorld world, BlockPos origin, RoomDefinition room, int x0, int z0) {
        // The whole cage is skipped unless its centre is open floor.
        if (!walkable(room, x0 + 1, z0 + 1)) return;
        for (int x = 0; x < 3; x++) {
            for (int z = 0; z < 3; z++) {
                boolean edge = x == 0 || z == 0 || x == 2 || z == 2;
                // Bars go two high on every edge cell inside the footprint, wall cells included,
                // overwriting what is there.
                if (edge && (walkable(room, x0 + x, z0 + z) || inside(room, x0 + x, z0 + z))) {
                    put(world, origin.func_177982_a(x0 + x, 1, z0 + z), Blocks.field_150411_aY.func_176223_P(), 2);
                    put(world, origin.func_177982_a(x0 + x, 2, z0 + z), Blocks.field_150411_aY.func_176223_P(), 2);
                }
            }
        }
        setIfAir(world, origin.func_177982_a(x0 + 1, 1, z0 + 1), Blocks.field_196703_eM);
    }

    /** A vine state attached to every adjacent wall face, or null if no wall is adjacent. */
    private static BlockState vineAgainstWall(RoomDefinition room, int x, int z) {
        boolean west = wallCell(room, x - 1, z), east = wallCell(room, x + 1, z);
        boolean north = wallCell(room, x, z - 1), south = wallCell(room, x, z + 1);
        if (!west && !east && !north && !south) return null;
        BlockState v = Blocks.field_150395_bd.func_176223_P();
        // Each adjacent wall cell adds one face, so a corner cell gets two.
        if (west) v = v.func_206870_a(VineBlock.field_176280_O, Boolean.TRUE);
        if (east) v = v.func_206870_a(VineBlock.field_176278_M, Boolean.TRUE);
        if (north) v = v.func_206870_a(VineBlock.field_176273_b, Boolean.TRUE);
        if (south) v = v.func_206870_a(VineBlock.field_176279_N, Boolean.TRUE);
        return v;
    }

    /** Stamp up to {@link RoomDefinition.Features#chestCount} loot chests on the spots from
     *  {@link #chestSpots}. Each chest binds ONE of the definition's loot tables (round-robin). */
    private static void placeChests(ServerWorld world, BlockPos origin, RoomDefinition room, Random random) {
        int count = room.features.chestCount;
        // A count of zero or less places nothing.
        if (count <= 0) return;
        List<BlockPos> spots = chestSpots(world, origin, room);
        // There are at most four spots, one per diagonal, so a higher count is capped by the spots
        // found. Loot still follows i: 3 chests and 2 tables bind tables 0, 1, 0.
        for (int i = 0; i < count; i++) {
            BlockPos at = i < spots.size() ? spots.get(i) : null;
            if (at == null) continue;     // no spot left
            put(world, at, Blocks.field_150486_ae.func_176223_P(), 2);
            TileEntity te = world.func_175625_s(at);
            // A table is bound only when the block at the spot is a loot container and the
            // definition lists at least one table.
            if (te instanceof LockableLootTileEntity && !room.lootTables.isEmpty()) {
                ResourceLocation table = room.lootTables.get(i % room.lootTables.size());
                ((LockableLootTileEntity) te).func_189404_a(table, random.nextLong());
            }
        }
    }

    /** Loot-chest cells for a room, at most one per diagonal. Each diagonal is walked from the
     *  centre to its last walkable cell, then stepped back toward the centre (at most 4 steps) to
     *  the first cell that is off the door lanes, outside the altar spot and has solid standing room. */
    private static List<BlockPos> chestSpots(ServerWorld world, BlockPos origin, RoomDefinition room) {
        int cx = room.sizeX / 2, cz = room.sizeZ / 2;
        int[][] dirs = {{-1, -1}, {1, -1}, {-1, 1}, {1, 1}};
        List<BlockPos> out = new ArrayList<>();
        // a diagonal with no clear cell just yields nothing
        for (int d = 0; d < dirs.length; d++) {
            // walk the diagonal outward and track the last walkable cell
            int lastX = cx, lastZ = cz;
            // The walk stops at the first cell that is not open floor. The max(sizeX, sizeZ) bound
            // only caps the steps.
            for (int s = 1; s < Math.max(room.sizeX, room.sizeZ); s++) {
                int x = cx + dirs[d][0] * s, z = cz + dirs[d][1] * s;
                if (!walkable(room, x, z)) break;                 // past the wall — stop this diagonal
                // Tracking starts at the centre, so a diagonal with no open step starts its
                // back-walk from the centre.
                lastX = x; lastZ = z;
            }
            int x = lastX, z = lastZ;
            // step back toward the centre, never onto a non-walkable cell
            for (int back = 0; back < 4; back++) {
                if (doorLane(room, x, z)) {
                    x -= dirs[d][0]; z -= dirs[d][1];
                    if (!walkable(room, x, z)) break;
                    continue;
                }
                // The altar-spot test keeps chests out of the centre 3 × 3 in every room, altar or
                // not.
                if (solidStand(world, origin, room, x, z) && !isAltarSpot(room, x, z)) {
                    out.add(origin.func_177982_a(x, 1, z));
                    break;                                       // this diagonal is settled
                }
                x -= dirs[d][0]; z -= dirs[d][1];                // step back toward centre
                if (!walkable(room, x, z)) break;
            }
        }
        return out;
    }

    /** True if {@code (x,z)} is within the 3×3 around the room's centre. */
    private static boolean isAltarSpot(RoomDefinition room, int x, int z) {
        int cx = room.sizeX / 2, cz = room.sizeZ / 2;
        return Math.abs(x - cx) <= 1 && Math.abs(z - cz) <= 1;   // 3×3 around the centre
    }

    /** Floor a chest can actually STAND on: a walkable cell whose floor is not lava, water or air,
     *  whose chest cell is air, a cobweb or carpet, and whose cell above that is air. */
    private static boolean solidStand(ServerWorld world, BlockPos origin, RoomDefinition room, int x, int z) {
        if (!walkable(room, x, z)) return false;
        Block floor = world.func_180495_p(origin.func_177982_a(x, 0, z)).func_177230_c();
        // solid ground under it: no fluid or air
        if (floor == Blocks.field_150353_l || floor == Blocks.field_150355_j || floor == Blocks.field_150350_a || floor == Blocks.field_201941_jj) return false;
        // the chest cell may only hold air or a cobweb/carpet that the chest replaces
        Block stand = world.func_180495_p(origin.func_177982_a(x, 1, z)).func_177230_c();
        if (!(stand == Blocks.field_150350_a || stand == Blocks.field_201941_jj
                || stand == Blocks.field_196553_aF || stand == Blocks.field_196751_fV)) return false;
        Block head = world.func_180495_p(origin.func_177982_a(x, 2, z)).func_177230_c();
        return head == Blocks.field_150350_a || head == Blocks.field_201941_jj;
    }

    /** A random walkable cell one above the floor, or the spawn point after 24 misses. */
    private static BlockPos randomWalkable(BlockPos origin, RoomDefinition room, Random random) {
        for (int i = 0; i < 24; i++) {
            // There are at most 24 attempts, each drawing two values, before falling back to the
            // spawn point.
            int x = 2 + random.nextInt(Math.max(1, room.sizeX - 4));
            int z = 2 + random.nextInt(Math.max(1, room.sizeZ - 4));
            if (walkable(room, x, z)) return origin.func_177982_a(x, 1, z);
        }
        return spawnPoint(origin, room);
    }

    /** Vertical column of {@code pillar} from the floor up (clipped to the footprint). */
    private static void pillarCol(ServerWorld world, BlockPos base, int height, Block pillar) {
        // A height of sizeY - 2 starting at y = 1 reaches the row just under the ceiling: sizeY 6
        // fills y = 1 to 4.
        for (int i = 0; i < height; i++) put(world, base.func_177981_b(i), pillar.func_176223_P(), 2);
    }

    private static void setIfAir(ServerWorld world, BlockPos pos, Block block) {
        if (world.func_180495_p(pos).func_196958_f()) put(world, pos, block.func_176223_P(), 2);
    }

    private static void setIfAirState(ServerWorld world, BlockPos pos, BlockState state) {
        if (world.func_180495_p(pos).func_196958_f()) put(world, pos, state, 2);
    }

    // ---------------------------------------------------------------- structure

    /**
     * Place a room from a structure source if one is available. The sources are tried in order: an
     * embedded {@link RoomDefinition#snbt SNBT} string; a {@link RoomDefinition#snbtFile} SNBT file;
     * or the {@link RoomDefinition#structure} id, looked up in the world's structure manager, then
     * read as a raw NBT or SNBT resource. Returns true if a template was found and placed.
     */
    private static boolean placeStructure(ServerWorld world, BlockPos origin, RoomDefinition room, Random random) {
        Template template = null;

        // 1) embedded SNBT
        if (room.snbt != null && !room.snbt.isEmpty()) {
            template = StructureNbt.toTemplate(StructureNbt.parseSnbt(room.snbt));
        }
        // 2) standalone SNBT file
        if (template == null && room.snbtFile != null && world.func_73046_m() != null) {
            String text = StructureNbt.readSnbt(StructureNbt.managerOf(world.func_73046_m()), room.snbtFile);
            template = StructureNbt.toTemplate(StructureNbt.parseSnbt(text));
        }
        // 3) structure id (structure manager, then a raw resource fallback)
        if (template == null && room.structure != null) {
            // The structure manager is asked first. Only if it returns null are the raw NBT and
            // then the SNBT resource tried under the same id.
            template = world.func_184163_y().func_200219_b(room.structure);
            if (template == null && world.func_73046_m() != null) {
                IResourceManager mgr = StructureNbt.managerOf(world.func_73046_m());
                template = StructureNbt.toTemplate(StructureNbt.readNbt(mgr, room.structure));
                if (template == null) {
                    String text = StructureNbt.readSnbt(mgr, room.structure);
                    template = StructureNbt.toTemplate(StructureNbt.parseSnbt(text));
                }
            }
        }
        if (template == null) return false;

        // With no mirror and no rotation, the template keeps its own orientation and is anchored
        // at origin.
        PlacementSettings settings = new PlacementSettings()
                .func_186214_a(Mirror.NONE)
                .func_186220_a(Rotation.NONE)
                .func_186222_a(false); // keep the structure's entities
        template.func_237152_b_(world, origin, settings, random);
        return true;
    }

    /** Air block state. */
    public static BlockState air() { return Blocks.field_150350_a.func_176223_P(); }
}
