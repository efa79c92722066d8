/*
 * Runs the mod's commands as players on one server started for the class. Its test pack holds
 * fifteen dungeons, each aimed at one branch: display and rewards, natural placement, disabled,
 * embedded, entry rules, raised and stacked layouts, a ring room and a misspelled frame block.
 * Each test joins its own player and reads the chat, action bar and title lines that player
 * received, the player's dimension, blocks in the world or the DungeonManager instance. Most tests
 * that enter a dungeon run cd leave afterwards, and the reload test reloads a second time so the
 * others still see the same fifteen dungeons.
 */
package fr.renvano.customdungeon.command;

import static fr.renvano.customdungeon.Host.last;
import static fr.renvano.customdungeon.Host.received;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renvano.customdungeon.Host;
import fr.renvano.customdungeon.data.DungeonRegistry;
import fr.renvano.customdungeon.runtime.DungeonInstance;
import fr.renvano.customdungeon.runtime.DungeonManager;
import fr.renvano.customdungeon.runtime.RoomRuntime;
import fr.renvano.customdungeon.tile.DungeonPortalTile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J3-J10: the /customdungeon (and /cd) commands as a player runs them. */
class DungeonCommandsTest {
    @TempDir
    static Path dir;
    static DedicatedServer server;

    /**
     * A 7 by 5 by 7 room size, reused for the small rooms below.
     */
    private static final String ROOM = "'size':{'x':7,'y':5,'z':7}";

    @BeforeAll
    static void start() {
        String d = Host.DUNGEONS;
        // crypt starts in hall, the second room listed, which leads to arena. Its completion
        // reward gives 30 xp, a chat message and the prize loot table written next, which holds
        // one iron block. extract_seconds of 1 is why the complete test sees the player sent out
        // after 25 ticks. Every other dungeon sets only the field its test needs.
        server = Host.start(dir,
                d + "crypt/dungeon.json", "{'display':{'name':'Crypt','description':'Two rooms.'},"
                        + "'portal':{'activation':'always'},'instance':{'extract_seconds':1},"
                        + "'layout':{'start_room':'hall','rooms':[{'id':'arena','size':{'x':15,'y':5,'z':15}},"
                        + "{'id':'hall'," + ROOM + ",'next':['arena']}]},"
                        + "'rewards':{'on_complete':{'xp':30,'message':'Well done','loot_table':'customdungeon:prize'}}}",
                Host.DATA + "loot_tables/prize.json",
                "{'pools':[{'rolls':1,'entries':[{'type':'minecraft:item','name':'minecraft:iron_block'}]}]}",
                d + "natural/dungeon.json", "{'placement':{'enabled':true,'rarity':1}}",
                d + "off/dungeon.json", "{'enabled':false}",
                d + "embed/dungeon.json", "{'placement':{'embed':true},'layout':{'rooms':[{'id':'r'," + ROOM + "}]}}",
                d + "keyonly/dungeon.json", "{'entry':{'methods':['key']}}",
                d + "ops/dungeon.json", "{'entry':{'permission_level':2}}",
                d + "adv/dungeon.json", "{'entry':{'required_advancement':'customdungeon:done'}}",
                Host.DATA + "advancements/done.json", "{}",
                d + "score/dungeon.json", "{'entry':{'required_scoreboard':'pts','required_score':5}}",
                d + "cool/dungeon.json", "{'entry':{'cooldown_seconds':60}}",
                d + "duo/dungeon.json", "{'entry':{'shared':true,'max_players':1}}",
                d + "steps/dungeon.json", "{'layout':{'corridor_block':'minecraft:stonebricks','rooms':[{'id':'low'," + ROOM + ",'x':0,'y':0,'z':0,'next':['high']},"
                        + "{'id':'high'," + ROOM + ",'x':12,'y':3,'z':2}]}}",
                d + "tower/dungeon.json", "{'layout':{'shape':[['a'],['v'],['b']],'rooms':[{'id':'a'," + ROOM + "},"
                        + "{'id':'b'," + ROOM + "}]}}",
                d + "row/dungeon.json", "{'layout':{'shape':['a b'],'rooms':[{'id':'a','size':{'x':15,'y':5,'z':15}},"
                        + "{'id':'b'," + ROOM + "}]}}",
                d + "ring/dungeon.json", "{'layout':{'rooms':[{'id':'r','size':{'x':21,'y':6,'z':21},'shape':'ring',"
                        + "'features':{'altar':true}}]}}",
                d + "typo/dungeon.json", "{'portal':{'frame':'minecraft:obsidain'}}");
    }

    private static ServerPlayerEntity join(String name, int level) {
        return server.joinPlayer(name, level);
    }

