/*
 * Starts one host with three dungeons that share an inline 7x5x7 room. "keep" has allow-lists,
 * interaction off, two deaths, damage multipliers, no mob loot and an encounter that spawns at
 * once. "harsh" neither respawns inside nor keeps inventory, and "shrine" is embedded with a
 * slowness constraint. The tests build or provoke the Forge events the game would post and then
 * read whether the mod canceled or changed them. All tests share the server, so each uses its own
 * player name.
 */
package fr.renvano.customdungeon.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renvano.customdungeon.Host;
import fr.renvano.customdungeon.gen.RoomBuilder;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J18: the dungeon rules, enforced through the Forge events the game posts. */
class DungeonEventsTest {
    /**
     * The fragment is left open inside the room list, so each use must append
     * ",'encounters':[...]}]}}" to close the room entry, the list, the layout and the whole
     * object.
     */
    private static final String ROOM = "'layout':{'rooms':[{'id':'r','room':{'size':{'x':7,'y':5,'z':7}}";
    /**
     * A trigger delay of 100000 ticks keeps this encounter from firing during a test. Its one mob
     * entry gives all its fields defaults.
     */
    private static final String NEVER = "{'trigger_delay_ticks':100000,'mobs':[{}]}";
    @TempDir
    static Path dir;
    static DedicatedServer server;

    @BeforeAll
    static void start() {
        server = Host.start(dir,
                Host.DUNGEONS + "keep/dungeon.json", "{'rules':{'allowed_break_blocks':['minecraft:glass'],"
                        + "'allowed_place_blocks':['minecraft:dirt'],'allow_interact':false,'max_deaths':2,"
                        + "'player_damage_multiplier':2,'mob_damage_multiplier':3,'drop_mob_loot':false},"
                        + ROOM + ",'encounters':['guard']}]}}",
                Host.DUNGEONS + "keep/encounters/guard.json", "{'trigger_delay_ticks':0,'mobs':[{}]}",
                Host.DUNGEONS + "harsh/dungeon.json", "{'rules':{'respawn_in_dungeon':false,'keep_inventory':false},"
                        + ROOM + ",'encounters':['never']}]}}",
                Host.DUNGEONS + "harsh/encounters/never.json", NEVER,
                Host.DUNGEONS + "shrine/dungeon.json", "{'placement':{'embed':true},'rules':{'constraints':"
                        + "{'effects':['minecraft:slowness']}}," + ROOM + ",'encounters':['never']}]}}",
                Host.DUNGEONS + "shrine/encounters/never.json", NEVER);
    }

    private static ServerPlayerEntity enter(String name, String dungeon) {
        ServerPlayerEntity p = server.joinPlayer(name, 0);
        server.runCommand(p, "cd start " + dungeon);
        return p;
    }

