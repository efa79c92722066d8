/*
 * Implements a sigil that shares the key's "Dungeon" tag format: bind writes the id string, and
 * DungeonKeyItem.bound reads it back for the tooltip and the use handler. On the server side, a
 * use resolves the id through DungeonRegistry and asks DungeonManager.teleportToDungeon to move
 * the player. A false result, an unbound sigil or an unknown id each ends with a translated
 * message to the player. The key's translation keys are reused where the text is the same.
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
import net.minecraft.item.Rarity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

/**
 * Sceau lié à un donjon : l'utiliser téléporte le joueur vers ce donjon
 * (via DungeonManager.teleportToDungeon).
 */
public class DungeonSigilItem extends Item {
    public DungeonSigilItem() {
        super(new Properties().func_200917_a(1).func_200916_a(CustomDungeon.TAB).func_208103_a(Rarity.UNCOMMON));
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        tooltip.add(new TranslationTextComponent("item.customdungeon.dungeon_sigil.tooltip")
                .func_240699_a_(TextFormatting.GRAY));
        // Reuses the key's "bound" translation key, but colours the line light purple where the
        // key uses gold.
        ResourceLocation id = DungeonKeyItem.bound(stack);
        if (id != null) {
            tooltip.add(new TranslationTextComponent("item.customdungeon.dungeon_key.bound", id.toString())
                    .func_240699_a_(TextFormatting.LIGHT_PURPLE));
        }
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);
        if (world.field_72995_K) return ActionResult.func_226248_a_(stack);

        ResourceLocation id = DungeonKeyItem.bound(stack);
        if (id == null) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.key.unbound"), true);
            return ActionResult.func_226249_b_(stack);
        }
        DungeonDefinition def = DungeonRegistry.dungeon(id);
        if (def == null) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.unknown", id.toString()), true);
            return ActionResult.func_226249_b_(stack);
        }

        // A false result means DungeonManager reported no teleport. The id is then shown in the
        // sigil.none message, and the stack is returned the same way in both cases.
        boolean ok = DungeonManager.teleportToDungeon((ServerPlayerEntity) player, def);
        if (!ok) {
            player.func_146105_b(
                    new TranslationTextComponent("message.customdungeon.sigil.none", id.toString()), true);
        }
        return ActionResult.func_226249_b_(stack);
    }

    /** Lie un sceau à un donjon. */
    public static void bind(ItemStack stack, ResourceLocation dungeonId) {
        // Returns without writing when dungeonId is null or func_190926_b reports true. Otherwise
        // the id is stored with toString, e.g. "customdungeon:crypt", which DungeonKeyItem.bound
        // parses back into a ResourceLocation.
        if (stack.func_190926_b() || dungeonId == null) return;
        stack.func_196082_o().func_74778_a("Dungeon", dungeonId.toString());
    }
}
