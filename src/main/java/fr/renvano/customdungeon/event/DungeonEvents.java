/*
 * Forge event handlers that apply each running dungeon's rules to the players and mobs inside it.
 * Most handlers find the DungeonInstance of the player involved through DungeonManager (by player
 * object, through func_110124_au, or via mapped), and for mobs through the string stored under
 * "instance" in the entity's persistent data. They then read inst.definition.rules and cancel or
 * adjust the event. A player death passes through onDeath and onDrops, and then onClone, which
 * runs when the new player object is created and defers the respawn or exit by one server tick.
 * onServerTick drives DungeonManager.tick once per server tick.
 */
package fr.renvano.customdungeon.event;

import fr.renvano.customdungeon.config.ModConfigs;
import fr.renvano.customdungeon.gen.RoomBuilder;
import fr.renvano.customdungeon.runtime.DungeonInstance;
import fr.renvano.customdungeon.runtime.DungeonManager;
import fr.renvano.customdungeon.runtime.MobSpawner;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.item.FallingBlockEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.item.ItemFrameEntity;
import net.minecraft.entity.item.PaintingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.concurrent.TickDelayedTask;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Bus d'événements Forge regroupant ce qui agit dans tous les donjons :
 *  - tick global des instances
 *  - protection (PvP, casse/pose de blocs, interactions selon les règles)
 *  - dégâts, mort, respawn et drops
 *  - objectif boss (mob marqué)
 *  - déconnexion, sommeil, explosions
 */
public final class DungeonEvents {

    /**
     * Private constructor: the class holds only static handlers and is never instantiated.
     */
    private DungeonEvents() {}

