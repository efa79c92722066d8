/*
 * Declares the mod's three items in a deferred register under the "customdungeon" namespace. Each
 * RegistryObject resolves to an instance built by its constructor reference once the register
 * fires.
 */
package fr.renvano.customdungeon.registry;

import fr.renvano.customdungeon.item.DungeonExitItem;
import fr.renvano.customdungeon.item.DungeonKeyItem;
import fr.renvano.customdungeon.item.DungeonSigilItem;

import net.minecraft.item.Item;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModItems {
    private ModItems() {}

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "customdungeon");

    /**
     * The key and the sigil both read their target dungeon from the same "Dungeon" tag on the
     * stack, through DungeonKeyItem.bound.
     */
    public static final RegistryObject<Item> DUNGEON_KEY = ITEMS.register("dungeon_key", DungeonKeyItem::new);
    public static final RegistryObject<Item> DUNGEON_EXIT = ITEMS.register("dungeon_exit", DungeonExitItem::new);
    public static final RegistryObject<Item> DUNGEON_SIGIL = ITEMS.register("dungeon_sigil", DungeonSigilItem::new);
}
