/*
 * Exercises the mod's key, sigil and exit items by right-click on a host with three dungeons: gate
 * with defaults, keep with consume_key off, and town placed embedded with one room. hold puts a
 * stack in the main hand, tagged with a Dungeon string when one is given. dimension reads the id
 * of the player's current world. Each test uses an item and then checks the dimension, the stack
 * count, the position or the last message.
 */
package fr.renvano.customdungeon.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renvano.customdungeon.Host;
import fr.renvano.customdungeon.registry.ModItems;
import fr.renvano.customdungeon.runtime.DungeonInstance;
import fr.renvano.customdungeon.runtime.DungeonManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J11 key, J12 sigil, J13 exit: right-clicks with the mod's items through the host. */
class DungeonItemsTest {
    @TempDir
    static Path dir;
    static DedicatedServer server;

    @BeforeAll
    static void start() {
        server = Host.start(dir,
                Host.DUNGEONS + "gate/dungeon.json", "{}",
                Host.DUNGEONS + "keep/dungeon.json", "{'entry':{'consume_key':false}}",
                Host.DUNGEONS + "town/dungeon.json", "{'placement':{'mode':'embedded'},'layout':{'rooms':[{'id':'a'}]}}");
    }

    static ItemStack hold(ServerPlayerEntity player, Item item, int count, String dungeon) {
        ItemStack stack = new ItemStack(item, count);
        // The binding is a string tag named Dungeon. A null dungeon leaves the stack untagged, and
        // the items answer that with "not bound to any dungeon".
        if (dungeon != null) stack.func_196082_o().func_74778_a("Dungeon", dungeon);
        player.func_184201_a(EquipmentSlotType.MAINHAND, stack);
        return stack;
    }

    static String dimension(ServerPlayerEntity player) {
        // Reads the location of the world's registry key as text, for example minecraft:overworld.
        return player.field_70170_p.func_234923_W_().func_240901_a_().toString();
    }

    @Test
    void keyEntersItsDungeonConsumedAsSet() {
        ServerPlayerEntity ann = server.joinPlayer("Ann", 0);
        // Ann holds two gate keys, and entering consumes one, leaving 1. keep turns consume_key
        // off, so Bob's single key is still there after he enters.
        hold(ann, ModItems.DUNGEON_KEY.get(), 2, "customdungeon:gate");
        server.useItem(ann);
        assertEquals("customdungeon:dungeon", dimension(ann));
        assertEquals(1, ann.func_184614_ca().func_190916_E());

        ServerPlayerEntity bob = server.joinPlayer("Bob", 0);
        hold(bob, ModItems.DUNGEON_KEY.get(), 1, "customdungeon:keep");
        server.useItem(bob);
        assertEquals("customdungeon:dungeon", dimension(bob));
        assertEquals(1, bob.func_184614_ca().func_190916_E());

        ServerPlayerEntity cid = server.joinPlayer("Cid", 0);
        // An untagged key sends Cid an action bar message and leaves him in the overworld.
        hold(cid, ModItems.DUNGEON_KEY.get(), 1, null);
        server.useItem(cid);
        assertEquals("[actionbar] This item is not bound to any dungeon.", Host.last(cid));
        assertEquals("minecraft:overworld", dimension(cid));
    }

    @Test
    void keyTooltipListsTheBoundDungeon() {
        Item key = ModItems.DUNGEON_KEY.get();
        List<ITextComponent> bound = new ArrayList<>();
        // The tooltip is built with a null world. The bound line must come last, and an unbound
        // key must produce exactly one line.
        key.func_77624_a(hold(server.joinPlayer("Dee", 0), key, 1, "customdungeon:gate"), null, bound,
                ITooltipFlag.TooltipFlags.NORMAL);
        assertEquals("Bound to customdungeon:gate", bound.get(bound.size() - 1).getString());
        List<ITextComponent> unbound = new ArrayList<>();
        key.func_77624_a(new ItemStack(key), null, unbound, ITooltipFlag.TooltipFlags.NORMAL);
        assertEquals(1, unbound.size());
    }

    @Test
    void sigilGoesToTheWorldDungeonElseAnswers() {
        ServerPlayerEntity eve = server.joinPlayer("Eve", 4);
        // Eve places town into the world by command, then moves to 900.5, 64, 900.5 before using
        // the sigil. The sigil must then put her on the town instance's spawn.
        server.runCommand(eve, "cd place customdungeon:town");
        eve.func_70634_a(900.5, 64, 900.5);
        hold(eve, ModItems.DUNGEON_SIGIL.get(), 1, "customdungeon:town");
        server.useItem(eve);
        // The instance is looked up at Eve's position after the sigil. It must be world-bound, and
        // she must stand exactly on its spawn.
        DungeonInstance town = DungeonManager.instanceAt(eve.field_70170_p, eve.func_233580_cy_());
        assertNotNull(town);
        assertTrue(town.worldBound);
        assertEquals(town.spawn, eve.func_233580_cy_());

        ServerPlayerEntity fay = server.joinPlayer("Fay", 0);
        hold(fay, ModItems.DUNGEON_SIGIL.get(), 1, null);
        server.useItem(fay);
        assertEquals("[actionbar] This item is not bound to any dungeon.", Host.last(fay));
        // A sigil is no key of "gate": nothing to go to, so the player is told.
        hold(fay, ModItems.DUNGEON_SIGIL.get(), 1, "customdungeon:gate");
        server.useItem(fay);
        assertEquals("[actionbar] No entrance found for customdungeon:gate.", Host.last(fay));
        assertEquals("minecraft:overworld", dimension(fay));
    }

    @Test
    void exitItemBringsThePlayerBackToTheEntryPoint() {
        ServerPlayerEntity gus = server.joinPlayer("Gus", 0);
        // Gus enters from 10.5, 64, 7.5. The exit item must return him there, which floors to
        // block 10, 64, 7.
        gus.func_70634_a(10.5, 64, 7.5);
        hold(gus, ModItems.DUNGEON_KEY.get(), 1, "customdungeon:gate");
        server.useItem(gus);
        assertFalse(dimension(gus).equals("minecraft:overworld"));
        hold(gus, ModItems.DUNGEON_EXIT.get(), 1, null);
        server.useItem(gus);
        assertEquals("[actionbar] You left the dungeon.", Host.last(gus));
        assertEquals("minecraft:overworld", dimension(gus));
        assertEquals(new BlockPos(10, 64, 7), gus.func_233580_cy_());
    }
}
