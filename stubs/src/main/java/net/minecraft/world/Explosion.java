// Stand-in for Minecraft 1.16.5: an explosion, its centre and the block positions it is about to destroy.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

public class Explosion {
    private final List<BlockPos> affectedBlockPositions;
    private final Vector3d position;

    /** The game's constructor with the affected positions already known. */
    public Explosion(World world, @Nullable Entity exploder, double x, double y, double z, float size,
                     List<BlockPos> affectedPositions) {
        // World, exploder and size are dropped here; the game's explosion keeps them.
        this.affectedBlockPositions = new ArrayList<>(affectedPositions);
        this.position = new Vector3d(x, y, z);
    }

    /** Forge's getter for the explosion's centre. */
    public Vector3d getPosition() {
        return position;
    }

    /** The positions the explosion will destroy; listeners may edit this list. */
    public List<BlockPos> getAffectedBlockPositions() {
        return affectedBlockPositions;
    }
}
