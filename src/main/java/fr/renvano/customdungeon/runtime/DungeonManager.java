/*
 * Keeps the server-wide registry of dungeon instances, which players are bound to them, where each
 * player should return to, and per-dungeon entry cooldowns, all in static maps shared by every
 * method. The server lifecycle hooks set and clear the server reference and the maps. tick() runs
 * each server tick: it resumes queued embedded generation, binds players standing in world-bound
 * rooms, ticks every instance and tears down finished or idle ones. tryEnter checks requirements,
 * finds or creates an instance, takes items and teleports the player in; leave and unbind undo
 * that binding. World-bound instances come from placeShrine and ensureWorldInstance and follow
 * room presence instead of teardown.
 */
package fr.renvano.customdungeon.runtime;

import fr.renvano.customdungeon.CustomDungeon;
import fr.renvano.customdungeon.config.ModConfigs;
import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.gen.DungeonWorldGen;
import fr.renvano.customdungeon.gen.EmbedQueue;
import fr.renvano.customdungeon.gen.LayoutPlacer;
import fr.renvano.customdungeon.gen.ShrineBuilder;
import fr.renvano.customdungeon.util.ItemChecks;
import fr.renvano.customdungeon.util.Teleports;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.Score;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

public final class DungeonManager {

    /**
     * Instance id to instance; holds both allocated instances and the "world:" ids of world-bound
     * dungeons.
     */
    private static final Map<String, DungeonInstance> INSTANCES = new HashMap<>();
    /**
     * Player to instance id; mapped() resolves it through INSTANCES, so an id whose instance was
     * removed resolves to null.
     */
    private static final Map<UUID, String> PLAYER_INSTANCE = new HashMap<>();
    /**
     * Position captured by rememberReturn on entry and removed by leave when the player goes home.
     */
    private static final Map<UUID, ReturnPoint> RETURNS = new HashMap<>();
    /** player+dungeon -> expiration timestamp ms */
    private static final Map<String, Long> COOLDOWNS = new HashMap<>();
    private static MinecraftServer server;

    private DungeonManager() { }

    /**
     * Only the player bindings and the allocator are reset here; INSTANCES, RETURNS and COOLDOWNS
     * keep whatever they held.
     */
    public static void onServerStart(MinecraftServer newServer) {
        server = newServer;
        PLAYER_INSTANCE.clear();
        InstanceAllocator.reset();
    }

    /**
     * COOLDOWNS is not cleared, so entry cooldowns outlive a stop and start within the same
     * process.
     */
    public static void onServerStop() {
        INSTANCES.clear();
        PLAYER_INSTANCE.clear();
        RETURNS.clear();
        server = null;
    }

    public static DungeonInstance mapped(UUID player) {
        String id = PLAYER_INSTANCE.get(player);
        return id == null ? null : INSTANCES.get(id);
    }

    /**
     * Uses only the explicit binding; unlike the player overload it never checks room position.
     */
    public static DungeonInstance instanceOf(UUID player) {
        return mapped(player);
    }

    /** Returns the player's active instance, or the world/room instance they stand in (world-based dungeons). */
    public static DungeonInstance instanceOf(ServerPlayerEntity player) {
        // An explicit binding wins, so a bound player is reported in that instance even while
        // standing inside another dungeon's rooms.
        DungeonInstance mapped = mapped(player.func_110124_au());
        if (mapped != null) return mapped;
        return instanceAt(player.func_71121_q(), player.func_233580_cy_());
    }

    /**
     * Find a dungeon instance whose rooms contain a position. Used for
     * world-embedded dungeons where the player was never "mapped".
     */
    public static DungeonInstance instanceAt(World world, BlockPos pos) {
        if (world == null || pos == null) return null;
        for (DungeonInstance inst : INSTANCES.values()) {
            // Worlds are compared by identity, then the instance's own room bounds decide
            // containment; with several matches the first in HashMap order is returned.
            if (inst.world == world && inst.insideRooms(pos)) return inst;
        }
        return null;
    }

    public static DungeonInstance byId(String id) {
        return INSTANCES.get(id);
    }

