/*
 * Runs dungeon instances tick by tick on a host with four JSON dungeons. run has a hall and an
 * arena whose guards encounter applies slowness. lair's encounter ends in a boss. brief has a
 * one-second time limit and idle timeout, plus an encounter whose delay never elapses in a test.
 * yard's single layout entry carries its encounter. Each test joins a player, runs cd start,
 * advances the server with Host.tick, then checks mobs, messages, the player's world or blocks.
 * kill posts the death event itself, so the mod reacts as it would in play.
 */
package fr.renvano.customdungeon.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renvano.customdungeon.Host;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.potion.Effect;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J16: an instance run on server ticks: encounters, boss, completion, time limit, constraints, idle teardown. */
class DungeonRunTest {
    /**
     * Shared room size. It leaves its object open, so each use closes it with an extra brace.
     */
    private static final String ROOM = "'room':{'size':{'x':7,'y':5,'z':7}";
    @TempDir
    static Path dir;
    static DedicatedServer server;

    @BeforeAll
    static void start() {
        server = Host.start(dir,
                Host.DUNGEONS + "run/dungeon.json", "{'instance':{'extract_seconds':1},'layout':{'rooms':["
                        + "{'id':'hall'," + ROOM + "}},{'id':'arena','encounters':['guards']," + ROOM
                        + ",'constraints':{'effects':['minecraft:slowness']}}}]}}",
                Host.DUNGEONS + "run/encounters/guards.json", "{'trigger_delay_ticks':0,'waves':[{'mobs':[{"
                        + "'entity':'minecraft:zombie','count':2,'health':30,'damage':5,'name':'Guard',"
                        + "'equipment':{'helmet':'minecraft:iron_helmet'},'glowing':true,'nbt':'{NoAI:1b}',"
                        + "'loot_table':'customdungeon:guard'}]}]}",
                Host.DUNGEONS + "lair/dungeon.json", "{'instance':{'extract_seconds':1},'layout':{'rooms':["
                        + "{'id':'den','encounters':['boss']," + ROOM + "}}]}}",
                Host.DUNGEONS + "lair/encounters/boss.json", "{'trigger_delay_ticks':0,'waves':[{'mobs':"
                        + "[{'entity':'minecraft:skeleton','mainhand':'minecraft:iron_sword'}]}],'boss':{'entity':'minecraft:husk','name':'Warden'}}",
                Host.DUNGEONS + "brief/dungeon.json", "{'rules':{'time_limit_seconds':1},"
                        + "'instance':{'idle_timeout_seconds':1},'layout':{'rooms':[{'id':'cell',"
                        + "'encounters':['later']," + ROOM + "}}]}}",
                Host.DUNGEONS + "brief/encounters/later.json", "{'trigger_delay_ticks':100000,'mobs':[{}]}",
                Host.DUNGEONS + "yard/dungeon.json", "{'layout':{'rooms':[{'id':'yard','encounters':['pair'],"
                        + "'size':{'x':7,'y':5,'z':7}}]}}",
                Host.DUNGEONS + "yard/encounters/pair.json", "{'trigger_delay_ticks':0,'waves':[{'mobs':[{"
                        + "'entity':'minecraft:zombie','count':2}]}]}");
    }

    /** The living mobs of that type near the player (other tests' instances lie 512 blocks away). */
    private static List<MobEntity> mobs(ServerPlayerEntity p, String type) {
        // Keeps only living MobEntity instances in the player's world whose registry path matches,
        // within 64 blocks of the player. That range keeps mobs from other tests' instances out.
        return p.func_71121_q().getEntities().stream().filter(e -> e instanceof MobEntity && e.func_70089_S()
                && e.getType().getRegistryName().func_110623_a().equals(type)
                && e.func_233580_cy_().func_218141_a(p.func_233580_cy_(), 64))
                .map(e -> (MobEntity) e).collect(Collectors.toList());
    }

