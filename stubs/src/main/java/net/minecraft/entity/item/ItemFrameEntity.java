// Stand-in for Minecraft 1.16.5: an item frame hung on a block (a plain entity type here).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemFrameEntity extends Entity {
    public ItemFrameEntity(World world, BlockPos pos, Direction facing) {
        super(null, world);
        func_70634_a(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
    }
}