    public static boolean inDungeon(ServerPlayerEntity player) {
        return instanceOf(player) != null;
    }

    /* ------------------------------------------------------------------ */
    /* ticking                                                             */
    /* ------------------------------------------------------------------ */
    public static void tick() {
        // Nothing runs until onServerStart has provided a server.
        if (server == null) return;

        // Resume queued embedded generations first
        EmbedQueue.tick(server);

        // World-based instances: adopt players standing in the rooms
        attachWorldPlayers();

        List<String> remove = new ArrayList<>();
        for (DungeonInstance instance : INSTANCES.values()) {
            List<ServerPlayerEntity> online = instance.onlinePlayers();
            // Every instance is ticked before the teardown checks, so completion or failure set
            // during this tick is acted on right away.
            instance.tick(online);
            // world-based instances are managed by room presence, not teardown
            if (instance.worldBound) continue;
            // Players are kicked while the instance is still in INSTANCES and still bound, because
            // leave() finds their instance through the binding.
            if (instance.completed && instance.extractReady && instance.definition.instance.resetOnComplete) {
                kickAll(instance, false);
                remove.add(instance.id);
            } else if (instance.failed && instance.definition.instance.resetOnFail) {
                kickAll(instance, true);
                remove.add(instance.id);
            } else if (online.isEmpty() && instance.definition.instance.resetOnEmpty
                    && instance.idleTicks > instance.definition.instance.idleTimeoutSeconds * 20) {
                remove.add(instance.id);
            }
        }
        // Removal is collected first and applied after the loop so INSTANCES is not changed while
        // being iterated.
        for (String id : remove) {
            DungeonInstance inst = INSTANCES.remove(id);
            if (inst != null) inst.teardown();
            // Any binding still pointing at the removed id is dropped through the iterator,
            // covering players who were offline when kicked.
            Iterator<Map.Entry<UUID, String>> it = PLAYER_INSTANCE.entrySet().iterator();
            while (it.hasNext()) {
                if (id.equals(it.next().getValue())) it.remove();
            }
        }
    }

