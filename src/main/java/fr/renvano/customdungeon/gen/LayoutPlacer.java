package fr.renvano.customdungeon.gen;

import fr.renvano.customdungeon.data.DungeonRegistry;
import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.data.def.RoomDefinition;
import fr.renvano.customdungeon.runtime.RoomRuntime;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

public final class LayoutPlacer {
    private LayoutPlacer() {}

    public static Result place(ServerWorld world, DungeonDefinition def, BlockPos origin) { return place(world, def, origin, false); }

    /**
     * Re-entrancy guard: a placement started on this thread while another one is
     * still running returns an empty result instead of building again.
     */
    private static final ThreadLocal<Boolean> BUSY = new ThreadLocal<>();

    /**
     * @param worldgen true when placing from terrain generation; the pre-clear,
     * drop vacuum are skipped and the entrance is carved instead.
     */
    public static Result place(ServerWorld world, DungeonDefinition def, BlockPos origin, boolean worldgen) {
        // The nested result has no rooms and spawns at origin, so callers get a usable Result
        // without a second build.
        if (Boolean.TRUE.equals(BUSY.get())) {
            // Nested placement during a build: return an empty rooms list at the origin.
            return new Result(new ArrayList<>(), origin);
        }
        BUSY.set(Boolean.TRUE);
        try {
            return placeInner(world, def, origin, worldgen);
        } finally {
            // Cleared in finally, so an exception in a build does not leave this thread marked
            // busy.
            BUSY.remove();
        }
    }

