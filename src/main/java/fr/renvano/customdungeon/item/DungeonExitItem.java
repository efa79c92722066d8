/*
 * Gives players an item whose use takes them out of their dungeon. The tooltip adds one grey
 * translated line. A use on the server side hands the player to DungeonManager.leave, with false
 * as the second argument.
 */
package fr.renvano.customdungeon.item;

import fr.renvano.customdungeon.CustomDungeon;
import fr.renvano.customdungeon.runtime.DungeonManager;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

/** Fait quitter le donjon au joueur (traité côté serveur). */
public class DungeonExitItem extends Item {
    public DungeonExitItem() {
        super(new Properties().func_200917_a(1).func_200916_a(CustomDungeon.TAB));
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        tooltip.add(new TranslationTextComponent("item.customdungeon.dungeon_exit.tooltip").func_240699_a_(TextFormatting.GRAY));
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // Returns early when field_72995_K is set. The ServerPlayerEntity cast and the leave call
        // below therefore run only on the side that the class comment names as the server.
        if (world.field_72995_K) return ActionResult.func_226248_a_(stack);
        DungeonManager.leave((ServerPlayerEntity) player, false);
        return ActionResult.func_226249_b_(stack);
    }
}