    /** Death as the game runs it: health 0 (removed later), then LivingDeathEvent. */
    private static void kill(MobEntity mob, ServerPlayerEntity by) {
        // Health goes to 0 before the event is posted. The mod therefore sees a dead mob that has
        // not been removed yet.
        mob.func_70606_j(0f);
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(mob, new DamageSource("player", by)));
    }

    private static void walkTo(ServerPlayerEntity p, int room) {
        // Moves to the spawn of the given room index in the player's current instance: 0 is the
        // hall, 1 is the arena.
        BlockPos to = DungeonManager.instanceOf(p.func_110124_au()).rooms.get(room).spawn;
        p.func_70634_a(to.func_177958_n() + 0.5, to.func_177956_o(), to.func_177952_p() + 0.5);
    }

    @Test
    void enteringTheArenaSpawnsItsWaveAndKillingItCompletesTheDungeon() {
        ServerPlayerEntity p = server.joinPlayer("Runner", 0);
        server.runCommand(p, "cd start run");
        // Three ticks in the hall spawn no zombies, since only the arena has the encounter.
        Host.tick(server, 3);
        assertTrue(mobs(p, "zombie").isEmpty());
        walkTo(p, 1);
        Host.tick(server, 1);
        List<MobEntity> guards = mobs(p, "zombie");
        assertEquals(2, guards.size());
        MobEntity guard = guards.get(0);
        // Each spawned mob carries its instance id and room id in persistent data.
        assertEquals(DungeonManager.instanceOf(p.func_110124_au()).id, guard.getPersistentData().func_74779_i("instance"));
        assertEquals("arena", guard.getPersistentData().func_74779_i("room"));
        assertEquals(30f, guard.getHealth());
        // The two attributes must hold the encounter's health 30 and damage 5.
        assertEquals(30.0, guard.func_110148_a(Attributes.field_233818_a_).getValue());
        assertEquals(5.0, guard.func_110148_a(Attributes.field_233823_f_).getValue());
        assertEquals("Guard", guard.getCustomName().getString());
        assertEquals(new ResourceLocation("minecraft:iron_helmet"),
                guard.getItemStackFromSlot(EquipmentSlotType.HEAD).func_77973_b().getRegistryName());
        assertTrue(guard.isGlowing() && guard.isAIDisabled());
        assertEquals(new ResourceLocation("customdungeon:guard"), guard.getDeathLootTable());

        kill(guard, p);
        // With one guard dead and two more ticks, there is still no victory while the second guard
        // lives.
        Host.tick(server, 2);
        assertFalse(Host.received(p).contains("Victory!"));
        kill(guards.get(1), p);
        Host.tick(server, 1);
        // Killing the last guard completes the run on the next tick: first the subtitle with the
        // one-second countdown, then the title.
        assertTrue(Host.received(p).endsWith("[subtitle] Returning in 1 seconds\n[title] Victory!"));
        // Twenty ticks cover the one extract second. After that the player is back in the
        // overworld with the leave message.
        Host.tick(server, 20);
        assertEquals(server.func_241755_D_(), p.field_70170_p);
        assertTrue(Host.received(p).endsWith("[title] Victory!\n[actionbar] You left the dungeon."));
    }

    @Test
    void aLayoutEntryThatIsItselfTheRoomRunsEachEncounterOnce() {
        ServerPlayerEntity p = server.joinPlayer("Yardman", 0);
        server.runCommand(p, "cd start yard");
        Host.tick(server, 1);
        // yard's size sits on the layout entry itself, not under a room key. Exactly two zombies
        // shows the pair encounter ran once, not twice.
        assertEquals(2, mobs(p, "zombie").size());
    }

    @Test
    void theBossComesAfterTheWavesAndItsDeathCompletes() {
        ServerPlayerEntity p = server.joinPlayer("Hunter", 0);
        server.runCommand(p, "cd start lair");
        Host.tick(server, 1);
        // The first tick brings only the wave's skeleton, holding the configured sword. The husk
        // boss waits for the next tick.
        assertEquals(1, mobs(p, "skeleton").size());
        assertEquals(new ResourceLocation("minecraft:iron_sword"), mobs(p, "skeleton").get(0)
                .getItemStackFromSlot(EquipmentSlotType.MAINHAND).func_77973_b().getRegistryName(), "not its default bow");
        assertTrue(mobs(p, "husk").isEmpty());
        Host.tick(server, 1);
        MobEntity boss = mobs(p, "husk").get(0);
        assertEquals("Warden", boss.getCustomName().getString());
        kill(boss, p);
        // The boss's death completes the run at once, with no tick in between, even though the
        // skeleton is still alive.
        assertEquals("[title] Victory!", Host.last(p));
        assertEquals(1, mobs(p, "skeleton").size());
    }

    @Test
    void theTimeLimitFailsTheInstance() {
        ServerPlayerEntity p = server.joinPlayer("Slow", 0);
        server.runCommand(p, "cd start brief");
        ServerWorld dungeon = p.func_71121_q();
        // After nineteen ticks the player is still inside. The twentieth tick reaches the
        // one-second limit and sends them out.
        Host.tick(server, 19);
        assertEquals(dungeon, p.field_70170_p);
        Host.tick(server, 1);
        assertEquals(server.func_241755_D_(), p.field_70170_p);
        assertEquals("[actionbar] You left the dungeon.", Host.last(p));
    }

    @Test
    void aRoomsConstraintsApplyOnlyInsideIt() {
        Effect slowness = ForgeRegistries.POTIONS.getValue(new ResourceLocation("minecraft:slowness"));
        ServerPlayerEntity p = server.joinPlayer("Walker", 0);
        server.runCommand(p, "cd start run");
        Host.tick(server, 1);
        assertNull(p.getActivePotionEffect(slowness));
        walkTo(p, 1);
        Host.tick(server, 1);
        assertNotNull(p.getActivePotionEffect(slowness));
        walkTo(p, 0);
        Host.tick(server, 1);
        assertNull(p.getActivePotionEffect(slowness));
    }

    @Test
    void anEmptyInstanceIsTornDownAfterItsIdleTimeout() {
        ServerPlayerEntity p = server.joinPlayer("Idler", 0);
        server.runCommand(p, "cd start brief");
        ServerWorld dungeon = p.func_71121_q();
        // Records the block under the spawn before cd leave empties the instance.
        BlockPos floor = p.func_233580_cy_().func_177977_b();
        server.runCommand(p, "cd leave");
        Host.tick(server, 20);
        // Twenty ticks do not yet exceed the one-second idle timeout. On the twenty-first tick the
        // floor turns to air, showing the teardown.
        assertFalse(dungeon.func_180495_p(floor).func_196958_f());
        Host.tick(server, 1);
        assertTrue(dungeon.func_180495_p(floor).func_196958_f());
    }
}
