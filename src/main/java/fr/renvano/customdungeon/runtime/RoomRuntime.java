/*
 * Holds the placed position, size and progress of a single room within a running dungeon instance.
 * The room's bounds are derived from the origin and sizes, and both the box and the contains check
 * use the same bounds. The `started` and `cleared` flags and the `running` encounter list are the
 * only mutable parts.
 */
package fr.renvano.customdungeon.runtime;

import fr.renvano.customdungeon.data.def.RoomDefinition;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

/** Live state for a room in a running instance. */
public final class RoomRuntime {
    public final String layoutId;
    public final RoomDefinition definition;
    public final BlockPos origin;
    public final BlockPos spawn;
    public final int sizeX, sizeY, sizeZ;
    public final List<String> next;
    /** Resolved encounter ids. */
    public final List<ResourceLocation> encounters;
    public boolean started;
    public boolean cleared;
    /** Encounters currently running in this room. */
    public final List<EncounterRuntime> running = new ArrayList<>();

    public RoomRuntime(String layoutId, RoomDefinition def, BlockPos origin, BlockPos spawn,
                       List<String> next, List<ResourceLocation> encounters) {
        this.layoutId = layoutId;
        this.definition = def;
        this.origin = origin;
        this.spawn = spawn;
        // The sizes are copied from the definition when the room is built, and the bounds use
        // these copies.
        this.sizeX = def.sizeX; this.sizeY = def.sizeY; this.sizeZ = def.sizeZ;
        // Both lists are stored as passed in, so the caller and this room share them.
        this.next = next;
        this.encounters = encounters;
    }

    /**
     * Spans from the origin up to the origin plus the size on each axis, matching the range
     * checked by contains.
     */
    public AxisAlignedBB box() {
        return new AxisAlignedBB(origin.func_177958_n(), origin.func_177956_o(), origin.func_177952_p(),
                origin.func_177958_n() + sizeX, origin.func_177956_o() + sizeY, origin.func_177952_p() + sizeZ);
    }

    /**
     * Each axis is half-open. For example, with an origin x of 10 and a sizeX of 5, x values 10
     * through 14 are inside and 15 is outside.
     */
    public boolean contains(BlockPos pos) {
        return pos.func_177958_n() >= origin.func_177958_n() && pos.func_177958_n() < origin.func_177958_n() + sizeX
                && pos.func_177956_o() >= origin.func_177956_o() && pos.func_177956_o() < origin.func_177956_o() + sizeY
                && pos.func_177952_p() >= origin.func_177952_p() && pos.func_177952_p() < origin.func_177952_p() + sizeZ;
    }
}