    private static Result placeInner(ServerWorld world, DungeonDefinition def, BlockPos origin, boolean worldgen) {
        DungeonDefinition.Layout layout = def.layout;
        Map<String, int[]> shapeCells = parseShape(layout);

        int cellX = layout.cellX;
        int cellZ = layout.cellZ;
        int maxW = 12, maxD = 12;
        Map<String, RoomDefinition> resolved = new LinkedHashMap<>();
        for (DungeonDefinition.LayoutRoom lr : layout.rooms) {
            RoomDefinition r = DungeonRegistry.resolveRoom(def, lr);
            resolved.put(lr.id, r);
            maxW = Math.max(maxW, r.sizeX);
            maxD = Math.max(maxD, r.sizeZ);
        }
        // An unset cell size is taken from the largest room plus gap. Widths start from 12: rooms
        // of sizeX 9 and 15 with gap 4 give cellX 19.
        if (cellX <= 0) cellX = maxW + layout.gap;
        if (cellZ <= 0) cellZ = maxD + layout.gap;

        int autoX = 0;
        // Lay rooms out from their real footprints first, then clear once over the
        // union of all room boxes.
        Map<String, BlockPos> shapeOrigins = shapeOrigins(origin, layout, shapeCells, resolved);
        List<Pending> pending = new ArrayList<>();
        for (DungeonDefinition.LayoutRoom lr : layout.rooms) {
            RoomDefinition room = resolved.get(lr.id);
            BlockPos pos = shapeOrigins.get(lr.id);
            if (pos == null) pos = resolveOrigin(origin, layout, lr, room, shapeCells, cellX, cellZ, autoX, maxW, maxD);
            pending.add(new Pending(lr, room, pos.func_185334_h()));
            // Rooms whose position came from an offset, a shape cell or a grid layout do not
            // advance the running X.
            if (!lr.hasOffset() && shapeCells.get(lr.id) == null
                    && !"grid".equals(layout.type) && !"shape".equals(layout.type)) {
                // Structure rooms are packed flush, other rooms leave layout.gap. Example: a plain
                // room of sizeX 10 with gap 3 moves the next room 13 along.
                autoX += room.isStructure() ? room.sizeX : room.sizeX + layout.gap;
            }
        }
        // Clear the padded build volume before building (skipped during worldgen).
        if (!pending.isEmpty()) {
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
            for (int i = 0; i < pending.size(); i++) {
                Pending p = pending.get(i);
                minX = Math.min(minX, p.origin.func_177958_n() - 1);
                // Example: a room at y 64 with sizeY 6 clears y 62 through 71.
                minY = Math.min(minY, p.origin.func_177956_o() - 2); // floor depth
                minZ = Math.min(minZ, p.origin.func_177952_p() - 1);
                maxX = Math.max(maxX, p.origin.func_177958_n() + p.room.sizeX + 1);
                maxY = Math.max(maxY, p.origin.func_177956_o() + p.room.sizeY + 1);
                maxZ = Math.max(maxZ, p.origin.func_177952_p() + p.room.sizeZ + 1);
            }
            if (!worldgen) {
                // Padding of at least 8 is applied in X and Z only; Y keeps just the floor and
                // ceiling margins.
                int pad = Math.max(8, def.instance.padding);
                RoomBuilder.clearBox(world, minX - pad, minY, minZ - pad, maxX + pad, maxY, maxZ + pad);
            }
        }

        List<Placed> placed = new ArrayList<>();
        for (int i = 0; i < pending.size(); i++) {
            Pending p = pending.get(i);
            // Only rooms inside the current generation clip are built; the others get
            // a deterministic spawn without any world access.
            boolean inClip = GenClip.intersects(p.origin.func_177958_n(), p.origin.func_177956_o(), p.origin.func_177952_p(),
                    p.origin.func_177958_n() + p.room.sizeX - 1, p.origin.func_177956_o() + p.room.sizeY - 1, p.origin.func_177952_p() + p.room.sizeZ - 1);
            BlockPos spawn;
            if (inClip) {
                spawn = RoomBuilder.build(world, p.origin, p.room, world.field_73012_v);
                // Structure rooms get no bedrock floor.
                if (!p.room.isStructure()) RoomBuilder.bedrockUnder(world, p.origin, p.room.sizeX, p.room.sizeZ);
            } else {
                // Integer halves put the spawn at the centre rounded down: sizeX 9 gives x + 4.
                spawn = p.origin.func_177982_a(p.room.sizeX / 2, 1, p.room.sizeZ / 2); // deterministic, no world reads
            }
            List<ResourceLocation> encounters = new ArrayList<>();
            // Layout-room encounters come first and are resolved relative to the dungeon id; the
            // room definition's own follow.
            for (String enc : p.lr.encounters) encounters.add(DungeonRegistry.relative(def.id, enc));
            encounters.addAll(p.room.encounters);
            RoomRuntime runtime = new RoomRuntime(p.lr.id, p.room, p.origin, spawn, p.lr.next, encounters);
            placed.add(new Placed(p.lr, runtime));
        }

        Block floor = block(layout.corridorFloor, Blocks.field_196696_di);
        Block wall = block(layout.corridorWall, Blocks.field_196696_di);
        Block ceil = block(layout.corridorCeiling, Blocks.field_196696_di);
        Set<String> linked = new HashSet<>();
        // Corridors follow the declared `next` links and the shape links; if nothing
        // got linked, rooms are chained in declaration order (except "single" layouts).
        for (Placed p : placed) for (String n : p.lr.next) {
            Placed q = find(placed, n);
            if (q != null) connect(world, p.runtime, q.runtime, layout, floor, wall, ceil, linked);
        }
        addShapeLinks(layout, placed, shapeCells, world, floor, wall, ceil, linked);
        // The fallback chain runs only when no declared or shape link was recorded, including
        // links whose corridors were skipped by the clip.
        if (linked.isEmpty() && placed.size() > 1 && !"single".equals(layout.type)) {
            for (int i = 0; i < placed.size() - 1; i++) {
                connect(world, placed.get(i).runtime, placed.get(i + 1).runtime, layout, floor, wall, ceil, linked);
            }
        }

        // This default survives only when no room was placed.
        BlockPos spawn = origin.func_177982_a(2, 1, 2);
        Placed start = find(placed, layout.startRoom);
        if (start != null) spawn = start.runtime.spawn;
        else if (!placed.isEmpty()) spawn = placed.get(0).runtime.spawn;

        List<RoomRuntime> rooms = new ArrayList<>();
        for (Placed p : placed) rooms.add(p.runtime);

        if (!rooms.isEmpty()) {
            // Union bbox of all rooms, searched (padded) for loose item drops.
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
            for (RoomRuntime room : rooms) {
                minX = Math.min(minX, room.origin.func_177958_n());
                minY = Math.min(minY, room.origin.func_177956_o());
                minZ = Math.min(minZ, room.origin.func_177952_p());
                maxX = Math.max(maxX, room.origin.func_177958_n() + room.sizeX);
                maxY = Math.max(maxY, room.origin.func_177956_o() + room.sizeY);
                maxZ = Math.max(maxZ, room.origin.func_177952_p() + room.sizeZ);
            }
            if (!worldgen) {
                int padLow = Math.max(8, def.instance.padding);
                // The search reaches 2 below the lowest room and padLow above the highest.
                RoomBuilder.vacuumDrops(world, new AxisAlignedBB(minX - padLow, minY - 2, minZ - padLow, maxX + padLow, maxY + padLow, maxZ + padLow));
            }
        }

        // During worldgen, carve the entrance into the start room.
        if (worldgen) openEntrance(world, def, rooms);

        return new Result(rooms, spawn);
    }

