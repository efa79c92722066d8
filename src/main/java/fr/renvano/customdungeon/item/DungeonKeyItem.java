/*
 * Implements a dungeon key whose target is a dungeon id, stored as a string under the "Dungeon"
 * tag of the stack. The bound helper reads that tag for both the tooltip and the use handler. The
 * use handler looks the id up in DungeonRegistry and, if a definition is found, passes the player,
 * the definition, the source "key" and the stack to DungeonManager.tryEnter. An unbound key or an
 * unknown id stops with a translated message instead.
 */
package fr.renvano.customdungeon.item;

import fr.renvano.customdungeon.CustomDungeon;
import fr.renvano.customdungeon.data.DungeonRegistry;
import fr.renvano.customdungeon.data.def.DungeonDefinition;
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
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

/**
 * Clé liée à un donjon : l'utiliser tente de faire entrer le joueur dans le donjon lié
 * (via DungeonManager.tryEnter).
 */
public class DungeonKeyItem extends Item {
    public DungeonKeyItem() {
        super(new Properties().func_200917_a(16).func_200916_a(CustomDungeon.TAB));
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        tooltip.add(new TranslationTextComponent("item.customdungeon.dungeon_key.tooltip")
                .func_240699_a_(TextFormatting.GRAY));
        // A bound key gets a second, gold line with the full id; a tag holding
        // "customdungeon:crypt" shows that text.
        ResourceLocation id = bound(stack);
        if (id != null) {
            tooltip.add(new TranslationTextComponent("item.customdungeon.dungeon_key.bound", id.toString())
                    .func_240699_a_(TextFormatting.GOLD));
        }
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);
        if (world.field_72995_K) return ActionResult.func_226248_a_(stack);

        ResourceLocation id = bound(stack);
        // An unbound key sends its message with the second argument true and still returns
        // func_226249_b_, as every server path here does.
        if (id == null) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.key.unbound"), true);
            return ActionResult.func_226249_b_(stack);
        }
        DungeonDefinition def = DungeonRegistry.dungeon(id);
        // An id that parses but has no registered definition is echoed back in the message, so the
        // player sees which dungeon id was not found.
        if (def == null) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.unknown", id.toString()), true);
            return ActionResult.func_226249_b_(stack);
        }
        DungeonManager.tryEnter((ServerPlayerEntity) player, def, "key", stack);
        return ActionResult.func_226249_b_(stack);
    }

    /** ResourceLocation du donjon lié, ou null si la clé n'est pas liée. */
    public static ResourceLocation bound(ItemStack stack) {
        // Both func_77942_o and the key check guard the read, so a stack with no tag, or with a
        // tag lacking "Dungeon", yields null.
        if (stack.func_77942_o() && stack.func_77978_p().func_74764_b("Dungeon")) {
            return ResourceLocation.func_208304_a(stack.func_77978_p().func_74779_i("Dungeon"));
        }
        return null;
    }
}
