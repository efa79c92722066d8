// Stand-in for Minecraft 1.16.5: an experience orb (a plain entity type here).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class ExperienceOrbEntity extends Entity {
    public ExperienceOrbEntity(World world, double x, double y, double z, int xpValue) {
        super(null, world);
        func_70634_a(x, y, z);
    }
}
