// Stand-in for Minecraft 1.16.5: a chest's 27 slots.
package net.minecraft.tileentity;

import java.util.Arrays;

import net.minecraft.block.Blocks;
import net.minecraft.item.ItemStack;

public class ChestTileEntity extends LockableLootTileEntity {
    /** The chest tile type (the game's TileEntityType.CHEST). */
    public static final TileEntityType<ChestTileEntity> TYPE =
            TileEntityType.Builder.func_223042_a(ChestTileEntity::new, Blocks.field_150486_ae).func_206865_a(null);

    private final ItemStack[] items = new ItemStack[27];

    public ChestTileEntity() {
        super(TYPE);
        Arrays.fill(items, ItemStack.field_190927_a);
    }

    @Override
    public int func_70302_i_() {
        return items.length;
    }

    @Override
    public ItemStack func_70301_a(int slot) {
        return items[slot];
    }

    /**
     * Unlike the game, stores the stack as given: no loot roll, stack-size cap or markDirty.
     */
    @Override
    public void func_70299_a(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    @Override
    public void func_174888_l() {
        Arrays.fill(items, ItemStack.field_190927_a);
    }
}
