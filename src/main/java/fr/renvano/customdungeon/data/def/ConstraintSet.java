/*
 * Turns a room's hazard JSON into a list of explicit effect entries plus boolean flags with
 * optional levels. Missing keys fall back to false or 0, so an object with no keys yields a set
 * that declares nothing. Callers use empty() to skip rooms without hazards and resolved() to get
 * one combined list of effect specs to apply.
 */
package fr.renvano.customdungeon.data.def;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.renvano.customdungeon.data.Jsons;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

/**
 * Hazards / afflictions declared on a room: explicit effect entries plus convenience flags
 * that {@link #resolved()} expands into vanilla effects.
 */
public final class ConstraintSet {

    /** Generic effect entry: a vanilla effect id plus an amplifier, duration and particle flag. */
    public static final class EffectSpec {
        public final ResourceLocation id;
        public final int amplifier;
        public final int duration;
        public final boolean particles;

        public EffectSpec(ResourceLocation id, int amplifier, int duration, boolean particles) {
            this.id = id;
            this.amplifier = amplifier;
            this.duration = duration;
            this.particles = particles;
        }

        /**
         * Flag-derived specs always get a fixed duration of 80 and no particles; only the id and
         * amplifier vary.
         */
        static EffectSpec of(String id, int amplifier) {
            return new EffectSpec(new ResourceLocation(id), amplifier, 80, false);
        }

        /**
         * The level key is read only as the default for amplifier, so amplifier wins when both are
         * present. A missing id falls back to slowness. For example, {"level":2} becomes slowness
         * at amplifier 2 with duration 80.
         */
        static EffectSpec parse(JsonObject o) {
            return new EffectSpec(
                    Jsons.getRl(o, "id", new ResourceLocation("minecraft", "slowness")),
                    Jsons.getInt(o, "amplifier", Jsons.getInt(o, "level", 0)),
                    Jsons.getInt(o, "duration", 80),
                    Jsons.getBool(o, "particles", false));
        }
    }

    public final List<EffectSpec> effects;
    // Convenience flags expanded into the matching vanilla effects by resolved().
    public final boolean darkness;
    public final boolean slowness;
    public final boolean miningFatigue;
    public final boolean weakness;
    public final boolean hunger;
    public final boolean wither;
    public final boolean poison;
    public final boolean glowing;
    public final boolean nausea;
    /**
     * These levels are read only when the matching flag is true, and 0 means the base amplifier.
     */
    public final int slownessLevel;
    public final int miningLevel;
    public final int witherLevel;

    public ConstraintSet(List<EffectSpec> effects, boolean darkness, boolean slowness, boolean miningFatigue,
                         boolean weakness, boolean hunger, boolean wither, boolean poison, boolean glowing,
                         boolean nausea, int slownessLevel, int miningLevel, int witherLevel) {
        this.effects = effects;
        this.darkness = darkness;
        this.slowness = slowness;
        this.miningFatigue = miningFatigue;
        this.weakness = weakness;
        this.hunger = hunger;
        this.wither = wither;
        this.poison = poison;
        this.glowing = glowing;
        this.nausea = nausea;
        this.slownessLevel = slownessLevel;
        this.miningLevel = miningLevel;
        this.witherLevel = witherLevel;
    }

    /**
     * Building from an empty object keeps every default in parse rather than repeating it here.
     */
    public static ConstraintSet none() {
        return parse(new JsonObject());
    }

    public static ConstraintSet parse(JsonObject o) {
        List<EffectSpec> effects = new ArrayList<>();
        JsonArray arr = Jsons.arr(o, "effects");
        // Elements that are neither objects nor primitives, such as nested arrays or JSON null,
        // are skipped without error.
        for (JsonElement el : arr) {
            if (el.isJsonObject()) {
                effects.add(EffectSpec.parse(el.getAsJsonObject()));
            } else if (el.isJsonPrimitive()) {
                // A bare string entry such as "minecraft:poison" is wrapped as an object holding
                // only an id, so it gets the same defaults as a full entry: amplifier 0, duration
                // 80, no particles.
                JsonObject one = new JsonObject();
                one.addProperty("id", el.getAsString());
                effects.add(EffectSpec.parse(one));
            }
        }
        return new ConstraintSet(effects,
                Jsons.getBool(o, "darkness", false),
                Jsons.getBool(o, "slowness", false),
                Jsons.getBool(o, "mining_fatigue", false),
                Jsons.getBool(o, "weakness", false),
                Jsons.getBool(o, "hunger", false),
                Jsons.getBool(o, "wither", false),
                Jsons.getBool(o, "poison", false),
                Jsons.getBool(o, "glowing", false),
                Jsons.getBool(o, "nausea", false),
                Jsons.getInt(o, "slowness_level", 0),
                Jsons.getInt(o, "mining_level", 0),
                Jsons.getInt(o, "wither_level", 0));
    }

    /** True when this set declares no hazard at all. */
    public boolean empty() {
        // Levels are not checked, so a set with slownessLevel 2 but slowness false still counts as
        // empty.
        return effects.isEmpty() && !darkness && !slowness && !miningFatigue && !weakness
                && !hunger && !wither && !poison && !glowing && !nausea;
    }

    /** All effect specs of this set, with the flags expanded into specs. */
    public List<EffectSpec> resolved() {
        // Copying into a new list keeps the effects field unchanged and places explicit entries
        // before flag-derived ones. Duplicates are not merged: with effects [poison] and the
        // poison flag set, the result holds two poison specs, one of them with duration 80.
        List<EffectSpec> out = new ArrayList<>(effects);
        // The darkness flag is applied as blindness at amplifier 0.
        if (darkness) out.add(EffectSpec.of("minecraft:blindness", 0));
        if (slowness) out.add(EffectSpec.of("minecraft:slowness", slownessLevel));
        if (miningFatigue) out.add(EffectSpec.of("minecraft:mining_fatigue", miningLevel));
        if (weakness) out.add(EffectSpec.of("minecraft:weakness", 0));
        if (hunger) out.add(EffectSpec.of("minecraft:hunger", 0));
        if (wither) out.add(EffectSpec.of("minecraft:wither", witherLevel));
        if (poison) out.add(EffectSpec.of("minecraft:poison", 0));
        if (glowing) out.add(EffectSpec.of("minecraft:glowing", 0));
        if (nausea) out.add(EffectSpec.of("minecraft:nausea", 0));
        return out;
    }
}
