// Stand-in for Minecraft 1.16.5: a loot table: one stack of each item entry.
package net.minecraft.loot;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(Collections.<Item>emptyList());

    private final List<Item> items;

    public LootTable(List<Item> items) {
        this.items = items;
    }

    /** generate: a fresh stack of one of each entry's item. */
    public List<ItemStack> func_216113_a(LootContext context) {
        List<ItemStack> out = new ArrayList<>();
        for (Item item : items) out.add(new ItemStack(item));
        return out;
    }
}
