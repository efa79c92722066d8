// Stand-in for Minecraft 1.16.5: the context of placing a block from an item (nothing is read from it here).
package net.minecraft.item;

public class BlockItemUseContext {
}