    /**
     * Geometry-only layout: resolves rooms and room origins with no world builds
     * and no clears. Each room's spawn is its centre one block above the origin.
     */
    public static Result layoutRooms(DungeonDefinition def, BlockPos origin) {
        DungeonDefinition.Layout layout = def.layout;
        Map<String, int[]> shapeCells = parseShape(layout);

        int cellX = layout.cellX;
        int cellZ = layout.cellZ;
        int maxW = 12, maxD = 12;
        Map<String, RoomDefinition> resolved = new LinkedHashMap<>();
        for (DungeonDefinition.LayoutRoom lr : layout.rooms) {
            RoomDefinition r = DungeonRegistry.resolveRoom(def, lr);
            resolved.put(lr.id, r);
            maxW = Math.max(maxW, r.sizeX);
            maxD = Math.max(maxD, r.sizeZ);
        }
        if (cellX <= 0) cellX = maxW + layout.gap;
        if (cellZ <= 0) cellZ = maxD + layout.gap;

        int autoX = 0;
        List<RoomRuntime> rooms = new ArrayList<>();
        BlockPos spawn = origin.func_177982_a(2, 1, 2);
        Map<String, BlockPos> shapeOrigins = shapeOrigins(origin, layout, shapeCells, resolved);
        for (DungeonDefinition.LayoutRoom lr : layout.rooms) {
            RoomDefinition room = resolved.get(lr.id);
            BlockPos pos = shapeOrigins.get(lr.id);
            if (pos == null) pos = resolveOrigin(origin, layout, lr, room, shapeCells, cellX, cellZ, autoX, maxW, maxD);
            if (!lr.hasOffset() && shapeCells.get(lr.id) == null
                    && !"grid".equals(layout.type) && !"shape".equals(layout.type)) {
                // The running X is advanced by the same rule as in placeInner, so both give
                // identical origins.
                autoX += room.isStructure() ? room.sizeX : room.sizeX + layout.gap;
            }
            List<ResourceLocation> encounters = new ArrayList<>();
            for (String enc : lr.encounters) encounters.add(DungeonRegistry.relative(def.id, enc));
            encounters.addAll(room.encounters);
            // Deterministic interior spawn: room centre, one block above the origin.
            BlockPos roomSpawn = pos.func_177982_a(room.sizeX / 2, 1, room.sizeZ / 2);
            rooms.add(new RoomRuntime(lr.id, room, pos.func_185334_h(), roomSpawn, lr.next, encounters));
            // If startRoom is set but matches no room, spawn stays at origin plus (2, 1, 2).
            if (lr.id.equals(layout.startRoom)) spawn = roomSpawn;
        }
        // The first room is used only when no start room is named at all.
        if (!rooms.isEmpty() && (layout.startRoom == null || layout.startRoom.isEmpty())) spawn = rooms.get(0).spawn;
        return new Result(rooms, spawn);
    }

    /**
     * Carves an entrance into the start room (or the first room if the start room
     * is not found) on the face chosen by {@link #entranceFace}. A null world or an
     * empty rooms list is a no-op.
     */
    public static void openEntrance(ServerWorld world, DungeonDefinition def, List<RoomRuntime> rooms) {
        if (world == null || rooms == null || rooms.isEmpty()) return;
        RoomRuntime start = null;
        for (int i = 0; i < rooms.size(); i++) {
            // A null startRoom never matches, so the first room is used.
            if (rooms.get(i).layoutId.equals(def.layout.startRoom)) { start = rooms.get(i); break; }
        }
        if (start == null) start = rooms.get(0);
        CorridorBuilder.carveEntrance(world, start, entranceFace(start, rooms));
    }

    /** Wall to open: the first of west, north, south, east with no sibling room in
     *  that direction; if every side has one, west. */
    private static Direction entranceFace(RoomRuntime start, List<RoomRuntime> rooms) {
        boolean east = false, west = false, south = false, north = false;
        int sx = start.origin.func_177958_n() + start.sizeX / 2, sz = start.origin.func_177952_p() + start.sizeZ / 2;
        for (int i = 0; i < rooms.size(); i++) {
            RoomRuntime r = rooms.get(i);
            if (r.layoutId.equals(start.layoutId)) continue;
            int dx = r.origin.func_177958_n() + r.sizeX / 2 - sx, dz = r.origin.func_177952_p() + r.sizeZ / 2 - sz;
            // Ties count as east or west, and a sibling with the same centre counts as west.
            if (Math.abs(dx) >= Math.abs(dz)) { if (dx > 0) east = true; else west = true; }
            else { if (dz > 0) south = true; else north = true; }
        }
        if (!west) return Direction.WEST;
        if (!north) return Direction.NORTH;
        if (!south) return Direction.SOUTH;
        if (!east) return Direction.EAST;
        return Direction.WEST;
    }

