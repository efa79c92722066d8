// Stand-in for Minecraft 1.16.5: something whose contents can be emptied.
package net.minecraft.inventory;

public interface IClearable {
    /** clear */
    void func_174888_l();
}
