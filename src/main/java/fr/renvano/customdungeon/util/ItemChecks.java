/*
 * Checks whether an item stack meets a dungeon's key or catalyst requirement, and finds such a
 * stack on a player. matches tests the item, the count and a subset of NBT tags. matchesCatalyst
 * and matchesKey add their own rules on top of it. findCatalyst and findKey use those checks to
 * scan the player's hands and then the inventory, and consume removes items from the stack a
 * finder returned.
 */
package fr.renvano.customdungeon.util;

import fr.renvano.customdungeon.data.def.DungeonDefinition;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Verification d items (item + quantite + NBT) pour les cles et les catalyseurs. */
public final class ItemChecks {

    private ItemChecks() {}

    /** true si la pile satisfait la cible (item + quantite + sous-ensemble NBT). */
    public static boolean matches(ItemStack stack, ResourceLocation itemId, int count, String nbt) {
        // A null item id means there is no requirement, so any stack matches, including a null
        // one.
        if (itemId == null) return true;
        if (stack == null || stack.func_190926_b()) return false;
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null || stack.func_77973_b() != item) return false;
        // Counts below one are raised to one, so a count of 0 still needs at least one item.
        if (stack.func_190916_E() < Math.max(1, count)) return false;
        if (nbt == null || nbt.isEmpty()) return true;
        try {
            // Only keys present in the wanted tag are compared, so extra tags on the stack are
            // ignored. A string that fails to parse lands in the catch and gives false instead of
            // throwing.
            CompoundNBT want = JsonToNBT.func_180713_a(nbt);
            CompoundNBT have = stack.func_77978_p();
            if (have == null) return false;
            for (String key : want.func_150296_c()) {
                if (!want.func_74781_a(key).equals(have.func_74781_a(key))) return false;
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /** Verifie le catalyseur (item + quantite + NBT optionnel). */
    public static boolean matchesCatalyst(ItemStack stack, DungeonDefinition.Catalyst catalyst) {
        // No catalyst, or one that is not configured, imposes no condition.
        if (catalyst == null || !catalyst.configured()) return true;
        return matches(stack, catalyst.item, catalyst.count, catalyst.nbt);
    }

    /** Verifie la cle (item + quantite 1 + lien de dungeon via NBT). */
    public static boolean matchesKey(ItemStack stack, DungeonDefinition def) {
        // This check must run before matches, because the null-item shortcut in matches would
        // otherwise accept a null stack.
        if (stack == null || stack.func_190926_b()) return false;
        if (!matches(stack, def.entry.keyItem, 1, null)) return false;
        if (def.entry.requireKeyNbt) {
            ResourceLocation bound = null;
            if (stack.func_77942_o()) {
                // If the guard above fails, bound stays null and the equality below is false, so
                // an untagged key never opens a dungeon that requires binding.
                bound = ResourceLocation.func_208304_a(stack.func_77978_p().func_74779_i(NbtKeys.DUNGEON));
            }
            return def.id.equals(bound);
        }
        return true;
    }

    /** Trouve le catalyseur dans l'inventaire d'un joueur. */
    public static ItemStack findCatalyst(PlayerEntity player, DungeonDefinition.Catalyst catalyst) {
        // The early return is needed because matchesCatalyst accepts any stack in this case, so
        // without it the main hand would always be returned.
        if (catalyst == null || !catalyst.configured()) return ItemStack.field_190927_a;
        // The search goes main hand, then off hand, then each inventory slot in index order, and
        // the first match wins.
        ItemStack main = player.func_184614_ca();
        if (matchesCatalyst(main, catalyst)) return main;
        ItemStack off = player.func_184592_cb();
        if (matchesCatalyst(off, catalyst)) return off;
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack st = player.field_71071_by.func_70301_a(i);
            if (matchesCatalyst(st, catalyst)) return st;
        }
        return ItemStack.field_190927_a;
    }

    /** Trouve la cle dans l'inventaire d'un joueur. */
    public static ItemStack findKey(PlayerEntity player, DungeonDefinition def) {
        ItemStack main = player.func_184614_ca();
        if (matchesKey(main, def)) return main;
        ItemStack off = player.func_184592_cb();
        if (matchesKey(off, def)) return off;
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack st = player.field_71071_by.func_70301_a(i);
            if (matchesKey(st, def)) return st;
        }
        return ItemStack.field_190927_a;
    }

    /** Consomme des items d'une pile (ignore si creatif). */
    public static void consume(PlayerEntity player, ItemStack stack, int count) {
        if (player.field_71075_bZ.field_75098_d) return;
        // A count below one is treated as one, so consume(player, stack, 0) removes one item.
        stack.func_190918_g(Math.max(1, count));
    }
}