    private static String dimension(ServerPlayerEntity p) {
        return p.field_70170_p.func_234923_W_().func_240901_a_().toString();
    }

    /**
     * The registry name of the block at pos, compared as text such as minecraft:air.
     */
    private static ResourceLocation blockAt(ServerWorld world, BlockPos pos) {
        return world.func_180495_p(pos).func_177230_c().getRegistryName();
    }

    @Test
    void listShowsCountThenOneLinePerDungeonWithFlags() {
        ServerPlayerEntity p = join("Lister", 0);
        server.runCommand(p, "cd list");
        String out = received(p);
        // The count 15 includes the disabled dungeon. Each line shows the id, the display name (or
        // the folder name when none is given) and one flag: portal, spawn for enabled placement,
        // or OFF.
        assertTrue(out.startsWith("[chat] 15 dungeon(s) loaded:"), out);
        assertTrue(out.contains("[chat]  - customdungeon:crypt  Crypt  [portal]"), out);
        assertTrue(out.contains("[chat]  - customdungeon:natural  natural  [spawn]"), out);
        assertTrue(out.contains("[chat]  - customdungeon:off  off  [OFF]"), out);
    }

    @Test
    void infoDescribesTheDungeonOrAnswersUnknown() {
        ServerPlayerEntity p = join("Reader", 0);
        server.runCommand(p, "customdungeon info crypt");
        String out = received(p);
        // The lines come in order: name, description, id. The block ends with the room count, 2
        // here for hall and arena.
        assertTrue(out.startsWith("[chat] Crypt\n[chat] Two rooms.\n[chat] id: customdungeon:crypt\n"), out);
        assertTrue(out.contains("portal: true  activation=always"), out);
        assertTrue(out.endsWith("rooms: 2  layout=linear"), out);
        // An unknown id is answered with the text as typed, not as a namespaced id.
        server.runCommand(p, "cd info nowhere");
        assertEquals("[chat] Unknown dungeon: nowhere", last(p));
    }

    @Test
    void startBuildsTheInstanceAndSendsThePlayerToTheStartRoom() {
        ServerPlayerEntity p = join("Starter", 0);
        server.runCommand(p, "cd start crypt");
        assertEquals("customdungeon:dungeon", dimension(p));
        // On entry the dungeon's name and description appear in chat.
        assertTrue(received(p).contains("Crypt\n[chat] Two rooms."), received(p));
        DungeonInstance inst = DungeonManager.instanceOf(p);
        // Index 1 is hall, so the instance's rooms keep the order listed in the layout even though
        // hall is the start room.
        RoomRuntime hall = inst.rooms.get(1);
        assertEquals("hall", hall.layoutId);
        assertEquals(hall.spawn, p.func_233580_cy_());
        for (RoomRuntime room : inst.rooms) { // both rooms built: a floor under each spawn
            assertNotEquals("minecraft:air", blockAt(p.func_71121_q(), room.spawn.func_177977_b()).toString());
        }
        BlockPos pillar = inst.rooms.get(0).origin.func_177982_a(5, 1, 5); // 5 in from the walls
        assertEquals("minecraft:polished_andesite", blockAt(p.func_71121_q(), pillar).toString());
        // A second start from inside is refused. The leave that follows frees the player for other
        // tests.
        server.runCommand(p, "cd start crypt");
        assertEquals("[actionbar] You are already in a dungeon.", last(p));
        server.runCommand(p, "cd leave");
    }

    /** The rooms of the dungeon's instance, as /cd start builds them; the player stays inside. */
    private static List<RoomRuntime> rooms(ServerPlayerEntity p, String id) {
        // Enters the dungeon and returns the live room list; the caller leaves once it has checked
        // it.
        server.runCommand(p, "cd start " + id);
        return DungeonManager.instanceOf(p).rooms;
    }