    /**
     * Size {x, y, z} of the union of the shape-placed rooms, with minimums of 8, 6
     * and 8: geometry only, no world access.
     */
    public static int[] footprint(DungeonDefinition def) {
        // With no shape rooms the result is {12, 8, 12}; rooms placed by offset, grid or line are
        // not counted.
        int minX = 0, minY = 0, minZ = 0, maxX = 12, maxY = 8, maxZ = 12;
        Map<String, RoomDefinition> resolved = new LinkedHashMap<>();
        for (DungeonDefinition.LayoutRoom lr : def.layout.rooms) resolved.put(lr.id, DungeonRegistry.resolveRoom(def, lr));
        // AABB of the shape-resolved origins, the same coordinates place() uses for shape rooms.
        Map<String, int[]> cells = parseShape(def.layout);
        // Origins are computed at the zero position, so only the size of the box matters here.
        Map<String, BlockPos> origins = shapeOrigins(BlockPos.field_177992_a, def.layout, cells, resolved);
        boolean any = false;
        for (Map.Entry<String, BlockPos> e : origins.entrySet()) {
            RoomDefinition room = resolved.get(e.getKey());
            if (room == null) continue;
            BlockPos p = e.getValue();
            if (!any) { minX = p.func_177958_n(); minY = p.func_177956_o(); minZ = p.func_177952_p();
                maxX = p.func_177958_n() + room.sizeX; maxY = p.func_177956_o() + room.sizeY; maxZ = p.func_177952_p() + room.sizeZ; any = true; continue; }
            minX = Math.min(minX, p.func_177958_n()); minY = Math.min(minY, p.func_177956_o()); minZ = Math.min(minZ, p.func_177952_p());
            maxX = Math.max(maxX, p.func_177958_n() + room.sizeX); maxY = Math.max(maxY, p.func_177956_o() + room.sizeY); maxZ = Math.max(maxZ, p.func_177952_p() + room.sizeZ);
        }
        return new int[]{Math.max(8, (maxX - minX)), Math.max(6, (maxY - minY)), Math.max(8, (maxZ - minZ))};
    }

    private static BlockPos resolveOrigin(BlockPos origin, DungeonDefinition.Layout layout, DungeonDefinition.LayoutRoom lr,
                                          RoomDefinition room, Map<String, int[]> shapeCells, int cellX, int cellZ, int autoX, int maxW, int maxD) {
        if (lr.hasOffset()) {
            // A missing axis in an offset defaults to 0; offsets take precedence over shape cells
            // and grid slots.
            int x = lr.x != null ? lr.x : 0;
            int y = lr.y != null ? lr.y : 0;
            int z = lr.z != null ? lr.z : 0;
            return origin.func_177982_a(x, y, z);
        }
        int[] cell = shapeCells.get(lr.id);
        if (cell != null) {
            // Rooms are centred in the widest cell: maxW 15 and sizeX 9 add 3, so with cellX 19
            // column 2 gives x 41.
            int ox = cell[0] * cellX + Math.max(0, (maxW - room.sizeX) / 2);
            int oz = cell[1] * cellZ + Math.max(0, (maxD - room.sizeZ) / 2);
            return origin.func_177982_a(ox, 0, oz);
        }
        // Any nonzero grid slot uses the grid even outside "grid" layouts. Slot 0,0 in other
        // layouts falls to the running X.
        if ("grid".equals(layout.type) || lr.gridX != 0 || lr.gridZ != 0) {
            int ox = lr.gridX * cellX + Math.max(0, (maxW - room.sizeX) / 2);
            int oz = lr.gridZ * cellZ + Math.max(0, (maxD - room.sizeZ) / 2);
            return origin.func_177982_a(ox, 0, oz);
        }
        // This is the line layout: rooms side by side along X at the origin's Y and Z.
        return origin.func_177982_a(autoX, 0, 0);
    }

