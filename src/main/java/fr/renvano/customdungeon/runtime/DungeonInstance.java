package fr.renvano.customdungeon.runtime;

import fr.renvano.customdungeon.CustomDungeon;
import fr.renvano.customdungeon.config.ModConfigs;
import fr.renvano.customdungeon.data.DungeonRegistry;
import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.data.def.EncounterDefinition;
import fr.renvano.customdungeon.gen.LayoutPlacer;
import fr.renvano.customdungeon.gen.RoomBuilder;
import fr.renvano.customdungeon.gen.ShrineBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.STitlePacket;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.concurrent.TickDelayedTask;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.server.ServerWorld;

/** One live run of a dungeon definition in a {@link ServerWorld}. */
public final class DungeonInstance {

    public final String id;
    public final DungeonDefinition definition;
    public final ServerWorld world;
    public final BlockPos origin;          // where rooms were placed / cleared from
    public final BlockPos spawn;           // entry point of the start room
    public final List<RoomRuntime> rooms = new ArrayList<>();
    public final List<UUID> players = new ArrayList<>();
    public final long startedAt;

    public boolean completed;
    public boolean failed;
    public int deaths;
    public int idleTicks;
    public Difficulty previousDifficulty; // difficulty to restore on end (null = untouched)

    /** Ticks left in the extraction countdown, or -1 when none is running. */
    public int extractTicks = -1;
    public boolean extractReady;
    /** When set, the area is never torn down and extraction is immediate. */
    public boolean worldBound;

    public DungeonInstance(String id, DungeonDefinition definition, ServerWorld world,
                           BlockPos origin, BlockPos spawn) {
        this.id = id;
        this.definition = definition;
        this.world = world;
        this.origin = origin;
        this.spawn = spawn;
        this.startedAt = world.func_82737_E();
    }

    /** Builds an instance's room layout (structures + metadata) at {@code origin}. */
    public static DungeonInstance build(ServerWorld world, DungeonDefinition def, BlockPos origin) {
        // The id is the definition id plus the game time in base 36, so game time 1000 gives
        // "#rs". Two builds of one definition in the same tick get the same id.
        String id = def.id.toString() + "#"
                + Long.toString(world.func_82737_E(), 36);
        LayoutPlacer.Result built = LayoutPlacer.place(world, def, origin);
        DungeonInstance instance = new DungeonInstance(id, def, world, origin, built.spawn);
        instance.rooms.addAll(built.rooms);
        if (def.portal.returnPortal) {
            // Exit goes in the start room, falling back to the first placed room.
            RoomRuntime start = null;
            for (int i = 0; i < built.rooms.size(); i++) {
                RoomRuntime r = built.rooms.get(i);
                if (r.layoutId.equals(def.layout.startRoom)) { start = r; break; }
            }
            if (start == null && !built.rooms.isEmpty()) start = built.rooms.get(0);
            BlockPos exit = start != null
                    ? start.origin.func_177982_a(0, 1, start.sizeZ / 2)
                    : built.spawn.func_177982_a(0, 0, -2);
            ShrineBuilder.placeExit(world, exit, def);
        }
        if (!"inherit".equals(def.rules.difficulty)) {
            // Only stored when the rule is not "inherit", so null means there is nothing to
            // restore.
            instance.previousDifficulty = world.func_175659_aa();
        }
        return instance;
    }

    /** Room whose bounds contain the position, or the first room as a default. */
    public RoomRuntime roomAt(BlockPos pos) {
        for (RoomRuntime room : rooms) if (room.contains(pos)) return room;
        // Positions outside every room fall back to the first room, so its constraints also apply
        // between rooms.
        return rooms.isEmpty() ? null : rooms.get(0);
    }

    /** Server-tick entry point. */
    public void tick(List<ServerPlayerEntity> online) {
        if (failed) return;
        if (completed) { tickExtract(); return; }
        // Idle time only counts while the run is neither failed nor completed.
        if (online.isEmpty()) { idleTicks++; return; }
        idleTicks = 0;

        // Game time advances while nobody is online, so offline periods count toward the time
        // limit even though this check only runs with players present.
        long elapsed = (world.func_82737_E() - startedAt) / 20L;
        if (definition.rules.timeLimitSeconds > 0
                && elapsed >= definition.rules.timeLimitSeconds) {
            fail();
            return;
        }

        boolean allClear = true;
        boolean hasBossRoom = false;
        boolean bossRoomsClear = true;
        for (RoomRuntime room : rooms) {
            // Activate rooms occupied by any player.
            boolean occupied = false;
            for (ServerPlayerEntity p : online) {
                if (room.contains(p.func_233580_cy_())) { occupied = true; }
            }
            // The started flag makes encounter setup run once per room.
            if (occupied && !room.started && !room.cleared) startRoom(room);

            // Unstarted rooms are ticked too, but the started check below keeps them from
            // clearing.
            tickRoom(room);
            if (!room.cleared) allClear = false;
            // The completion target: the boss rooms when the layout has any,
            // else everything.
            if (isBossRoom(room)) {
                hasBossRoom = true;
                if (!room.cleared) bossRoomsClear = false;
            }
        }

        // Apply dungeon + per-room constraints to every online player.
        for (ServerPlayerEntity p : online) {
            RoomRuntime here = roomAt(p.func_233580_cy_());
            ConstraintApplier.tick(p, definition.rules.constraints,
                    here != null ? here.definition.constraints : null);
        }

        // Instances without rooms never auto-complete here.
        if (!rooms.isEmpty() && (hasBossRoom ? bossRoomsClear : allClear)) {
            complete();
        }
    }