    @Test
    void roomsOnOtherFloorsOrOffTheShapeAreJoinedWithoutOverlap() {
        ServerPlayerEntity p = join("Surveyor", 0);
        // high is placed at 12, 3, 2 and low at 0, 0, 0, so the corridor joining them reaches high
        // 3 blocks above low's floor level.
        RoomRuntime high = rooms(p, "steps").get(1);
        BlockPos gap = high.origin.func_177982_a(-1, 1, 2); // in the corridor, before the raised doorway
        ServerWorld world = p.func_71121_q();
        assertEquals("minecraft:air", blockAt(world, gap).toString());
        // corridor_block names minecraft:stonebricks, which is not a registered block, so the
        // ceiling has to come from the fallback block.
        assertNotEquals("minecraft:air", blockAt(world, gap.func_177981_b(3)).toString(), "the corridor's ceiling, of the fallback block");
        server.runCommand(p, "cd leave");

        // tower's shape has three floors, bottom first: a, then v, then b. The v floor puts b
        // above a, so b's origin is at least a's height of 5 higher.
        List<RoomRuntime> tower = rooms(p, "tower");
        assertTrue(tower.get(1).origin.func_177956_o() >= tower.get(0).origin.func_177956_o() + 5, "v links b above a");
        server.runCommand(p, "cd leave");

        // row puts a and b on one line without linking them through next. b must still start at or
        // past a's width of 15 along x, so the rooms do not overlap.
        List<RoomRuntime> row = rooms(p, "row");
        assertTrue(row.get(1).origin.func_177958_n() >= row.get(0).origin.func_177958_n() + 15, "unlinked b past a");
        server.runCommand(p, "cd leave");

        // The ring room has an altar, and the player's spawn block must not be an enchanting
        // table.
        rooms(p, "ring");
        assertNotEquals("minecraft:enchanting_table", blockAt(p.func_71121_q(), p.func_233580_cy_()).toString());
        server.runCommand(p, "cd leave");
    }

    @Test
    void entryRulesRefuseOrLetThePlayerIn() {
        ServerPlayerEntity p = join("Ruled", 0);
        // Each refusal names its rule. keyonly allows only the key method, so entry by command is
        // refused.
        server.runCommand(p, "cd start keyonly");
        assertEquals("[actionbar] This dungeon cannot be entered by command.", last(p));
        // ops needs permission level 2, and this player joined at level 0.
        server.runCommand(p, "cd start ops");
        assertEquals("[actionbar] You do not have permission to enter this dungeon.", last(p));
        server.runCommand(p, "cd start adv");
        assertEquals("[actionbar] You do not meet this dungeon's requirements.", last(p));
        // Granting the done advancement written into the pack lets adv be entered.
        p.func_192039_O().grant(server.func_191949_aK().func_192778_a(new ResourceLocation("customdungeon", "done")));
        assertEnters(p, "adv");
        server.runCommand(p, "cd start score");
        assertEquals("[actionbar] You do not meet this dungeon's requirements.", last(p));
        // Sets the player's score on a new pts objective to exactly the required 5.
        p.func_96123_co().func_96529_a(p.func_195047_I_(), p.func_96123_co().addObjective("pts")).setScorePoints(5);
        assertEnters(p, "score");
        // The first entry into cool starts its 60-second cooldown, so the next start, right after
        // leaving, is refused.
        assertEnters(p, "cool");
        server.runCommand(p, "cd start cool");
        assertEquals("[actionbar] You must wait before entering this dungeon again.", last(p));
        // duo is shared with room for one player. The first player stays inside, so the second
        // finds the instance full.
        server.runCommand(p, "cd start duo");
        ServerPlayerEntity second = join("Second", 0);
        server.runCommand(second, "cd start duo");
        assertEquals("[actionbar] This dungeon instance is full.", last(second));
    }

    /**
     * received(p) is passed as the failure message, so any refusal line shows up when entry fails.
     */
    private static void assertEnters(ServerPlayerEntity p, String id) {
        server.runCommand(p, "cd start " + id);
        assertEquals("customdungeon:dungeon", dimension(p), received(p));
        server.runCommand(p, "cd leave");
    }

    @Test
    void leaveSendsThePlayerBackWhereTheyEntered() {
        ServerPlayerEntity p = join("Leaver", 0);
        // Standing at 30.5, 64, -20.5 is block 30, 64, -21, because -20.5 floors to -21.
        p.func_70634_a(30.5, 64, -20.5);
        server.runCommand(p, "cd start crypt");
        server.runCommand(p, "cd leave");
        assertEquals("minecraft:overworld", dimension(p));
        assertEquals(new BlockPos(30, 64, -21), p.func_233580_cy_());
        assertEquals("[actionbar] You left the dungeon.", last(p));
    }

    @Test
    void reloadRereadsTheConfigLayerForOperatorsOnly() throws Exception {
        ServerPlayerEntity op = join("Op", 2);
        // A dungeon in the config folder outside the world, which cd reload reads together with
        // the datapack.
        Path extra = dir.resolve("config/customdungeon/dungeons/extra/dungeon.json");
        Files.createDirectories(extra.getParent());
        Files.write(extra, "{}".getBytes("UTF-8"));
        server.runCommand(op, "cd reload");
        // The result is stored before the file is deleted and the second reload runs. The
        // assertions come after that cleanup, so a failure here still leaves the shared registry
        // at fifteen for the other tests.
        boolean loaded = DungeonRegistry.dungeon(new ResourceLocation("customdungeon", "extra")) != null;
        Files.delete(extra);
        server.runCommand(op, "cd reload"); // back to the datapack's dungeons for the other tests
        assertTrue(loaded);
        // 16 is the fifteen pack dungeons plus extra.
        assertTrue(received(op).startsWith("[chat] Dungeon config reloaded: 16 dungeon(s)."), received(op));

        ServerPlayerEntity p = join("Nobody", 0);
        // Below level 2 the reload subcommand is not offered, so the dispatcher answers with its
        // own unknown-command text.
        server.runCommand(p, "cd reload");
        assertTrue(last(p).startsWith("[chat] Unknown or incomplete command"), last(p));
    }