    /* ------------------------------------------------------------------ */
    /* entry                                                               */
    /* ------------------------------------------------------------------ */
    /** method: "portal" or "key" among others. held is used for key-from-hand. */
    public static boolean tryEnter(ServerPlayerEntity player, DungeonDefinition def, String method, ItemStack held) {
        if (def == null || !def.enabled) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.unknown", "?"), true);
            return false;
        }
        // The field_75098_d flag together with creativeBypass lets an otherwise disallowed method
        // through; the same pair gates the portal check below and sets `creative`.
        if (!def.entry.allows(method)
                && !(def.entry.creativeBypass && player.field_71075_bZ.field_75098_d)) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.method_denied", method), true);
            return false;
        }
        if ("portal".equals(method) && !def.portal.enabled
                && !(def.entry.creativeBypass && player.field_71075_bZ.field_75098_d)) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.portal.disabled"), true);
            return false;
        }
        if (player.field_71068_ca < 0) return false; // safety
        if (def.entry.permissionLevel > 0 && !player.func_211513_k(def.entry.permissionLevel)) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.permission"), true);
            return false;
        }
        if (!checkAdvancement(player, def) || !checkScore(player, def)) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.requirement"), true);
            return false;
        }
        // inDungeon also counts standing inside a world-bound dungeon's rooms, so such a player
        // cannot enter another dungeon.
        if (inDungeon(player)) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.already"), true);
            return false;
        }
        if (onCooldown(player, def)) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.cooldown"), true);
            return false;
        }

        boolean creative = player.field_71075_bZ.field_75098_d && def.entry.creativeBypass;
        ItemStack catalystStack = ItemStack.field_190927_a;
        ItemStack keyStack = held;

        // Items are only located here, not taken; they are consumed after an instance is secured
        // so any refusal below leaves the inventory untouched.
        if ("portal".equals(method) && !creative) {
            if (def.portal.needsCatalyst()) {
                catalystStack = ItemChecks.findCatalyst(player, def.portal.catalyst);
                if (catalystStack.func_190926_b()) {
                    ResourceLocation need = def.portal.catalyst.item;
                    player.func_146105_b(new TranslationTextComponent(
                            "message.customdungeon.catalyst", need == null ? "?" : need.toString()), true);
                    return false;
                }
            }
            if (def.portal.needsKey()) {
                keyStack = ItemChecks.findKey(player, def);
                if (keyStack.func_190926_b()) {
                    player.func_146105_b(new TranslationTextComponent("message.customdungeon.key.required"), true);
                    return false;
                }
            }
        }
        // For the key method the stack passed in as `held` is the one matched, and later consumed.
        if ("key".equals(method) && !creative) {
            if (!ItemChecks.matchesKey(held, def)) {
                player.func_146105_b(new TranslationTextComponent("message.customdungeon.key.required"), true);
                return false;
            }
        }

        int max = ModConfigs.COMMON.maxActiveInstances.get();
        // A shared dungeon with an open instance is not blocked by the cap because joining adds no
        // instance; with max 4 and 4 instances a shared join still passes, a new instance is
        // refused, and max 0 disables the cap.
        if (max > 0 && INSTANCES.size() >= max && (!def.entry.shared || findShared(def) == null)) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.full"), true);
            return false;
        }

        DungeonInstance instance = null;
        if (def.entry.shared) instance = findShared(def);
        // create() registers the instance before the party-size check below, so a refused entry
        // can still leave that instance behind for the idle teardown.
        if (instance == null) instance = create(player, def);
        if (instance == null) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.dimension_missing"), true);
            return false;
        }

        if (instance.players.size() >= def.entry.maxPlayers) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.party_full"), true);
            return false;
        }

        if (!creative) {
            if ("portal".equals(method) && def.portal.needsCatalyst() && def.portal.catalyst.consume && !catalystStack.func_190926_b()) {
                ItemChecks.consume(player, catalystStack, def.portal.catalyst.count);
            }
            // The key is taken once when entering by key, or by portal when the portal needs one,
            // and only if consumeKey is set.
            if (("key".equals(method) || ("portal".equals(method) && def.portal.needsKey())) && def.entry.consumeKey && !keyStack.func_190926_b()) {
                ItemChecks.consume(player, keyStack, 1);
            }
        }

        // The return point must be captured before Teleports.send moves the player.
        rememberReturn(player);
        instance.players.add(player.func_110124_au());
        PLAYER_INSTANCE.put(player.func_110124_au(), instance.id);

        Teleports.send(player, instance.world, instance.spawn);
        ConstraintApplier.clear(player);
        playPortalSound(player, def);
        player.func_146105_b(new StringTextComponent(def.display.name).func_240699_a_(TextFormatting.GOLD), false);
        if (def.display.description != null && !def.display.description.isEmpty()) {
            player.func_145747_a(new StringTextComponent(def.display.description).func_240699_a_(TextFormatting.GRAY),
                    player.func_110124_au());
        }
        // The cooldown starts only after a successful entry; failed attempts never set it.
        markCooldown(player, def);
        return true;
    }

    /**
     * Drops the player's instance bookkeeping without teleporting them.
     * Used for world-based dungeons, where the player simply walks out of the rooms.
     */
    public static void unbind(ServerPlayerEntity player) {
        // The instance is looked up before the binding is removed, since mapped() needs the
        // binding to find it.
        DungeonInstance instance = mapped(player.func_110124_au());
        ConstraintApplier.clear(player);
        PLAYER_INSTANCE.remove(player.func_110124_au());
        if (instance != null) instance.players.remove(player.func_110124_au());
    }

    public static void leave(ServerPlayerEntity player, boolean failed) {
        DungeonInstance instance = mapped(player.func_110124_au());
        // World-bound players walked in and are not teleported out; only their binding is dropped.
        if (instance != null && instance.worldBound) {
            unbind(player);
            return;
        }
        ConstraintApplier.clear(player);
        PLAYER_INSTANCE.remove(player.func_110124_au());
        if (instance != null) {
            instance.players.remove(player.func_110124_au());
        }
        // The return point is consumed here, so a second leave falls through to the bed or spawn
        // branch below.
        ReturnPoint point = RETURNS.remove(player.func_110124_au());
        if (point != null) {
            ServerWorld dest = player.func_184102_h().func_71218_a(point.dimension);
            // If the remembered dimension is no longer loaded the player is sent to the fallback
            // below instead.
            if (dest != null) {
                Teleports.send(player, dest, point.x, point.y, point.z, point.yaw, point.pitch);
                player.func_146105_b(new TranslationTextComponent("message.customdungeon.left"), true);
                return;
            }
        }
        ServerWorld overworld = player.func_184102_h().func_241755_D_();
        ServerWorld home = player.func_184102_h().func_71218_a(player.func_241141_L_());
        // Falls back to the overworld and its func_241135_u_ position when the home world is
        // missing or func_241140_K_ gives null.
        BlockPos bed = home == null ? null : player.func_241140_K_();
        if (bed == null) { bed = overworld.func_241135_u_(); home = overworld; }
        Teleports.send(player, home, bed);
        player.func_146105_b(new TranslationTextComponent("message.customdungeon.left"), true);
    }

    /* ------------------------------------------------------------------ */
    /* block-based shrine (world activator)                                */
    /* ------------------------------------------------------------------ */
    /**
     * Place a dungeon shrine activator anchored at pos.
     *
     * With placement.embed the rooms are laid out in the world and registered
     * as a world-bound instance; otherwise the classic shrine is generated.
     */
    public static boolean placeShrine(ServerWorld world, BlockPos pos, DungeonDefinition def) {
        // The embedded layout's result is passed on so ensureWorldInstance registers the rooms
        // that were actually placed instead of laying them out again.
        if (def.placement.embed) {
            LayoutPlacer.Result built = LayoutPlacer.place(world, def, pos, true);
            ensureWorldInstance(world, def, pos, built);
        } else {
            ShrineBuilder.place(world, pos, def);
        }
        return true;
    }

    /**
     * Register (or fetch) the world-bound instance of an embedded dungeon.
     * Each origin is its own instance.
     */
    public static DungeonInstance ensureWorldInstance(ServerWorld world, DungeonDefinition def,
                                                      BlockPos origin, LayoutPlacer.Result built) {
        // Id is built from dungeon id and origin, e.g. dungeon "crypt" at 100,64,-20 gives
        // "world:crypt@100,64,-20", so each origin maps to one instance.
        String id = "world:" + def.id + "@" + origin.func_177958_n() + "," + origin.func_177956_o() + "," + origin.func_177952_p();
        DungeonInstance existing = INSTANCES.get(id);
        // A repeat call for the same origin returns the registered instance without reopening the
        // entrance or logging.
        if (existing != null) return existing;
        // Without a placement result only the room layout is computed from the origin; nothing is
        // placed in the world here.
        if (built == null) built = LayoutPlacer.layoutRooms(def, origin);
        DungeonInstance instance = new DungeonInstance(id, def, world, origin, built.spawn);
        instance.rooms.addAll(built.rooms);
        instance.worldBound = true;
        INSTANCES.put(id, instance);
        LayoutPlacer.openEntrance(world, def, instance.rooms);
        CustomDungeon.LOGGER.info("World dungeon {} at {}", def.id, origin);
        return instance;
    }

    /**
     * For world-bound instances the players are the ones in the rooms:
     * register them, unbind the ones who left.
     */
    private static void attachWorldPlayers() {
        for (DungeonInstance inst : INSTANCES.values()) {
            if (!inst.worldBound) continue;
            // Checks every player on the server against each world-bound instance, skipping those
            // in other worlds.
            for (ServerPlayerEntity p : inst.world.func_73046_m().func_184103_al().func_181057_v()) {
                if (p.field_70170_p != inst.world) continue;
                boolean inside = inst.insideRooms(p.func_233580_cy_());
                DungeonInstance current = mapped(p.func_110124_au());
                // Only unbound players are adopted, so a player bound to another instance stays
                // with it even inside these rooms.
                if (inside && current == null) {
                    inst.players.add(p.func_110124_au());
                    PLAYER_INSTANCE.put(p.func_110124_au(), inst.id);
                } else if (!inside && current == inst) {
                    unbind(p);
                }
            }
        }
    }

    private static DungeonInstance create(ServerPlayerEntity player, DungeonDefinition def) {
        ServerWorld dest = destination(player.func_184102_h(), def);
        if (dest == null) return null;

        // A positive per-dungeon originY overrides the config default; 0 or below means use the
        // config value.
        int y = def.instance.originY > 0 ? def.instance.originY : ModConfigs.COMMON.instanceOriginY.get();
        BlockPos origin = InstanceAllocator.nextOrigin(y);
        DungeonInstance instance = DungeonInstance.build(dest, def, origin);
        INSTANCES.put(instance.id, instance);
        CustomDungeon.LOGGER.info("Instance {} built at {} in {}", instance.id, origin,
                dest.func_234923_W_().func_240901_a_());
        return instance;
    }

    /**
     * The portal dimension, when set, wins over the instance dimension; a missing world is logged
     * and null makes tryEnter report dimension_missing.
     */
    public static ServerWorld destination(MinecraftServer server, DungeonDefinition def) {
        ResourceLocation dim = def.portal.dimension != null ? def.portal.dimension : def.instance.dimension;
        RegistryKey<World> key = RegistryKey.func_240903_a_(Registry.field_239699_ae_, dim);
        ServerWorld world = server.func_71218_a(key);
        if (world == null) {
            CustomDungeon.LOGGER.error("Dimension {} introuvable pour {}. Ajoute data/.../dimension/{}.json",
                    dim, def.id, dim.func_110623_a());
        }
        return world;
    }

    /**
     * Returns the first open instance of this dungeon in HashMap order; completed or failed ones
     * are never joined.
     */
    private static DungeonInstance findShared(DungeonDefinition def) {
        for (DungeonInstance inst : INSTANCES.values()) {
            if (!inst.completed && !inst.failed && inst.definition.id.equals(def.id)) return inst;
        }
        return null;
    }

    private static void kickAll(DungeonInstance instance, boolean failed) {
        // Iterates a copy because leave() removes each player from instance.players; offline
        // players are skipped and cleared by the unbinding loop in tick().
        for (UUID uuid : new ArrayList<>(instance.players)) {
            ServerPlayerEntity p = server.func_184103_al().func_177451_a(uuid);
            if (p != null) leave(p, failed);
        }
    }

    private static void rememberReturn(ServerPlayerEntity player) {
        RETURNS.put(player.func_110124_au(), new ReturnPoint(
                player.func_71121_q().func_234923_W_(), player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                player.field_70177_z, player.field_70125_A));
    }

    private static boolean checkAdvancement(ServerPlayerEntity player, DungeonDefinition def) {
        // No required advancement means the check passes; an id the server does not know also
        // passes.
        if (def.entry.requiredAdvancement == null) return true;
        Advancement adv = player.func_184102_h().func_191949_aK()
                .func_192778_a(def.entry.requiredAdvancement);
        if (adv == null) return true;
        PlayerAdvancements pa = player.func_192039_O();
        return pa.func_192747_a(adv).func_192105_a();
    }

    private static boolean checkScore(ServerPlayerEntity player, DungeonDefinition def) {
        // Unlike the advancement check, a named objective that does not exist refuses entry;
        // otherwise the player's score must be at least requiredScore.
        if (def.entry.requiredScoreboard == null || def.entry.requiredScoreboard.isEmpty()) return true;
        ScoreObjective obj = player.func_96123_co()
                .func_96518_b(def.entry.requiredScoreboard);
        if (obj == null) return false;
        Score score = player.func_96123_co().func_96529_a(
                player.func_195047_I_(), obj);
        return score.func_96652_c() >= def.entry.requiredScore;
    }

    private static boolean onCooldown(ServerPlayerEntity player, DungeonDefinition def) {
        // A cooldown of 0 or below disables it, and the field_75098_d flag bypasses it.
        if (def.entry.cooldownSeconds <= 0 || player.field_71075_bZ.field_75098_d) return false;
        Long until = COOLDOWNS.get(cooldownKey(player, def));
        return until != null && until > System.currentTimeMillis();
    }

    private static void markCooldown(ServerPlayerEntity player, DungeonDefinition def) {
        if (def.entry.cooldownSeconds <= 0) return;
        // The long multiplier keeps large values from overflowing int; 300 seconds stores now plus
        // 300000 ms.
        COOLDOWNS.put(cooldownKey(player, def), System.currentTimeMillis() + def.entry.cooldownSeconds * 1000L);
    }

    private static String cooldownKey(ServerPlayerEntity player, DungeonDefinition def) {
        // Key joins player UUID and dungeon id, e.g. "<uuid>|crypt", so cooldowns are separate per
        // dungeon.
        return player.func_110124_au() + "|" + def.id;
    }

    private static void playPortalSound(ServerPlayerEntity player, DungeonDefinition def) {
        SoundEvent event = ForgeRegistries.SOUND_EVENTS
                .getValue(def.portal.sound);
        // An unknown or unset sound id yields no event and entry stays silent.
        if (event != null) {
            player.func_71121_q().func_184133_a(null, player.func_233580_cy_(), event,
                    SoundCategory.BLOCKS, 1.0f, 1.0f);
        }
    }

    public static boolean teleportToDungeon(ServerPlayerEntity player, DungeonDefinition def) {
        if (player == null || def == null) return false;

        // Tries, in order: a registered world-bound instance's spawn, a queued embed origin in any
        // world, a nearby generated dungeon in the player's world, and finally normal key entry.
        for (DungeonInstance inst : INSTANCES.values()) {
            if (inst.worldBound && inst.definition.id.equals(def.id)) {
                Teleports.send(player, inst.world, inst.spawn);
                return true;
            }
        }

        if (server != null) {
            for (ServerWorld world : server.func_212370_w()) {
                BlockPos origin = EmbedQueue.findOrigin(world, def.id);
                if (origin != null) {
                    // Offset by 2, 1, 2 from the recorded origin rather than the exact origin
                    // block.
                    Teleports.send(player, world, origin.func_177982_a(2, 1, 2));
                    return true;
                }
            }
        }

        ServerWorld here = player.func_71121_q();
        // Searches around the player's position in the current world with the limit 80 passed
        // through unchanged.
        BlockPos found = DungeonWorldGen.nearest(here, def, player.func_233580_cy_(), 80);
        if (found != null) {
            Teleports.send(player, here, found);
            return true;
        }

        // Goes through all of tryEnter's checks, matching the stack from func_184614_ca as the
        // key.
        return tryEnter(player, def, "key", player.func_184614_ca());
    }

    public static void onDeath(ServerPlayerEntity player) {
        DungeonInstance inst = instanceOf(player);
        if (inst == null) return;
        inst.deaths++;
        // maxDeaths 0 or below means unlimited; with 3 the third death fails the instance, and
        // tick() then removes it if resetOnFail is set.
        if (inst.definition.rules.maxDeaths > 0 && inst.deaths >= inst.definition.rules.maxDeaths) {
            inst.fail();
        }
    }

    public static void respawnInDungeon(ServerPlayerEntity player) {
        DungeonInstance inst = instanceOf(player);
        if (inst == null) return;
        // Uses instanceOf, so players standing in world-bound rooms are also respawned at that
        // instance's spawn.
        Teleports.send(player, inst.world, inst.spawn);
    }

    /**
     * Immutable snapshot of dimension, position and facing taken on entry; leave() reads it once
     * and discards it.
     */
    public static final class ReturnPoint {
        public final RegistryKey<World> dimension;
        public final double x;
        public final double y;
        public final double z;
        public final float yaw;
        public final float pitch;

        public ReturnPoint(RegistryKey<World> dimension, double x, double y, double z,
                           float yaw, float pitch) {
            this.dimension = dimension;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }
}
