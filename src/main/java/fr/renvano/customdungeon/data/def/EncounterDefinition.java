/*
 * Parses an encounter JSON object into immutable value objects. The top-level parse builds the
 * wave list, each Wave reads its mob array through MobSpec.parseList, and an optional boss object
 * goes through the same MobSpec.parse. Every field has a default read through the Jsons helpers,
 * so a missing key gives a usable spec instead of an error. The lists built here are stored
 * directly, without copying.
 */
package fr.renvano.customdungeon.data.def;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.renvano.customdungeon.CustomDungeon;
import fr.renvano.customdungeon.data.IntRange;
import fr.renvano.customdungeon.data.Jsons;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;

/**
 * Datapack-defined encounter (spawn waves / boss). Field names follow the JSON spec:
 * {@code waves:[{delay_ticks, mobs:[{entity,count,weight}]}]}, optional {@code boss},
 * {@code trigger}, {@code repeatable}.
 */
public final class EncounterDefinition {

    /**
     * One mob entry, used both for wave mobs and for the boss. parse stores 0 for health and
     * damage when those keys are absent, while scaleHealth defaults to 1 rather than 0.
     */
    public static final class MobSpec {
        public final ResourceLocation entity;
        public final IntRange count;
        public final int weight;
        /** Optional custom name. */
        public final String customName;
        /** Optional explicit max health. */
        public final float health;
        /** Optional attack damage. */
        public final float damage;
        /** Optional entity NBT (SNBT). */
        public final CompoundNBT nbt;
        // Equipment (item ids).
        public final ResourceLocation helmet;
        public final ResourceLocation chestplate;
        public final ResourceLocation leggings;
        public final ResourceLocation boots;
        public final ResourceLocation mainHand;
        // Behaviour / advanced.
        public final boolean glowing;
        public final boolean silent;
        public final boolean invulnerable;
        public final boolean noAi;
        public final float scaleHealth;
        public final ResourceLocation lootTable;

        public MobSpec(ResourceLocation entity, IntRange count, int weight, String customName, float health,
                       float damage, CompoundNBT nbt,
                       ResourceLocation helmet, ResourceLocation chestplate, ResourceLocation leggings,
                       ResourceLocation boots, ResourceLocation mainHand, boolean glowing, boolean silent,
                       boolean invulnerable, boolean noAi, float scaleHealth, ResourceLocation lootTable) {
            this.entity = entity;
            this.count = count;
            this.weight = weight;
            this.customName = customName;
            this.health = health;
            this.damage = damage;
            this.nbt = nbt;
            this.helmet = helmet;
            this.chestplate = chestplate;
            this.leggings = leggings;
            this.boots = boots;
            this.mainHand = mainHand;
            this.glowing = glowing;
            this.silent = silent;
            this.invulnerable = invulnerable;
            this.noAi = noAi;
            this.scaleHealth = scaleHealth;
            this.lootTable = lootTable;
        }

        /**
         * Non-object elements, such as a bare id string, are skipped without a warning. So
         * ["minecraft:zombie", {...}] yields a one-element list, and an empty array yields an
         * empty list.
         */
        static List<MobSpec> parseList(JsonArray arr) {
            List<MobSpec> list = new ArrayList<>();
            for (JsonElement el : arr) {
                if (el.isJsonObject()) list.add(parse(el.getAsJsonObject()));
            }
            return list;
        }

