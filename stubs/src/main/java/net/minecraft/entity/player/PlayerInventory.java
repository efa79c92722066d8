// Stand-in for Minecraft 1.16.5: a player's 36 main slots (0-8 hotbar), 4 armour slots and the offhand.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class PlayerInventory implements IInventory {
    /** Slots 0-35 main, 36-39 armour (feet, legs, chest, head), 40 offhand, as in the game. */
    private final ItemStack[] slots = new ItemStack[41];
    /** The selected hotbar slot (0-8). */
    public int currentItem;

    public PlayerInventory(PlayerEntity player) {
        Arrays.fill(slots, ItemStack.field_190927_a);
    }

    /** getSizeInventory */
    @Override
    public int func_70302_i_() {
        return slots.length;
    }

    /** getStackInSlot */
    @Override
    public ItemStack func_70301_a(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : ItemStack.field_190927_a;
    }

    /** setInventorySlotContents */
    @Override
    public void func_70299_a(int slot, ItemStack stack) {
        if (slot >= 0 && slot < slots.length) slots[slot] = stack;
    }

    /**
     * addItemStackToInventory: tops up main-slot stacks of the same item and tag, then fills empty main
     * slots. What was stored leaves {@code stack}; false when some of it did not fit.
     */
    public boolean func_70441_a(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        for (int i = 0; i < 36 && !stack.func_190926_b(); i++) {
            ItemStack here = slots[i];
            if (!here.func_190926_b() && here.func_77973_b() == stack.func_77973_b()
                    && Objects.equals(here.func_77978_p(), stack.func_77978_p())) {
                int moved = Math.min(stack.func_190916_E(), here.getMaxStackSize() - here.func_190916_E());
                if (moved > 0) {
                    here.setCount(here.func_190916_E() + moved);
                    stack.func_190918_g(moved);
                }
            }
        }
        for (int i = 0; i < 36 && !stack.func_190926_b(); i++) {
            if (slots[i].func_190926_b()) {
                int moved = Math.min(stack.func_190916_E(), stack.getMaxStackSize());
                ItemStack put = stack.copy();
                put.setCount(moved);
                slots[i] = put;
                stack.func_190918_g(moved);
            }
        }
        return stack.func_190926_b();
    }

    /** copyInventory: every slot and the selected slot from the other inventory. */
    public void func_70455_b(PlayerInventory other) {
        for (int i = 0; i < slots.length; i++) slots[i] = other.slots[i].copy();
        currentItem = other.currentItem;
    }

    /** clear */
    @Override
    public void func_174888_l() {
        Arrays.fill(slots, ItemStack.field_190927_a);
    }
}