    private void startRoom(RoomRuntime room) {
        room.started = true;
        for (ResourceLocation encId : room.encounters) {
            EncounterDefinition enc = DungeonRegistry.resolveEncounter(definition, encId);
            if (enc == null) continue;
            EncounterRuntime rt = new EncounterRuntime(enc);
            room.running.add(rt);
            // Only "enter" encounters take the configured delay before their first wave.
            if ("enter".equals(enc.trigger)) {
                rt.ticksUntilWave = enc.triggerDelayTicks;
            }
        }
    }

    private void tickRoom(RoomRuntime room) {
        if (room.cleared) return;
        Iterator<EncounterRuntime> it = room.running.iterator();
        while (it.hasNext()) {
            EncounterRuntime enc = it.next();
            if (enc.finished) continue;
            if (enc.ticksUntilWave > 0) {
                enc.ticksUntilWave--;
                continue;
            }
            // Spawn the current wave.
            if (enc.waveIndex < enc.definition.waves.size()) {
                EncounterDefinition.Wave wave = enc.definition.waves.get(enc.waveIndex);
                MobSpawner.spawnFromWave(world, room.spawn, wave, id, room.layoutId, 24);
                enc.waveIndex++;
                if (enc.waveIndex < enc.definition.waves.size()) {
                    enc.ticksUntilWave = enc.definition.waves.get(enc.waveIndex).delayTicks;
                }
                continue;
            }
            // All waves spawned: boss appears once, then wait for deaths.
            if (enc.definition.boss != null && !enc.bossSpawned) {
                MobSpawner.spawnBoss(world, room.spawn, enc.definition.boss, id, room.layoutId);
                enc.bossSpawned = true;
                continue;
            }
            // Clear when nothing tagged for this instance remains alive nearby.
            int alive = MobSpawner.countDungeonMobs(world, room.spawn, 28, id, room.layoutId);
            if (alive <= 0) enc.finished = true;
        }
        boolean encountersDone = true;
        // Encounters that failed to resolve never enter running, so they cannot hold the room
        // open.
        for (EncounterRuntime enc : room.running) if (!enc.finished) encountersDone = false;
        if (room.encounters.isEmpty()) encountersDone = true;
        // The extra mob count matters for rooms with no encounters, which count as done as soon as
        // they start.
        if (room.started && encountersDone
                && (!"all_mobs_dead".equals(room.definition.clearCondition)
                || MobSpawner.countDungeonMobs(world, room.spawn, 28, id, room.layoutId) <= 0)) {
            room.cleared = true;
            // The cleared guard at the top of tickRoom gives each room this reward at most once.
            RewardApplier.apply(definition.rewards.onRoomClear, onlinePlayers(), world);
        }
    }

    /** Called when a tagged boss dies. */
    public void onBossKilled(LivingEntity dead) {
        if (completed || failed) return;
        // Other bosses of this instance may still be alive.
        UUID except = dead != null ? dead.func_110124_au() : null;
        // The dying boss is excluded so it does not hold completion back.
        if (MobSpawner.countBosses(world, id, origin, 256, except) > 0) return; // more bosses remain
        for (RoomRuntime room : rooms) {
            // Boss rooms cleared this way skip the onRoomClear reward.
            if (isBossRoom(room)) room.cleared = true;
        }
        complete();
    }

    /** True when any of the room's encounters hosts a boss. */
    private boolean isBossRoom(RoomRuntime room) {
        for (ResourceLocation encId : room.encounters) {
            EncounterDefinition enc = DungeonRegistry.resolveEncounter(definition, encId);
            if (enc != null && (enc.boss != null || "boss".equals(enc.type))) return true;
        }
        return false;
    }

    public void complete() {
        if (completed) return;
        completed = true;
        // Rewards go out immediately.
        List<ServerPlayerEntity> party = announceTargets();
        RewardApplier.apply(definition.rewards.onComplete, party, world);

        // World-bound instances skip the extraction countdown.
        int seconds = worldBound ? 0 : definition.instance.extractSeconds;
        if (seconds <= 0) {
            extractReady = true; // immediate extraction
            extractTicks = -1;
        } else {
            extractTicks = seconds * 20;
            extractReady = false;
            announceExtract(seconds);
        }
    }