        /**
         * Equipment ids are looked up first in the nested equipment object and then as top-level
         * keys. For example, {"helmet":"a","equipment":{"helmet":"b"}} gives b.
         */
        public static MobSpec parse(JsonObject o) {
            CompoundNBT nbt = new CompoundNBT();
            // nbt may be a JSON object, whose JSON text is handed to the SNBT parser, or a string
            // already in SNBT. Any exception is logged and leaves an empty compound, so one bad
            // tag does not abort parsing of the encounter.
            if (Jsons.has(o, "nbt")) {
                try {
                    if (o.get("nbt").isJsonObject()) {
                        nbt = JsonToNBT.func_180713_a(o.get("nbt").toString());
                    } else {
                        nbt = JsonToNBT.func_180713_a(o.get("nbt").getAsString());
                    }
                } catch (Exception ex) {
                    CustomDungeon.LOGGER.warn("Invalid mob nbt {}: {}", o.get("nbt"), ex.getMessage());
                    nbt = new CompoundNBT();
                }
            }
            JsonObject eq = Jsons.obj(o, "equipment");
            // Aliases are resolved by nesting defaults. name beats custom_name; equipment.mainhand
            // beats equipment.main_hand, which beats top-level mainhand; loot_table beats
            // death_loot_table.
            return new MobSpec(
                    Jsons.getRl(o, "entity", new ResourceLocation("minecraft", "zombie")),
                    Jsons.range(o, "count", 1, 1),
                    Jsons.getInt(o, "weight", 1),
                    Jsons.getString(o, "name", Jsons.getString(o, "custom_name", "")),
                    Jsons.getFloat(o, "health", 0.0F),
                    Jsons.getFloat(o, "damage", 0.0F),
                    nbt,
                    Jsons.getRl(eq, "helmet", Jsons.getRl(o, "helmet", null)),
                    Jsons.getRl(eq, "chestplate", Jsons.getRl(o, "chestplate", null)),
                    Jsons.getRl(eq, "leggings", Jsons.getRl(o, "leggings", null)),
                    Jsons.getRl(eq, "boots", Jsons.getRl(o, "boots", null)),
                    Jsons.getRl(eq, "mainhand",
                            Jsons.getRl(eq, "main_hand", Jsons.getRl(o, "mainhand", null))),
                    Jsons.getBool(o, "glowing", false),
                    Jsons.getBool(o, "silent", false),
                    Jsons.getBool(o, "invulnerable", false),
                    Jsons.getBool(o, "no_ai", false),
                    Jsons.getFloat(o, "health_multiplier", 1.0F),
                    Jsons.getRl(o, "loot_table", Jsons.getRl(o, "death_loot_table", null)));
        }
    }

    /**
     * A group of mobs released after delayTicks. Wave.parse defaults the delay to 20 ticks, while
     * the flat mobs shortcut in EncounterDefinition.parse builds its wave with 0.
     */
    public static final class Wave {
        public final int delayTicks;
        public final List<MobSpec> mobs;

        public Wave(int delayTicks, List<MobSpec> mobs) {
            this.delayTicks = delayTicks;
            this.mobs = mobs;
        }

        static Wave parse(JsonObject o) {
            return new Wave(Jsons.getInt(o, "delay_ticks", 20),
                    MobSpec.parseList(Jsons.arr(o, "mobs")));
        }
    }

    public final ResourceLocation id;
    public final String type;
    public final String trigger;
    public final int triggerDelayTicks;
    public final List<Wave> waves;
    public final MobSpec boss;
    public final boolean repeatable;

    public EncounterDefinition(ResourceLocation id, String type, String trigger, int triggerDelayTicks,
                               List<Wave> waves, MobSpec boss, boolean repeatable) {
        this.id = id;
        this.type = type;
        this.trigger = trigger;
        this.triggerDelayTicks = triggerDelayTicks;
        this.waves = waves;
        this.boss = boss;
        this.repeatable = repeatable;
    }

    public static EncounterDefinition parse(ResourceLocation id, JsonObject json) {
        // An id key inside the JSON overrides the resource id the file was loaded under.
        ResourceLocation jsonId = Jsons.getRl(json, "id", id);
        List<Wave> waves = new ArrayList<>();
        JsonArray arr = Jsons.arr(json, "waves");
        // Non-object entries in waves are skipped. A waves array holding only strings therefore
        // counts as empty and lets the flat mobs fallback below apply.
        for (JsonElement el : arr) {
            if (el.isJsonObject()) waves.add(Wave.parse(el.getAsJsonObject()));
        }
        // Convenience: a flat "mobs" array becomes a single wave.
        if (waves.isEmpty() && json.has("mobs") && json.get("mobs").isJsonArray()) {
            waves.add(new Wave(0, MobSpec.parseList(json.getAsJsonArray("mobs"))));
        }
        // boss stays null unless the boss key holds a JSON object; a string or array there is
        // ignored.
        MobSpec boss = null;
        if (json.has("boss") && json.get("boss").isJsonObject()) {
            boss = MobSpec.parse(json.getAsJsonObject("boss"));
        }
        // type defaults to boss when a boss object was parsed and to waves otherwise. An explicit
        // type key wins even if it disagrees with the content, and trigger defaults to enter with
        // a 20-tick delay.
        return new EncounterDefinition(
                jsonId,
                Jsons.getString(json, "type", boss != null ? "boss" : "waves"),
                Jsons.getString(json, "trigger", "enter"),
                Jsons.getInt(json, "trigger_delay_ticks", 20),
                waves,
                boss,
                Jsons.getBool(json, "repeatable", false));
    }
}
