// Stand-in for Minecraft 1.16.5: a container tile entity that can be given a loot table to fill it later.
package net.minecraft.tileentity;

import net.minecraft.inventory.IInventory;
import net.minecraft.util.ResourceLocation;

public abstract class LockableLootTileEntity extends TileEntity implements IInventory {
    protected LockableLootTileEntity(TileEntityType<?> type) {
        super(type);
    }

    /** setLootTable: not kept; the stand-in never opens the container to roll it. */
    public void func_189404_a(ResourceLocation lootTable, long seed) {
    }
}
