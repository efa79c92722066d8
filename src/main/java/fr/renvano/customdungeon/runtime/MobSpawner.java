package fr.renvano.customdungeon.runtime;

import fr.renvano.customdungeon.data.def.EncounterDefinition;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Spawns the entities described by an {@link EncounterDefinition}.
 *
 * <p>Every spawned mob is {@linkplain #tag tagged} as belonging to a dungeon
 * instance (and room), so alive counts are read straight from the world
 * instead of an in-memory list.
 */
public final class MobSpawner {
    private MobSpawner() {}

    /**
     * Spawn one wave. Positions are scattered a few blocks around {@code around}.
     * Returns how many mobs were spawned. {@code maxAlive} (&gt; 0) trims the wave so
     * the tagged mobs nearby never exceed that cap.
     */
    public static int spawnFromWave(ServerWorld world, BlockPos around, EncounterDefinition.Wave wave,
                                    String instanceId, String roomId, int maxAlive) {
        if (wave == null || wave.mobs.isEmpty()) return 0;
        // Counted once per wave, within a fixed 24-block radius and only for this instance and
        // room. Mobs of other rooms never count toward maxAlive.
        int alive = countDungeonMobs(world, around, 24, instanceId, roomId);
        int spawned = 0;
        Random rnd = world.field_73012_v;
        for (EncounterDefinition.MobSpec spec : wave.mobs) {
            int count = spec.count.roll(rnd);
            for (int i = 0; i < count; i++) {
                // The cap is checked before every single spawn, counting mobs alive at the start
                // plus those spawned so far. Failed spawns do not count toward it, and once the
                // cap is reached the remaining specs are skipped.
                if (maxAlive > 0 && alive + spawned >= maxAlive) return spawned;
                if (spawnOne(world, around, spec, instanceId, roomId, rnd) != null) spawned++;
            }
        }
        return spawned;
    }

    /** Spawn a single spec'd mob near {@code around}. Returns the entity or null on failure. */
    public static Entity spawnOne(ServerWorld world, BlockPos around, EncounterDefinition.MobSpec spec,
                                  String instanceId, String roomId, Random rnd) {
        // Resolve the type from the registry.
        EntityType<?> type = ForgeRegistries.ENTITIES.getValue(spec.entity);
        if (type == null) return null;

        // The offset is in [-2, 2) blocks around the block centre. For example, x=10 with
        // nextDouble 0.75 gives 10 + 0.5 + 1.0 = 11.5.
        double x = around.func_177958_n() + 0.5 + (rnd.nextDouble() - 0.5) * 4;
        double y = around.func_177956_o();
        double z = around.func_177952_p() + 0.5 + (rnd.nextDouble() - 0.5) * 4;

        // If the scattered spot is obstructed, fall back to the block above the marker.
        BlockPos posAt = new BlockPos(x, y, z);
        // A spot counts as free only if its block has an empty collision shape. The fallback spot
        // is used without this check.
        if (!world.func_180495_p(posAt).func_196952_d(world, posAt).func_197766_b()) {
            BlockPos fallback = around.func_177984_a();
            x = fallback.func_177958_n() + 0.5;
            y = fallback.func_177956_o();
            z = fallback.func_177952_p() + 0.5;
        }

        // Build the entity via EntityType#func_200721_a.
        Entity entity = type.func_200721_a(world);
        if (entity == null) return null;

        // Merge the spec's NBT overrides into the entity, if any.
        if (!spec.nbt.isEmpty()) {
            // The entity is saved, the overrides are merged on top, and the result is loaded back,
            // so keys absent from spec.nbt keep their current values.
            CompoundNBT merged = entity.func_189511_e(new CompoundNBT());
            merged.func_197643_a(spec.nbt.func_74737_b());
            entity.func_70020_e(merged);
        }

        // Body position + rotation.
        entity.func_70012_b(x, y, z, rnd.nextFloat() * 360f, 0);

        // Dungeon-mob tag (instance + room), read back by countDungeonMobs() and despawn().
        tag(entity, instanceId, roomId);

        // Initial spawn (default gear, random bonuses) first, so the spec's overrides win.
        if (entity instanceof MobEntity) {
            ((MobEntity) entity).func_213386_a(world,
                    world.func_175649_E(entity.func_233580_cy_()),
                    SpawnReason.EVENT, null,
                    spec.nbt.isEmpty() ? null : spec.nbt);
            // NoAI is set after initial spawn so that spawn setup cannot undo it.
            if (spec.noAi) ((MobEntity) entity).func_94061_f(true);
        }
        // Per-spec overrides (health, name, equipment, glow, NoAI, etc.).
        if (entity instanceof LivingEntity) {
            applyLiving((LivingEntity) entity, spec);
        }

        // Death loot is applied after the entity is added to the world.
        world.func_217376_c(entity);

        applyDeathLoot(entity, spec, instanceId, roomId);

        return entity;
    }

    /**
     * Store the spec's death loot table and a random seed in the entity's NBT,
     * keeping its position, rotation and dungeon tags.
     */
    private static void applyDeathLoot(Entity entity, EncounterDefinition.MobSpec spec,
                                       String instanceId, String roomId) {
        if (spec.lootTable == null) return;
        // Position and rotation are captured before the save/load round-trip and restored after
        // it, together with the dungeon tags.
        double x = entity.func_226277_ct_();
        double y = entity.func_226278_cu_();
        double z = entity.func_226281_cx_();
        float yaw = entity.field_70177_z;
        float pitch = entity.field_70125_A;
        CompoundNBT tag = entity.func_189511_e(new CompoundNBT());
        tag.func_74778_a("DeathLootTable", spec.lootTable.toString());
        tag.func_74772_a("DeathLootTableSeed", entity.field_70170_p.field_73012_v.nextLong());
        entity.func_70020_e(tag);
        entity.func_70012_b(x, y, z, yaw, pitch);
        tag(entity, instanceId, roomId);
    }

    /** Spawn a mob via {@link #spawnOne} and additionally tag it as a boss. */
    public static Entity spawnBoss(ServerWorld world, BlockPos around,
                                   EncounterDefinition.MobSpec spec,
                                   String instanceId, String roomId) {
        Entity boss = spawnOne(world, around, spec, instanceId, roomId, world.field_73012_v);
        // The boss flag is set only if the spawn succeeded.
        if (boss != null) boss.getPersistentData().func_74757_a("boss", true);
        return boss;
    }

    public static boolean isDungeonBoss(Entity e) {
        // Requires the dungeon-mob tag as well, so a stray "boss" flag alone does not count.
        return isDungeonMob(e) && e.getPersistentData().func_74767_n("boss");
    }

    /**
     * Count live boss entities in {@code instanceId} (any instance if null) within
     * {@code radius} of {@code origin}, ignoring the entity with UUID {@code except}.
     */
    public static int countBosses(ServerWorld world, String instanceId, BlockPos origin,
                                  int radius, UUID except) {
        // The box is the origin block grown by radius on every side. A radius of 24 gives a cube
        // 49 blocks wide.
        AxisAlignedBB box = new AxisAlignedBB(origin).func_186662_g(radius);
        List<LivingEntity> bosses = world.func_175647_a(LivingEntity.class, box,
                e -> e.func_70089_S() && isDungeonBoss(e)
                        && (except == null || !except.equals(e.func_110124_au()))
                        && (instanceId == null
                            || instanceId.equals(e.getPersistentData().func_74779_i("instance"))));
        return bosses.size();
    }

    private static void applyLiving(LivingEntity living, EncounterDefinition.MobSpec spec) {
        // Health / damage scalars
        float health = spec.health;
        // An explicit health value wins. Scaling applies only when no health is given, and uses
        // max health after initial spawn. For example, 20 × 1.5 gives 30.
        if (health <= 0 && spec.scaleHealth != 1.0f) {
            health = living.func_110138_aP() * spec.scaleHealth;
        }
        if (health > 0) {
            ModifiableAttributeInstance hp = living.func_110148_a(Attributes.field_233818_a_);
            if (hp != null) hp.func_111128_a(health);
            // The max-health base is raised first, so current health is not clamped to the old
            // maximum.
            living.func_70606_j(health);
        }
        if (spec.damage > 0) {
            ModifiableAttributeInstance dmg = living.func_110148_a(Attributes.field_233823_f_);
            if (dmg != null) dmg.func_111128_a(spec.damage);
        }

        // Appearance
        if (spec.customName != null && !spec.customName.isEmpty()) {
            living.func_200203_b(new StringTextComponent(spec.customName));
            living.func_174805_g(true);
        }
        // Silent and invulnerable are always written, so a false spec value clears them. Glowing
        // is only ever switched on.
        living.func_174810_b(spec.silent);
        living.func_184224_h(spec.invulnerable);
        if (spec.glowing) living.func_184195_f(true);

        // Gear
        equip(living, EquipmentSlotType.HEAD, spec.helmet);
        equip(living, EquipmentSlotType.CHEST, spec.chestplate);
        equip(living, EquipmentSlotType.LEGS, spec.leggings);
        equip(living, EquipmentSlotType.FEET, spec.boots);
        equip(living, EquipmentSlotType.MAINHAND, spec.mainHand);
    }

    private static void equip(LivingEntity living, EquipmentSlotType slot, ResourceLocation itemId) {
        if (itemId == null) return;
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null) return;
        living.func_184201_a(slot, new ItemStack(item));
        // A drop chance of 0 means spec gear never drops.
        if (living instanceof MobEntity) ((MobEntity) living).func_184642_a(slot, 0f); // keep — don't drop on death
    }

    /** Stamp an entity with dungeon-tracking tags. */
    public static void tag(Entity e, String instanceId, String roomId) {
        CompoundNBT tag = e.getPersistentData();
        tag.func_74757_a("mob", true);
        // Null ids leave any existing value untouched.
        if (instanceId != null) tag.func_74778_a("instance", instanceId);
        if (roomId != null)     tag.func_74778_a("room", roomId);
    }

    public static boolean isDungeonMob(Entity e) {
        return e != null && e.getPersistentData().func_74767_n("mob");
    }

    /** Count alive, dungeon-tagged mobs in {@code instanceId} (and {@code roomId}, if given) within {@code radius} of {@code around}. */
    public static int countDungeonMobs(ServerWorld world, BlockPos around, int radius,
                                       String instanceId, String roomId) {
        AxisAlignedBB box = new AxisAlignedBB(around).func_186662_g(radius);
        List<LivingEntity> mobs = world.func_175647_a(LivingEntity.class, box, e -> {
            if (!e.func_70089_S() || !isDungeonMob(e)) return false;
            CompoundNBT t = e.getPersistentData();
            if (instanceId != null && !instanceId.equals(t.func_74779_i("instance"))) return false;
            if (roomId   != null && !roomId.equals(t.func_74779_i("room"))) return false;
            return true;
        });
        return mobs.size();
    }

    /** Remove all dungeon-tagged entities of the instance within {@code radius} of {@code origin}. */
    public static void despawn(ServerWorld world, String instanceId, BlockPos origin, int radius) {
        AxisAlignedBB box = new AxisAlignedBB(origin).func_186662_g(radius);
        List<Entity> list = world.func_175647_a(Entity.class, box, e ->
                isDungeonMob(e) && instanceId.equals(e.getPersistentData().func_74779_i("instance")));
        for (Entity e : list) e.func_70106_y();
    }
}
