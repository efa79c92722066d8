// Stand-in for Forge 36: explosion events; Detonate carries the block positions about to be destroyed.
package net.minecraftforge.event.world;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final World world;

    public ExplosionEvent(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    /** Posted once the explosion knows what it destroys; listeners edit the explosion's block list. */
    public static class Detonate extends ExplosionEvent {
        private final Explosion explosion;

        /**
         * entityList is dropped; Forge returns it from getAffectedEntities.
         */
        public Detonate(World world, Explosion explosion, List<Entity> entityList) {
            super(world);
            this.explosion = explosion;
        }

        public Explosion getExplosion() {
            return explosion;
        }

        public List<BlockPos> getAffectedBlocks() {
            return explosion.getAffectedBlockPositions();
        }
    }
}
