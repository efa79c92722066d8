// Stand-in for Minecraft 1.16.5: a dropped item stack lying in the world.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(World world, double x, double y, double z, ItemStack item) {
        super(null, world);
        // Unlike the game, no random motion.
        func_70634_a(x, y, z);
        this.item = item;
    }

    public ItemStack func_92059_d() {
        return item;
    }
}
