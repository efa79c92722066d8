// Stand-in for Minecraft 1.16.5: numbered item slots.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public interface IInventory extends IClearable {
    /** getSizeInventory */
    int func_70302_i_();

    /** getStackInSlot */
    ItemStack func_70301_a(int slot);

    /** setInventorySlotContents */
    void func_70299_a(int slot, ItemStack stack);
}