    /**
     * Positions of the shape rooms: the adjacency graph from {@link #shapeLinks}
     * is walked outward from the start room, placing each neighbour against the
     * room it was reached from (above/below for floor changes, beside it for
     * column/row changes). Unlinked cells are lined up along X, stacked rooms are
     * aligned by {@link #alignStacks}, and the result is shifted so its minimum
     * corner sits at the origin.
     */
    private static Map<String, BlockPos> shapeOrigins(BlockPos origin, DungeonDefinition.Layout layout,
                                                      Map<String, int[]> cells, Map<String, RoomDefinition> rooms) {
        Map<String, BlockPos> origins = new LinkedHashMap<>();
        if (cells.isEmpty()) return origins;

        String start = layout.startRoom;
        // Without a usable start room, the seed is the first key of cells. That map is a HashMap,
        // so this is not necessarily the first declared room.
        if (start == null || !cells.containsKey(start)) start = cells.keySet().iterator().next();
        origins.put(start, origin);
        ArrayDeque<String> queue = new ArrayDeque<>();
        queue.add(start);
        List<String[]> links = shapeLinks(layout);
        while (!queue.isEmpty()) {
            String a = queue.poll();
            BlockPos ap = origins.get(a);
            RoomDefinition ar = rooms.get(a);
            int[] ca = cells.get(a);
            if (ap == null || ar == null || ca == null) continue;
            for (int i = 0; i < links.size(); i++) {
                String[] link = links.get(i);
                String b = null;
                if (a.equals(link[0])) b = link[1];
                else if (a.equals(link[1])) b = link[0];
                // Each room is placed once, from the first link that reaches it in breadth-first
                // order. Later links into a placed room never move it, so in a loop the last edge
                // is not honoured geometrically.
                if (b == null || origins.containsKey(b)) continue;
                RoomDefinition br = rooms.get(b);
                int[] cb = cells.get(b);
                if (br == null || cb == null) continue;
                int dc = cb[0] - ca[0], dr = cb[1] - ca[1], df = cb.length > 2 ? cb[2] - ca[2] : 0;
                int x, y, z;
                // Vertical wins ties. With df = 1, dc = 1, dr = 0, b is stacked above a, not
                // placed beside it.
                if (df != 0 && Math.abs(df) >= Math.abs(dc) && Math.abs(df) >= Math.abs(dr)) {
                    // vertical: stacked on/under the source room, XZ centered on it
                    int vGap = joinGap(ar, br, layout.floorGap);
                    x = ap.func_177958_n() + (ar.sizeX - br.sizeX) / 2;
                    // Going up, b sits vGap blocks above a's top. Example: a at y 64 with sizeY 6
                    // and vGap 2 puts b at y 72. Going down, b's top sits vGap below a's bottom.
                    y = df >= 0 ? ap.func_177956_o() + ar.sizeY + vGap : ap.func_177956_o() - vGap - br.sizeY;
                    z = ap.func_177952_p() + (ar.sizeZ - br.sizeZ) / 2;
                } else {
                    // horizontal: same Y as the source room
                    x = ap.func_177958_n(); y = ap.func_177956_o(); z = ap.func_177952_p();
                    int gap = joinGap(ar, br, layout.gap);
                    if (Math.abs(dc) >= Math.abs(dr)) {
                        // east/west of the source, centered on it along Z
                        x = dc >= 0 ? ap.func_177958_n() + ar.sizeX + gap : ap.func_177958_n() - gap - br.sizeX;
                        // Centring uses integer halves: ar.sizeZ 10 and br.sizeZ 6 give an offset
                        // of +2. An odd difference rounds toward zero.
                        z = ap.func_177952_p() + (ar.sizeZ - br.sizeZ) / 2;
                    } else {
                        // south/north of the source, centered on it along X
                        z = dr >= 0 ? ap.func_177952_p() + ar.sizeZ + gap : ap.func_177952_p() - gap - br.sizeZ;
                        x = ap.func_177958_n() + (ar.sizeX - br.sizeX) / 2;
                    }
                }
                origins.put(b, new BlockPos(x, y, z));
                queue.add(b);
            }
        }
        // unlinked cells, each past the east side of the rooms placed so far
        for (String id : cells.keySet()) {
            if (!origins.containsKey(id) && rooms.get(id) != null) {
                int east = origin.func_177958_n();
                for (Map.Entry<String, BlockPos> o : origins.entrySet()) {
                    RoomDefinition placed = rooms.get(o.getKey());
                    if (placed != null) east = Math.max(east, o.getValue().func_177958_n() + placed.sizeX);
                }
                // Each unlinked room goes gap blocks past the furthest east edge placed so far, at
                // the origin's Y and Z. Example: rooms ending at x 13 and 21 with gap 3 put it at
                // x 24.
                origins.put(id, new BlockPos(east + layout.gap, origin.func_177956_o(), origin.func_177952_p()));
            }
        }

        alignStacks(origins, cells, rooms);
        // Negative positions from westward or downward joins are moved so the minimum corner lands
        // on origin. Example: a minimum at x -11 shifts every room +11 in X.
        return shiftMinTo(origins, rooms, origin);
    }

