// Stand-in for Minecraft 1.16.5: an item, a count and an optional NBT tag.
package net.minecraft.item;

import javax.annotation.Nullable;

import net.minecraft.block.Blocks;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.IItemProvider;

public final class ItemStack {
    /** EMPTY: the shared empty stack (no item). */
    public static final ItemStack field_190927_a = new ItemStack((IItemProvider) null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundNBT tag;

    public ItemStack(@Nullable IItemProvider item) {
        this(item, 1);
    }

    public ItemStack(@Nullable IItemProvider item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    /** isEmpty: no item, the air item, or a count of 0 or less. */
    public boolean func_190926_b() {
        return this == field_190927_a || item == null || count <= 0 || item == Item.byBlock(Blocks.field_150350_a);
    }

    /** getItem: air for an empty stack, as the game answers. */
    public Item func_77973_b() {
        return func_190926_b() ? Item.byBlock(Blocks.field_150350_a) : item;
    }

    /** getCount */
    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** shrink */
    public void func_190918_g(int amount) {
        setCount(count - amount);
    }

    /** hasTag */
    public boolean func_77942_o() {
        return !func_190926_b() && tag != null && !tag.isEmpty();
    }

    /** getTag */
    @Nullable
    public CompoundNBT func_77978_p() {
        return tag;
    }

    public void setTag(@Nullable CompoundNBT tag) {
        this.tag = tag;
    }

    /** getOrCreateTag */
    public CompoundNBT func_196082_o() {
        if (tag == null) tag = new CompoundNBT();
        return tag;
    }

    public int getMaxStackSize() {
        return item == null ? 64 : item.getMaxStackSize();
    }

    public ItemStack copy() {
        if (func_190926_b()) return field_190927_a;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.func_74737_b();
        return copy;
    }

    @Override
    public String toString() {
        // Unlike the game, which prints getItem() (air when empty) and no tag, this prints the raw
        // item and the tag.
        return count + " " + item + (tag == null ? "" : " " + tag);
    }
}
