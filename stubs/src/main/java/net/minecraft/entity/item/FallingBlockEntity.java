// Stand-in for Minecraft 1.16.5: a falling block (a plain entity type here).
package net.minecraft.entity.item;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class FallingBlockEntity extends Entity {
    public FallingBlockEntity(World world, double x, double y, double z, BlockState blockState) {
        super(null, world);
        func_70634_a(x, y, z);
    }
}
