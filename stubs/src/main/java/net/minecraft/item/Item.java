// Stand-in for Minecraft 1.16.5: an item type with its properties, right-click and tooltip hooks.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Item extends ForgeRegistryEntry<Item> implements IItemProvider {
    private static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<>();

    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** The item made for a block (its BlockItem), or null. */
    @Nullable
    public static Item byBlock(Block block) {
        // Gives null for an unbound block here; the game gives the air item instead.
        return BLOCK_TO_ITEM.get(block);
    }

    static void bindBlock(Block block, Item item) {
        BLOCK_TO_ITEM.put(block, item);
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** onItemRightClick: passes by default. */
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        return new ActionResult<>(ActionResultType.PASS, player.func_184586_b(hand));
    }

    /** addInformation: tooltip lines; none by default. */
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
    }

    @Override
    public String toString() {
        return "Item{" + getRegistryName() + "}";
    }

    public static class Properties {
        private int maxStackSize = 64;

        /** maxStackSize */
        public Properties func_200917_a(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** group */
        public Properties func_200916_a(ItemGroup group) {
            // The group is dropped here; the game's properties keep it for the item.
            return this;
        }

        /** rarity */
        public Properties func_208103_a(Rarity rarity) {
            // The rarity is dropped here, unlike in the game, which stores it.
            return this;
        }
    }
}
