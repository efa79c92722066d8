// Stand-in for Minecraft 1.16.5: a container tile entity that can be given a loot table to fill it later.
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.inventory.IInventory;
import net.minecraft.util.ResourceLocation;

public abstract class LockableLootTileEntity extends TileEntity implements IInventory {
    @Nullable
    private ResourceLocation lootTable;
    private long lootTableSeed;

    protected LockableLootTileEntity(TileEntityType<?> type) {
        super(type);
    }

    /** setLootTable: kept; the stand-in never opens the container to roll it. */
    public void func_189404_a(ResourceLocation lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    @Nullable
    public ResourceLocation getLootTable() {
        return lootTable;
    }

    public long getLootTableSeed() {
        return lootTableSeed;
    }
}
