/*
 * Checks reward payouts with small one-room dungeons on a host that also carries a prize loot
 * table listing an iron sword and a diamond. prize completes on its first tick and pays XP, loot,
 * a command, a message and a broadcast. doomed runs out its one-second limit and pays on_fail.
 * sweep pays on_room_clear. items reduces stacks to item path names and skips empty stacks, so
 * inventories and drops compare as plain lists.
 */
package fr.renvano.customdungeon.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renvano.customdungeon.Host;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J17: rewards paid on completion (XP, loot, commands, message, broadcast) on failure and on a room clear. */
class RewardApplierTest {
    /**
     * Opens the layout and its single room. Each dungeon adds its own parts and then closes the
     * braces.
     */
    private static final String ROOM = "'layout':{'rooms':[{'id':'vault','room':{'size':{'x':7,'y':5,'z':7}}";
    @TempDir
    static Path dir;
    static DedicatedServer server;

    @BeforeAll
    static void start() {
        server = Host.start(dir,
                Host.DATA + "loot_tables/prize.json", "{'pools':[{'rolls':1,'entries':[{'type':'minecraft:item',"
                        + "'name':'minecraft:iron_sword'},{'type':'minecraft:item','name':'minecraft:diamond'}]}]}",
                // no encounter: the only room clears, and the dungeon completes, on the first tick
                Host.DUNGEONS + "prize/dungeon.json", "{" + ROOM + "}]},'rewards':{'on_complete':{'xp':30,"
                        + "'loot_table':'customdungeon:prize','commands':['cd leave'],'message':'Well done',"
                        + "'broadcast':true}}}",
                Host.DUNGEONS + "doomed/dungeon.json", "{'rules':{'time_limit_seconds':1}," + ROOM
                        + ",'encounters':['never']}]},'rewards':{'on_fail':{'xp':10,'message':'Defeated'}}}",
                Host.DUNGEONS + "doomed/encounters/never.json", "{'trigger_delay_ticks':100000,'mobs':[{}]}",
                Host.DUNGEONS + "sweep/dungeon.json", "{" + ROOM + "}]},'rewards':{'on_room_clear':{'xp':5}}}");
    }

    private static List<String> items(List<ItemStack> stacks) {
        List<String> ids = new ArrayList<>();
        for (ItemStack s : stacks) if (!s.func_190926_b()) ids.add(s.func_77973_b().getRegistryName().func_110623_a());
        return ids;
    }

    @Test
    void completionPaysXpLootCommandsMessageAndBroadcast() {
        ServerPlayerEntity p = server.joinPlayer("Victor", 0);
        ServerPlayerEntity other = server.joinPlayer("Watcher", 0);
        server.runCommand(p, "cd start prize");
        Host.tick(server, 1);
        assertEquals(30, p.experienceTotal);
        List<ItemStack> inventory = new ArrayList<>();
        // Slots 0 to 35 of the inventory. items drops the empty ones, so the list gives the loot
        // in slot order.
        for (int i = 0; i < 36; i++) inventory.add(p.field_71071_by.func_70301_a(i));
        assertEquals(Arrays.asList("iron_sword", "diamond"), items(inventory));
        // the command ran as the player: "cd leave" took them out
        assertEquals(server.func_241755_D_(), p.field_70170_p);
        // Message order: the command's leave message comes first, then the completion message,
        // then the broadcast.
        assertTrue(Host.received(p).endsWith("[actionbar] You left the dungeon.\n[chat] Well done\n"
                + "[chat] [CustomDungeon] Victor and their party cleared a dungeon."));
        // The other player receives the broadcast as their latest message.
        assertEquals("[chat] [CustomDungeon] Victor and their party cleared a dungeon.", Host.last(other));
    }

    @Test
    void lootThatDoesNotFitIsDroppedAtTheFeet() {
        ServerPlayerEntity p = server.joinPlayer("Packrat", 0);
        // Fills all 36 slots with 64 bones, so no loot fits and all of it must be dropped.
        for (int i = 0; i < 36; i++) {
            p.field_71071_by.func_70299_a(i, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("bone")), 64));
        }
        server.runCommand(p, "cd start prize");
        ServerWorld dungeon = p.func_71121_q();
        // The spawn block is read before the tick. Dropped item entities must sit on exactly that
        // block.
        BlockPos feet = p.func_233580_cy_();
        Host.tick(server, 1);
        List<ItemStack> dropped = new ArrayList<>();
        for (Entity e : dungeon.getEntities()) {
            if (e instanceof ItemEntity && e.func_233580_cy_().equals(feet)) dropped.add(((ItemEntity) e).func_92059_d());
        }
        assertEquals(Arrays.asList("iron_sword", "diamond"), items(dropped));
    }

    @Test
    void failurePaysOnFail() {
        ServerPlayerEntity p = server.joinPlayer("Loser", 0);
        server.runCommand(p, "cd start doomed");
        // Twenty-one ticks carry the instance past its one-second limit and the player out.
        Host.tick(server, 21);
        assertEquals(server.func_241755_D_(), p.field_70170_p);
        // Paid once, when the instance fails, not again as the player leaves.
        assertEquals(10, p.experienceTotal);
        assertTrue(Host.received(p).contains("Defeated"));
    }

    @Test
    void clearingARoomPaysOnRoomClear() {
        ServerPlayerEntity p = server.joinPlayer("Sweeper", 0);
        server.runCommand(p, "cd start sweep");
        Host.tick(server, 1);
        // With no encounter, the single room clears on the first tick and pays its 5 XP.
        assertEquals(5, p.experienceTotal);
    }
}