    private static ItemStack stack(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    private static boolean canceled(Event event) {
        // post returns true when a handler canceled the event.
        return MinecraftForge.EVENT_BUS.post(event);
    }

    private static boolean breakDenied(ServerPlayerEntity p, String block) {
        // The event names the block's default state at the player's feet. The block actually at
        // that position is not checked.
        return canceled(new BlockEvent.BreakEvent(p.field_70170_p, p.func_233580_cy_(),
                ForgeRegistries.BLOCKS.getValue(new ResourceLocation(block)).func_176223_P(), p));
    }

    /** The game takes the snapshot, places the block, then posts the event (and undoes the placement if canceled). */
    private static boolean placeDenied(ServerPlayerEntity p, String block) {
        // Placement goes one block above the feet, and the block below that spot is given to the
        // event as the placed-against state.
        ServerWorld world = p.func_71121_q();
        BlockPos pos = p.func_233580_cy_().func_177984_a();
        BlockSnapshot snapshot = BlockSnapshot.create(world.func_234923_W_(), world, pos);
        world.func_180501_a(pos, ForgeRegistries.BLOCKS.getValue(new ResourceLocation(block)).func_176223_P(), 3);
        return canceled(new BlockEvent.EntityPlaceEvent(snapshot, world.func_180495_p(pos.func_177977_b()), p));
    }

    @Test
    void blocksAreProtectedExceptTheAllowListsAndCreative() {
        ServerPlayerEntity p = enter("Mason", "keep");
        BlockPos floor = p.func_233580_cy_().func_177977_b();
        // Glass is on the break allow-list and dirt on the place allow-list, so glass may be
        // broken but not placed.
        assertTrue(breakDenied(p, "stone"));
        assertFalse(breakDenied(p, "glass"));
        assertTrue(placeDenied(p, "glass"));
        assertFalse(placeDenied(p, "dirt"));
        // allow_interact false makes a click on the floor fail.
        assertEquals(ActionResultType.FAIL, server.clickBlock(p, floor));
        // Setting creative mode lifts all three restrictions.
        p.field_71075_bZ.field_75098_d = true;
        assertFalse(breakDenied(p, "stone") || placeDenied(p, "glass"));
        assertFalse(server.clickBlock(p, floor) == ActionResultType.FAIL);
    }

    @Test
    void pvpIsOffDamageIsMultipliedAndMobLootIsDropped() {
        ServerPlayerEntity p = enter("Tank", "keep");
        // One tick lets the "guard" encounter, with a delay of 0, spawn its mob.
        Host.tick(server, 1);
        MobEntity guard = (MobEntity) p.func_71121_q().getEntities().stream()
                .filter(e -> e instanceof MobEntity).findFirst().get();
        // Damage from another player is canceled, since player-versus-player damage is off.
        assertTrue(canceled(new LivingHurtEvent(p, new DamageSource("player", server.joinPlayer("Foe", 0)), 4f)));
        LivingHurtEvent fall = new LivingHurtEvent(p, new DamageSource("fall", null), 4f);
        LivingHurtEvent bite = new LivingHurtEvent(p, new DamageSource("mob", guard), 4f);
        assertFalse(canceled(fall) || canceled(bite));
        // player_damage_multiplier 2 turns the 4 points of fall damage into 8. A mob as the source
        // also takes mob_damage_multiplier 3: 4 × 2 × 3 = 24.
        assertEquals(8f, fall.getAmount());
        assertEquals(24f, bite.getAmount());
        List<ItemEntity> loot = new ArrayList<>(Collections.singletonList(
                new ItemEntity(guard.field_70170_p, 0, 64, 0, stack("bone"))));
        // drop_mob_loot false cancels the mob's drops even when a player is the killer.
        assertTrue(canceled(new LivingDropsEvent(guard, new DamageSource("player", p), loot, 0, true)));
    }

    @Test
    void deathsRespawnInsideWithTheInventoryUntilMaxDeathsFails() {
        ServerPlayerEntity p = enter("Mortal", "keep");
        ServerWorld dungeon = p.func_71121_q();
        // The diamond goes in slot 0, and swords fill slots 1 to 40.
        p.field_71071_by.func_70299_a(0, stack("diamond"));
        for (int slot = 1; slot < 41; slot++) p.field_71071_by.func_70299_a(slot, stack("iron_sword"));
        server.killPlayer(p, new DamageSource("fall", null));
        p = server.respawnPlayer(p);
        Host.tick(server, 1);
        assertEquals(dungeon, p.field_70170_p);
        assertEquals("diamond", p.field_71071_by.func_70301_a(0).func_77973_b().getRegistryName().func_110623_a());
        // Swords that did not fit back after respawn lie as item entities in the dungeon world, so
        // they are counted together with those still in the inventory.
        long swords = dungeon.getEntities().stream().filter(e -> e instanceof ItemEntity
                && "iron_sword".equals(((ItemEntity) e).func_92059_d().func_77973_b().getRegistryName().func_110623_a())).count();
        for (int slot = 1; slot < 41; slot++) swords += p.field_71071_by.func_70301_a(slot).func_190916_E();
        assertEquals(40, swords, "a full inventory is kept, what does not fit back still drops");
        // The second death reaches max_deaths 2, so the player is sent back to the main world and
        // told that they left.
        server.killPlayer(p, new DamageSource("fall", null));
        p = server.respawnPlayer(p);
        Host.tick(server, 1);
        assertEquals(server.func_241755_D_(), p.field_70170_p);
        assertEquals("[actionbar] You left the dungeon.", Host.last(p));
    }

    @Test
    void withoutRespawnInsideTheDeadLeaveAndDropTheirInventory() {
        ServerPlayerEntity p = enter("Fallen", "harsh");
        ServerWorld dungeon = p.func_71121_q();
        p.field_71071_by.func_70299_a(0, stack("diamond"));
        server.killPlayer(p, new DamageSource("fall", null));
        p = server.respawnPlayer(p);
        Host.tick(server, 1);
        assertEquals("[actionbar] You left the dungeon.", Host.last(p));
        // Without keep_inventory, slot 0 is emptied and the diamond lies as an item in the dungeon
        // world.
        assertTrue(p.field_71071_by.func_70301_a(0).func_190926_b());
        assertTrue(dungeon.getEntities().stream().anyMatch(e -> e instanceof ItemEntity));
    }

    @Test
    void logoutLeavesTheDungeonButOnlyUnbindsFromAWorldBoundOne() {
        ServerPlayerEntity p = enter("Quitter", "harsh");
        // Disconnecting inside a "harsh" instance moves the player out and sends the leave
        // message.
        server.disconnect(p);
        assertEquals(server.func_241755_D_(), p.field_70170_p);
        assertEquals("[actionbar] You left the dungeon.", Host.last(p));

        Effect slowness = ForgeRegistries.POTIONS.getValue(new ResourceLocation("minecraft:slowness"));
        ServerPlayerEntity local = server.joinPlayer("Local", 2);
        local.func_70634_a(1000.5, 64, 1000.5);
        // Shrine is embedded and placed at the player's position in the main world. The tick lets
        // its slowness constraint take hold.
        server.runCommand(local, "cd place shrine");
        Host.tick(server, 1);
        assertNotNull(local.getActivePotionEffect(slowness));
        server.disconnect(local);
        // For a world-bound dungeon, logging out only removes the constraint effect. The player
        // keeps their position and gets no leave message.
        assertNull(local.getActivePotionEffect(slowness));
        assertEquals(new BlockPos(1000, 64, 1000), local.func_233580_cy_());
        assertFalse(Host.received(local).contains("You left the dungeon."));
    }

    @Test
    void noSleepingAndNoExplosionDamageInADungeon() {
        ServerPlayerEntity p = enter("Sleeper", "keep");
        PlayerSleepInBedEvent sleep = new PlayerSleepInBedEvent(p, Optional.of(p.func_233580_cy_()));
        // Sleeping is refused through the result status, so the value returned by post is ignored
        // here.
        canceled(sleep);
        assertEquals(PlayerEntity.SleepResult.NOT_POSSIBLE_HERE, sleep.getResultStatus());
        // An explosion inside the dungeon has its affected blocks cleared, but one 5000 blocks
        // away or in another dimension keeps its single block.
        assertTrue(explode(p.field_70170_p, p.func_233580_cy_()).isEmpty());
        assertEquals(1, explode(p.field_70170_p, p.func_233580_cy_().func_177982_a(0, 0, 5000)).size(), "far outside it");
        assertEquals(1, explode(server.func_71218_a(World.field_234919_h_), BlockPos.field_177992_a).size());
    }

    private static List<BlockPos> explode(World world, BlockPos at) {
        // Each test explosion lists exactly one block, the one below the blast point, so the list
        // is either empty or of size 1 after the handlers run.
        Explosion explosion = new Explosion(world, null, at.func_177958_n(), at.func_177956_o(), at.func_177952_p(),
                4f, Arrays.asList(at.func_177977_b()));
        ExplosionEvent.Detonate event = new ExplosionEvent.Detonate(world, explosion, new ArrayList<Entity>());
        canceled(event);
        return event.getAffectedBlocks();
    }

    @Test
    void itemDropsAreCanceledDuringASilentWipe() {
        ServerWorld world = server.func_241755_D_();
        // While a silent wipe is active, adding an item entity is refused. After endSilentWipe,
        // the same add succeeds again.
        RoomBuilder.beginSilentWipe();
        boolean added = world.func_217376_c(new ItemEntity(world, 0, 70, 0, stack("bone")));
        RoomBuilder.endSilentWipe();
        assertFalse(added);
        assertTrue(world.func_217376_c(new ItemEntity(world, 0, 70, 0, stack("bone"))));
    }
}