    /** Counts down to extraction, announcing each remaining second. */
    private void tickExtract() {
        // A completed run with no countdown running becomes ready at once.
        if (extractReady || extractTicks < 0) {
            extractReady = true;
            return;
        }
        // From 100 ticks this announces 4, 3, 2 and 1 at ticks 80, 60, 40 and 20, then "now" at 0.
        // complete already announced 5.
        extractTicks--;
        if (extractTicks <= 0) {
            extractReady = true;
            extractTicks = -1;
            announceExtract(0);
        } else if (extractTicks % 20 == 0) {
            announceExtract(extractTicks / 20);
        }
    }

    private void announceExtract(int seconds) {
        TranslationTextComponent title = new TranslationTextComponent("message.customdungeon.victory.title");
        TranslationTextComponent sub =
                seconds <= 0 ? new TranslationTextComponent("message.customdungeon.victory.now")
                        : new TranslationTextComponent("message.customdungeon.victory.tp", seconds);
        for (ServerPlayerEntity p : announceTargets()) {
            // The timing packet goes first so the title uses it. The subtitle is sent before the
            // title because the client shows a subtitle only with the next title.
            p.field_71135_a.func_147359_a(new STitlePacket(10, 50, 10));
            p.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.SUBTITLE, sub));
            p.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.TITLE, title));
        }
    }

    /** Players to notify: the run party still online, else whoever is nearby. */
    private List<ServerPlayerEntity> announceTargets() {
        List<ServerPlayerEntity> list = onlinePlayers();
        if (!list.isEmpty()) return list;
        AxisAlignedBB box = bounds();
        // Fallback when no party member is online: any player in this world whose box touches the
        // instance bounds.
        for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v()) {
            if (p.field_70170_p == world && box.func_72326_a(p.func_174813_aQ())) list.add(p);
        }
        return list;
    }

    /** Spatial bounds covering every room footprint (for player culling/teardown). */
    public AxisAlignedBB bounds() {
        if (rooms.isEmpty()) {
            // With padding 10 the pad is raised to 32, giving a box 65 blocks across centred on
            // origin.
            int pad = Math.max(32, definition.instance.padding);
            return new AxisAlignedBB(origin).func_186662_g(pad);
        }
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (RoomRuntime room : rooms) {
            minX = Math.min(minX, room.origin.func_177958_n());
            minY = Math.min(minY, room.origin.func_177956_o());
            minZ = Math.min(minZ, room.origin.func_177952_p());
            maxX = Math.max(maxX, room.origin.func_177958_n() + room.sizeX);
            maxY = Math.max(maxY, room.origin.func_177956_o() + room.sizeY);
            maxZ = Math.max(maxZ, room.origin.func_177952_p() + room.sizeZ);
        }
        int pad = Math.max(8, definition.instance.padding);
        // The floor margin is always 2 blocks. Rooms spanning y 60 to 80 with padding 4 give y 58
        // to 88.
        return new AxisAlignedBB(minX - pad, minY - 2, minZ - pad,
                maxX + pad, maxY + pad, maxZ + pad);
    }

    public boolean extracting() {
        return completed && !extractReady;
    }

    public void fail() {
        if (failed || completed) return;
        failed = true;
        RewardApplier.apply(definition.rewards.onFail, onlinePlayers(), world);
    }

    public List<ServerPlayerEntity> onlinePlayers() {
        List<ServerPlayerEntity> list = new ArrayList<>();
        for (UUID uuid : players) {
            ServerPlayerEntity p = world.func_73046_m().func_184103_al().func_177451_a(uuid);
            if (p != null) list.add(p);
        }
        return list;
    }

    /** True when the entity is inside one of the rooms or near the instance origin. */
    public boolean contains(LivingEntity entity) {
        if (entity.field_70170_p != world) return false;
        for (RoomRuntime room : rooms) {
            if (room.contains(entity.func_233580_cy_())) return true;
        }
        int pad = Math.max(8, definition.instance.padding);
        BlockPos p = entity.func_233580_cy_();
        // Entities outside the rooms still count within pad + 64 blocks of origin, so padding 0
        // gives 72 blocks.
        return p.func_218141_a(origin, pad + 64);
    }

    /** True when the position is inside one of the generated room volumes. */
    public boolean insideRooms(BlockPos pos) {
        for (int i = 0; i < rooms.size(); i++) if (rooms.get(i).contains(pos)) return true;
        return false;
    }

    /** Despawns leftover mobs and clears the built area. */
    public void teardown() {
        if (worldBound) return; // world-bound areas are never torn down
        MobSpawner.despawn(world, id, origin, 256);
        AxisAlignedBB box = bounds();
        RoomBuilder.clearBox(world, box);
        // Collect dropped items one tick after clearing.
        world.func_73046_m().func_212871_a_(new TickDelayedTask(1,
                () -> RoomBuilder.vacuumDrops(world, box)));
        if (ModConfigs.COMMON.debugLogs.get()) {
            // Teardown is logged only when debug logs are enabled.
            CustomDungeon.LOGGER.info("Instance {} teardown", id);
        }
    }
}