    @Test
    void placeBuildsABoundShrineOrLaysAnEmbeddedDungeon() {
        ServerPlayerEntity p = join("Placer", 2);
        p.func_70634_a(300.5, 64, 300.5);
        ServerWorld world = p.func_71121_q();
        // crypt is built as a shrine around 300, 64, 300. Obsidian is expected at 299, 64, 300 and
        // at 304, 69, 300, a portal bound to crypt at 301, 66, 300, and a chest at 306, 64, 303
        // whose slot 13 holds a key tagged with crypt.
        server.runCommand(p, "cd place crypt");
        assertEquals("[chat] Placed customdungeon:crypt at 300, 64, 300.", last(p));
        assertEquals("minecraft:obsidian", blockAt(world, new BlockPos(299, 64, 300)).toString());
        assertEquals("minecraft:obsidian", blockAt(world, new BlockPos(304, 69, 300)).toString());
        DungeonPortalTile portal = (DungeonPortalTile) world.func_175625_s(new BlockPos(301, 66, 300));
        assertEquals("customdungeon:crypt", portal.getDungeonId().toString());
        ItemStack key = ((ChestTileEntity) world.func_175625_s(new BlockPos(306, 64, 303))).func_70301_a(13);
        assertEquals("customdungeon:dungeon_key", key.func_77973_b().getRegistryName().toString());
        assertEquals("customdungeon:crypt", key.func_77978_p().func_74779_i("Dungeon"));
        p.func_70634_a(400.5, 64, 400.5);
        // typo names a frame block that is not registered, so stone bricks are found where
        // obsidian stood for crypt.
        server.runCommand(p, "cd place typo");
        assertEquals("minecraft:stone_bricks", blockAt(world, new BlockPos(399, 64, 400)).toString(), "unknown frame id");

        p.func_70634_a(600.5, 64, 600.5);
        // embed is laid into the overworld itself: the instance is world-bound, its world is the
        // player's, and the room's origin is not air.
        server.runCommand(p, "cd place embed");
        DungeonInstance inst = DungeonManager.instanceOf(p);
        assertTrue(inst.worldBound);
        RoomRuntime room = inst.rooms.get(0);
        assertEquals(world, inst.world);
        assertNotEquals("minecraft:air", blockAt(world, room.origin).toString());
    }

    @Test
    void locateFindsANaturalDungeonOrAnswersNone() {
        ServerPlayerEntity p = join("Finder", 2);
        // natural has placement enabled with rarity 1, so an entrance is found at y 64. The
        // pattern accepts any signed x and z and any distance.
        server.runCommand(p, "cd locate natural");
        assertTrue(last(p).matches("\\[chat] Nearest customdungeon:natural entrance: \\[-?\\d+, 64, -?\\d+] \\(\\d+ blocks away\\)"),
                last(p));
        server.runCommand(p, "cd locate crypt");
        // crypt has no placement section, so no entrance is found.
        assertEquals("[chat] No customdungeon:crypt entrance found nearby.", last(p));
    }

    @Test
    void completeRewardsThenSendsThePlayerOut() {
        ServerPlayerEntity p = join("Winner", 2);
        // Outside a dungeon, complete only answers in chat.
        server.runCommand(p, "cd complete");
        assertEquals("[chat] You are not in a dungeon.", last(p));
        server.runCommand(p, "cd start crypt");
        server.runCommand(p, "cd complete");
        // This player is fresh, so the total is exactly crypt's 30 xp.
        assertEquals(30, p.experienceTotal);
        assertTrue(received(p).contains("[chat] Well done"), received(p));
        assertTrue(received(p).contains("[title] Victory!"), received(p));
        boolean prize = false;
        // Scans every inventory slot for the iron block from the prize loot table.
        for (int i = 0; i < p.field_71071_by.func_70302_i_(); i++) {
            prize |= "minecraft:iron_block".equals(p.field_71071_by.func_70301_a(i).func_77973_b().getRegistryName().toString());
        }
        assertTrue(prize);
        assertEquals("customdungeon:dungeon", dimension(p));
        // extract_seconds of 1 is 20 ticks. After 25 ticks the player has been sent back to the
        // overworld.
        Host.tick(server, 25);
        assertEquals("minecraft:overworld", dimension(p));
    }
}