    /** Pendant un nettoyage silencieux de {@link RoomBuilder}, annule l'apparition des items,
     *  orbes d'XP, blocs qui tombent, cadres et tableaux. */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinWorldEvent event) {
        // Outside a silent wipe nothing is filtered, so normal item and XP spawns are untouched.
        if (!RoomBuilder.silentWipe()) return;
        Entity e = event.getEntity();
        if (e instanceof ItemEntity
                || e instanceof ExperienceOrbEntity
                || e instanceof FallingBlockEntity
                || e instanceof ItemFrameEntity
                || e instanceof PaintingEntity) {
            // Cancelling keeps the entity out of the world, so a wiped room leaves no loose drops
            // or hanging decorations behind.
            event.setCanceled(true);
        }
    }

    // ---------- Tick ----------
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Server ticks fire in a START and an END phase, so filtering on END runs the dungeon
        // update once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        DungeonManager.tick();
    }

    // ---------- Protection des blocs ----------
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // The config flag is a global switch: when it is off, no break is checked against any
        // dungeon's rules.
        if (!ModConfigs.COMMON.protectDungeonBlocks.get()) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        DungeonInstance inst = DungeonManager.instanceOf((ServerPlayerEntity) event.getPlayer());
        if (inst == null) return;
        // The bypass needs both the player's field_75098_d flag and the dungeon entry's
        // creativeBypass; either one alone still leaves the rules in force.
        if (event.getPlayer().field_71075_bZ.field_75098_d && inst.definition.entry.creativeBypass) return;
        ResourceLocation block = event.getState().func_177230_c().getRegistryName();
        // The rules are asked by the registry name of the block type, so every state of one block
        // gets the same answer.
        if (!inst.definition.rules.canBreak(block)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Same gate as onBreak, but keyed on the placing entity; placements by anything other than
        // a server player are never checked.
        if (!ModConfigs.COMMON.protectDungeonBlocks.get()) return;
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        DungeonInstance inst = DungeonManager.instanceOf((ServerPlayerEntity) event.getEntity());
        if (inst == null) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        if (player.field_71075_bZ.field_75098_d && inst.definition.entry.creativeBypass) return;
        Block placed = event.getPlacedBlock().func_177230_c();
        if (!inst.definition.rules.canPlace(placed.getRegistryName())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        // Returns at once when the world's field_72995_K is set, before any instance lookup.
        if (event.getWorld().field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        DungeonInstance inst = DungeonManager.instanceOf((ServerPlayerEntity) event.getPlayer());
        if (inst == null) return;
        // Unlike breaking and placing, this check has no config switch and no creativeBypass gate:
        // with allowInteract off, every right-click on a block is cancelled unless the player's
        // field_75098_d flag is set.
        if (!inst.definition.rules.allowInteract && !event.getPlayer().field_71075_bZ.field_75098_d) {
            event.setCanceled(true);
        }
    }

    // ---------- Dégâts / PvP ----------
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (entity.field_70170_p.field_72995_K) return;

        // Only damage taken by players is changed; mobs hurt inside a dungeon keep the original
        // amount.
        if (entity instanceof ServerPlayerEntity) {
            DungeonInstance inst = DungeonManager.instanceOf((ServerPlayerEntity) entity);
            // Multipliers compose: with playerDamageMultiplier 0.5 and mobDamageMultiplier 2, a
            // 6-point hit from a dungeon mob becomes 6 × 0.5 × 2 = 6, while from any other source
            // it becomes 3.
            if (inst != null && inst.definition.rules.playerDamageMultiplier != 1f) {
                event.setAmount(event.getAmount() * inst.definition.rules.playerDamageMultiplier);
            }
            // Dégâts infligés par un mob du donjon
            if (inst != null && inst.definition.rules.mobDamageMultiplier != 1f
                    && MobSpawner.isDungeonMob(event.getSource().func_76346_g())) {
                event.setAmount(event.getAmount() * inst.definition.rules.mobDamageMultiplier);
            }
            // With pvp off, a hit whose func_76346_g entity is a player is cancelled, whatever the
            // multipliers above already set.
            if (inst != null && !inst.definition.rules.pvp && event.getSource().func_76346_g() instanceof PlayerEntity) {
                event.setCanceled(true);
            }
        }
    }

    // ---------- Mort ----------
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntityLiving().field_70170_p.field_72995_K) return;
        LivingEntity living = event.getEntityLiving();
        // Player deaths outside any instance return without further work.
        if (living instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) living;
            DungeonInstance inst = DungeonManager.instanceOf(player);
            if (inst == null) return;
            // respawnInDungeon est traité dans le PlayerEvent.Clone.
            DungeonManager.onDeath(player);
        } else {
            // boss mort ?
            if (MobSpawner.isDungeonBoss(living)) {
                // A boss is tied to its instance through the "instance" string in its persistent
                // data; if no live instance matches that id, the kill is ignored.
                String iid = living.getPersistentData().func_74779_i("instance");
                DungeonInstance inst = DungeonManager.byId(iid);
                if (inst != null) inst.onBossKilled(living);
            }
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // The instance is looked up through func_110124_au of the player object created by the
        // clone, not through the one that died.
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        DungeonInstance inst = DungeonManager.instanceOf(player.func_110124_au());
        if (inst == null) return;
        if (event.isWasDeath() && inst.definition.rules.keepInventory) {
            // The new inventory is filled from the original player's inventory, so the stacks that
            // onDrops put back into the dead player carry over to the respawned one.
            player.field_71071_by.func_70455_b(event.getOriginal().field_71071_by);
        }
        // Cases: respawnInDungeon on, not failed and not extractReady leads to a respawn; failed,
        // or respawnInDungeon off, leads to leave; respawnInDungeon on with extractReady and not
        // failed schedules neither. Both tasks run one tick after this event returns, and the
        // leave lambda reads inst.failed at that moment.
        if (event.isWasDeath() && inst.definition.rules.respawnInDungeon && !inst.failed && !inst.extractReady) {
            // Respawn dans le donjon au tick suivant.
            player.func_184102_h().func_212871_a_(new TickDelayedTask(1, () ->
                    DungeonManager.respawnInDungeon(player)));
        } else if (event.isWasDeath() && (inst.failed || !inst.definition.rules.respawnInDungeon)) {
            // Sinon le joueur quitte le donjon au tick suivant.
            player.func_184102_h().func_212871_a_(new TickDelayedTask(1, () ->
                    DungeonManager.leave(player, inst.failed)));
        }
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        if (event.getEntityLiving() instanceof ServerPlayerEntity) {
            DungeonInstance inst = DungeonManager.instanceOf((ServerPlayerEntity) event.getEntityLiving());
            // Only the dead player's own instance is consulted; with keepInventory off, the drops
            // pass through unchanged.
            if (inst != null && inst.definition.rules.keepInventory) {
                // The inventory was already emptied into the drops: put back what fits, then cancel
                // unless some stacks did not fit; those still drop.
                ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
                event.getDrops().removeIf(drop -> player.field_71071_by.func_70441_a(drop.func_92059_d())
                        && drop.func_92059_d().func_190926_b());
                if (event.getDrops().isEmpty()) event.setCanceled(true);
            }
        } else if (MobSpawner.isDungeonMob(event.getEntity())) {
            // A dungeon mob finds its instance through the "instance" string; with dropMobLoot
            // off, all of its drops are cancelled, while a mob whose instance no longer exists
            // drops normally.
            String iid = event.getEntity().getPersistentData().func_74779_i("instance");
            DungeonInstance inst = DungeonManager.byId(iid);
            if (inst != null && !inst.definition.rules.dropMobLoot) event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            // mapped is used here rather than instanceOf, keyed on func_110124_au.
            DungeonInstance inst = DungeonManager.mapped(event.getPlayer().func_110124_au());
            // Une instance world-bound survit à la déconnexion : on détache seulement le joueur.
            if (inst != null && inst.worldBound) {
                DungeonManager.unbind((ServerPlayerEntity) event.getPlayer());
            } else if (inst != null && inst.definition.instance.resetOnEmpty) {
                DungeonManager.leave((ServerPlayerEntity) event.getPlayer(), false);
            }
        }
    }

    // ---------- Sleep ----------
    @SubscribeEvent
    public static void onSleep(PlayerSleepInBedEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        DungeonInstance inst = DungeonManager.instanceOf((ServerPlayerEntity) event.getPlayer());
        // The NOT_POSSIBLE_HERE result refuses the bed, so the player does not sleep inside that
        // dungeon.
        if (inst != null && inst.definition.rules.preventSleep) {
            event.setResult(PlayerEntity.SleepResult.NOT_POSSIBLE_HERE);
        }
    }

    // ---------- Mob griefing / explosions ----------
    @SubscribeEvent
    public static void onExplode(ExplosionEvent.Detonate event) {
        if (event.getWorld().field_72995_K) return;
        // The world carries no instance of its own, so the players present are scanned; the first
        // one whose dungeon disallows mob griefing and whose bounds meet the one-block box at the
        // blast position decides.
        boolean any = false;
        for (PlayerEntity p : event.getWorld().func_217369_A()) {
            DungeonInstance inst = p instanceof ServerPlayerEntity
                    ? DungeonManager.instanceOf((ServerPlayerEntity) p) : null;
            // Only explosions inside that dungeon's area break nothing.
            if (inst != null && !inst.definition.rules.mobGriefing && inst.bounds().func_72326_a(
                    new AxisAlignedBB(new BlockPos(event.getExplosion().getPosition())))) { any = true; break; }
        }
        // Clearing the affected block list stops all block destruction without touching the
        // entities the explosion hits; with no match, the list is kept as it is.
        if (any) event.getAffectedBlocks().clear();
    }
}