    /**
     * Rooms stacked on the same tile (same column and row, different floors) are
     * re-centered in XZ on the room of the stack with the largest footprint area;
     * their Y is kept.
     */
    private static void alignStacks(Map<String, BlockPos> origins, Map<String, int[]> cells, Map<String, RoomDefinition> rooms) {
        Map<String, List<String>> groups = new LinkedHashMap<>();
        for (Map.Entry<String, int[]> e : cells.entrySet()) {
            int[] c = e.getValue();
            // parseShape always yields three coordinates, so every shape cell is grouped here.
            if (c.length < 3) continue;
            String key = c[0] + "," + c[1];
            List<String> list = groups.get(key);
            if (list == null) { list = new ArrayList<>(); groups.put(key, list); }
            list.add(e.getKey());
        }
        for (List<String> group : groups.values()) {
            if (group.size() < 2) continue;
            String refId = null;
            int best = -1;
            for (int i = 0; i < group.size(); i++) {
                String id = group.get(i);
                RoomDefinition room = rooms.get(id);
                if (room == null || origins.get(id) == null) continue;
                int area = room.sizeX * room.sizeZ;
                // Strict comparison keeps the first room met on equal areas. Iteration follows
                // cells, a HashMap, so that order is not declaration order.
                if (area > best) { best = area; refId = id; }
            }
            if (refId == null) continue;
            BlockPos ref = origins.get(refId);
            RoomDefinition refRoom = rooms.get(refId);
            int cx = ref.func_177958_n() + refRoom.sizeX / 2, cz = ref.func_177952_p() + refRoom.sizeZ / 2;
            for (int i = 0; i < group.size(); i++) {
                String id = group.get(i);
                if (id.equals(refId)) continue;
                RoomDefinition room = rooms.get(id);
                BlockPos pos = origins.get(id);
                if (room == null || pos == null) continue;
                // Example: a reference at x 0 with sizeX 15 gives cx 7, so a room of sizeX 9 moves
                // to x 7 - 4 = 3.
                origins.put(id, new BlockPos(cx - room.sizeX / 2, pos.func_177956_o(), cz - room.sizeZ / 2));
            }
        }
    }

    private static Map<String, BlockPos> shiftMinTo(Map<String, BlockPos> origins, Map<String, RoomDefinition> rooms, BlockPos origin) {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        for (Map.Entry<String, BlockPos> e : origins.entrySet()) {
            BlockPos p = e.getValue();
            minX = Math.min(minX, p.func_177958_n());
            minY = Math.min(minY, p.func_177956_o());
            minZ = Math.min(minZ, p.func_177952_p());
        }
        if (minX == Integer.MAX_VALUE) return origins;
        int dx = origin.func_177958_n() - minX, dy = origin.func_177956_o() - minY, dz = origin.func_177952_p() - minZ;
        // The same map is returned when no shift is needed; otherwise a new map in the same order.
        if (dx == 0 && dy == 0 && dz == 0) return origins;
        Map<String, BlockPos> out = new LinkedHashMap<>();
        for (Map.Entry<String, BlockPos> e : origins.entrySet()) out.put(e.getKey(), e.getValue().func_177982_a(dx, dy, dz));
        return out;
    }

    /**
     * Pairs of shape rooms that are adjacent in the printed shape: to the right or
     * below on the same floor (through connector chars), or above on a higher
     * floor in the same column (through vertical connector chars).
     */
    private static List<String[]> shapeLinks(DungeonDefinition.Layout layout) {
        List<String[]> links = new ArrayList<>();
        char[][][] grid = shapeGrid(layout);
        if (grid == null) return links;
        int floors = grid.length, rows = grid[0].length, cols = grid[0][0].length;
        for (int f = 0; f < floors; f++) for (int r = 0; r < rows; r++) for (int c = 0; c < cols; c++) {
            if (!isRoomChar(grid[f][r][c])) continue;
            String from = resolveCell(layout, grid[f][r][c]);
            // Only the right, down and up directions are scanned, so each adjacency is found from
            // one side. Duplicates are absorbed by connect and by shapeOrigins.
            String right = scanFlat(grid[f], r, c, 0, 1);
            String down = scanFlat(grid[f], r, c, 1, 0);
            String up = scanUp(grid, f, r, c);
            if (from != null && right != null) { String to = resolveCell(layout, right.charAt(0)); if (to != null) links.add(new String[]{from, to}); }
            if (from != null && down != null) { String to = resolveCell(layout, down.charAt(0)); if (to != null) links.add(new String[]{from, to}); }
            if (from != null && up != null) { String to = resolveCell(layout, up.charAt(0)); if (to != null) links.add(new String[]{from, to}); }
        }
        return links;
    }

