// Stand-in for Minecraft 1.16.5: a creative-menu tab with its icon.
package net.minecraft.item;

public abstract class ItemGroup {
    public ItemGroup(String label) {
    }

    /** createIcon */
    public abstract ItemStack func_78016_d();
}