    private static char[][][] shapeGrid(DungeonDefinition.Layout layout) {
        if (!layout.hasShape()) return null;
        int floors = layout.floors.size(), rows = 0, cols = 0;
        for (int f = 0; f < floors; f++) {
            List<String> floor = layout.floors.get(f);
            rows = Math.max(rows, floor.size());
            for (int r = 0; r < floor.size(); r++) cols = Math.max(cols, floor.get(r).length());
        }
        if (rows == 0 || cols == 0) return null;
        char[][][] grid = new char[floors][rows][cols];
        for (int f = 0; f < floors; f++) {
            List<String> floor = layout.floors.get(f);
            for (int r = 0; r < rows; r++) {
                String line = r < floor.size() ? floor.get(r) : "";
                // Short floors and lines are padded with spaces, so every floor has the same rows
                // and columns and indexing never goes out of range.
                for (int c = 0; c < cols; c++) grid[f][r][c] = c < line.length() ? line.charAt(c) : ' ';
            }
        }
        return grid;
    }

    /**
     * Shape cells → grid coordinates [col, row, floor], with columns and rows
     * compacted to consecutive indices.
     */
    private static Map<String, int[]> parseShape(DungeonDefinition.Layout layout) {
        Map<String, int[]> raw = new LinkedHashMap<>();
        char[][][] grid = shapeGrid(layout);
        if (grid == null) return raw;
        for (int f = 0; f < grid.length; f++) for (int r = 0; r < grid[f].length; r++) for (int c = 0; c < grid[f][r].length; c++) {
            char ch = grid[f][r][c];
            if (!isRoomChar(ch)) continue;
            String id = resolveCell(layout, ch);
            // A char, or several chars resolving to the same id, keep only the last position
            // scanned.
            if (id != null) raw.put(id, new int[]{c, r, f});
        }
        // compact axes by distinct values so spacing stays uniform, regardless of
        // how the shape picture spaced its columns
        TreeSet<Integer> cols = new TreeSet<>(), rows = new TreeSet<>();
        for (int[] p : raw.values()) { cols.add(p[0]); rows.add(p[1]); }
        // Example: columns 0, 4 and 8 map to 0, 1 and 2. Floors are not compacted.
        Map<Integer, Integer> colIx = compact(cols), rowIx = compact(rows);
        Map<String, int[]> out = new HashMap<>();
        for (Map.Entry<String, int[]> e : raw.entrySet()) {
            int[] p = e.getValue();
            out.put(e.getKey(), new int[]{colIx.get(p[0]), rowIx.get(p[1]), p[2]});
        }
        return out;
    }

    private static void addShapeLinks(DungeonDefinition.Layout layout, List<Placed> placed, Map<String, int[]> shapeCells,
                                      ServerWorld world, Block floor, Block wall, Block ceil, Set<String> linked) {
        List<String[]> links = shapeLinks(layout);
        for (int i = 0; i < links.size(); i++) {
            String[] link = links.get(i);
            Placed a = find(placed, link[0]), b = find(placed, link[1]);
            if (a == null || b == null) continue;
            connect(world, a.runtime, b.runtime, layout, floor, wall, ceil, linked);
        }
    }

    /**
     * Steps (dr,dc) along one floor of the plan: returns the room char it reaches,
     * skipping the connectors - | + = *, or null on any other char or the edge.
     */
    private static String scanFlat(char[][] grid, int r, int c, int dr, int dc) {
        int rows = grid.length, cols = grid[0].length;
        int cc = c + dc, rr = r + dr;
        while (rr >= 0 && rr < rows && cc >= 0 && cc < cols) {
            char n = grid[rr][cc];
            if (isRoomChar(n)) return String.valueOf(n);
            // Connectors are skipped in a straight line only. A blank or any other char ends the
            // scan with no link.
            if (n == '-' || n == '|' || n == '+' || n == '=' || n == '*') { rr += dr; cc += dc; continue; }
            return null;
        }
        return null;
    }

    /** Room directly above the cell: first room char going up the higher floors
     *  in the same position (through ^ v / \ * : cells). */
    private static String scanUp(char[][][] grid, int f, int r, int c) {
        for (int ff = f + 1; ff < grid.length; ff++) {
            char n = grid[ff][r][c];
            if (isRoomChar(n)) return String.valueOf(n);
            // The same row and column is checked on each higher floor; a blank cell there breaks
            // the vertical link.
            if (n == '^' || n == 'v' || n == '/' || n == '\\' || n == '*' || n == ':') continue;
            return null;
        }
        return null;
    }

    // Builds a corridor between two rooms once per pair, and only when their joint
    // bounding box touches the current generation clip.
    private static void connect(ServerWorld world, RoomRuntime a, RoomRuntime b, DungeonDefinition.Layout layout, Block floor, Block wall, Block ceil, Set<String> linked) {
        // The key is the same whichever way round the pair is passed, so a link declared from both
        // sides builds one corridor. The "\0" separator keeps pairs such as "ab"+"c" and "a"+"bc"
        // apart.
        String key = a.layoutId.compareTo(b.layoutId) < 0 ? a.layoutId + "\0" + b.layoutId : b.layoutId + "\0" + a.layoutId;
        // The pair is recorded before the clip test, so a pair outside the clip still counts as
        // linked. That keeps the declaration-order fallback in placeInner from running for it.
        if (!linked.add(key)) return;
        int x0 = Math.min(a.origin.func_177958_n(), b.origin.func_177958_n());
        int y0 = Math.min(a.origin.func_177956_o(), b.origin.func_177956_o());
        int z0 = Math.min(a.origin.func_177952_p(), b.origin.func_177952_p());
        int x1 = Math.max(a.origin.func_177958_n() + a.sizeX, b.origin.func_177958_n() + b.sizeX) - 1;
        int y1 = Math.max(a.origin.func_177956_o() + a.sizeY, b.origin.func_177956_o() + b.sizeY) - 1;
        int z1 = Math.max(a.origin.func_177952_p() + a.sizeZ, b.origin.func_177952_p() + b.sizeZ) - 1;
        // The joint box uses inclusive maxima, matching the room clip test.
        if (!GenClip.intersects(x0, y0, z0, x1, y1, z1)) return;
        CorridorBuilder.connect(world, a, b, layout, floor, wall, ceil);
    }

    private static Map<Integer, Integer> compact(TreeSet<Integer> sorted) {
        Map<Integer, Integer> map = new HashMap<>();
        int i = 0;
        for (Integer v : sorted) map.put(v, i++);
        return map;
    }

    private static String resolveCell(DungeonDefinition.Layout layout, char c) {
        String key = String.valueOf(c);
        if (layout.cells != null) {
            // exact key first, then its upper-case form
            String mapped = layout.cells.get(key);
            // An empty mapping falls through to the next lookup rather than naming a room.
            if (mapped != null && !mapped.isEmpty()) return mapped;
            mapped = layout.cells.get(key.toUpperCase(Locale.ROOT));
            if (mapped != null && !mapped.isEmpty()) return mapped;
        }
        for (DungeonDefinition.LayoutRoom room : layout.rooms) {
            // Ids matching the char ignoring case are accepted, or ids starting with the char's
            // lower-case form. The first declared room that matches wins, so a room "b" shadows
            // "boss" for the char b.
            if (room.id.equalsIgnoreCase(key) || room.id.startsWith(key.toLowerCase(Locale.ROOT))) return room.id;
        }
        return null;
    }

    /** Letters and digits are room cells, except the lowercase {@code v} floor connector. */
    private static boolean isRoomChar(char c) {
        // Only lowercase v is excluded; V is still a room char.
        return c != 'v' && Character.isLetterOrDigit(c);
    }

    /** Two structure rooms are joined flush (gap 0); any other pair keeps the given gap. */
    private static int joinGap(RoomDefinition a, RoomDefinition b, int gap) {
        // A null definition keeps the gap.
        return (a != null && b != null && a.isStructure() && b.isStructure()) ? 0 : gap;
    }

    private static Placed find(List<Placed> placed, String id) {
        if (id == null) return null;
        for (Placed p : placed) if (p.lr.id.equals(id)) return p;
        return null;
    }

    private static Block block(ResourceLocation id, Block fallback) {
        return RoomDefinition.Palette.block(id, fallback);
    }

    private static final class Pending {
        final DungeonDefinition.LayoutRoom lr;
        final RoomDefinition room;
        final BlockPos origin;
        Pending(DungeonDefinition.LayoutRoom lr, RoomDefinition room, BlockPos origin) {
            this.lr = lr; this.room = room; this.origin = origin;
        }
    }

    private static final class Placed {
        final DungeonDefinition.LayoutRoom lr;
        final RoomRuntime runtime;
        Placed(DungeonDefinition.LayoutRoom lr, RoomRuntime runtime) { this.lr = lr; this.runtime = runtime; }
    }

    /**
     * Rooms are in layout declaration order.
     */
    public static final class Result {
        public final List<RoomRuntime> rooms;
        public final BlockPos spawn;
        public Result(List<RoomRuntime> rooms, BlockPos spawn) {
            this.rooms = rooms;
            this.spawn = spawn;
        }
    }
}
