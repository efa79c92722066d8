/*
 * Turns a room JSON object into an immutable RoomDefinition. parse reads the size, merges the
 * chosen style's preset palette and feature objects with the explicit ones through RoomStyles,
 * detects whether the room is pre-built from a structure or an SNBT body, and passes everything to
 * the constructor. The constructor clamps the size and normalises shape, style, constraints and
 * snbt. Palette.block later resolves a palette id to a registered block, with a fallback the
 * caller supplies.
 */
package fr.renvano.customdungeon.data.def;

import com.google.gson.JsonObject;

import fr.renvano.customdungeon.data.Jsons;
import fr.renvano.customdungeon.data.StructureNbt;

import java.util.List;
import java.util.Locale;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Room definition. Field names follow the JSON spec
 * ({@code type}, {@code size.x/y/z}, {@code palette.floor/wall/...}, {@code features.*},
 * {@code encounters}, {@code shape}).
 */
public final class RoomDefinition {

    /** Block ids of a room's palette; missing entries get stone-brick style defaults. */
    public static final class Palette {
        public final ResourceLocation floor;
        public final ResourceLocation wall;
        public final ResourceLocation ceiling;
        public final ResourceLocation accent;
        public final ResourceLocation door;
        public final ResourceLocation light;
        public final ResourceLocation pillar;

        public Palette(ResourceLocation floor, ResourceLocation wall, ResourceLocation ceiling,
                       ResourceLocation accent, ResourceLocation door, ResourceLocation light,
                       ResourceLocation pillar) {
            this.floor = floor;
            this.wall = wall;
            this.ceiling = ceiling;
            this.accent = accent;
            this.door = door;
            this.light = light;
            this.pillar = pillar;
        }

        /**
         * Each slot falls back to its own vanilla block independently, so a palette that names
         * only floor keeps the other six defaults.
         */
        static Palette parse(JsonObject o) {
            return new Palette(
                    Jsons.getRl(o, "floor", new ResourceLocation("minecraft", "stone_bricks")),
                    Jsons.getRl(o, "wall", new ResourceLocation("minecraft", "mossy_stone_bricks")),
                    Jsons.getRl(o, "ceiling", new ResourceLocation("minecraft", "stone_bricks")),
                    Jsons.getRl(o, "accent", new ResourceLocation("minecraft", "chiseled_stone_bricks")),
                    Jsons.getRl(o, "door", new ResourceLocation("minecraft", "iron_bars")),
                    Jsons.getRl(o, "light", new ResourceLocation("minecraft", "sea_lantern")),
                    Jsons.getRl(o, "pillar", new ResourceLocation("minecraft", "polished_andesite")));
        }

        /**
         * A null id returns the fallback without a registry lookup. For example, mymod:missing
         * yields the fallback, minecraft:stone yields stone, and the literal id minecraft:air
         * returns air.
         */
        public static Block block(ResourceLocation id, Block fallback) {
            if (id == null) return fallback;
            Block b = ForgeRegistries.BLOCKS.getValue(id);
            // Unknown ids resolve to air; only accept air when it was asked for explicitly.
            return b != null && (b != Blocks.field_150350_a || "minecraft:air".equals(id.toString())) ? b : fallback;
        }
    }

    /** Presence toggles for style-specific decor/clutter features. */
    public static final class Features {
        public final boolean pillars;
        public final boolean torches;
        public final boolean windows;
        /**
         * Stored as read, with no clamp, so a negative or very large JSON value passes through
         * unchanged; parse defaults it to 1.
         */
        public final int chestCount;
        // Extra decor clutter (off by default).
        public final boolean carpet;
        public final boolean fountain;
        public final boolean cobwebs;
        public final boolean skulls;
        public final boolean bones;
        public final boolean bookshelves;
        public final boolean braziers;
        public final boolean altar;
        public final boolean hangingLights;
        public final boolean cages;
        public final boolean vines;
        public final boolean lavaMoat;
        public final boolean waterMoat;
        /** Floor surface pattern, lower-cased; defaults to spots. */
        public final String floorPattern;

        public Features(boolean pillars, boolean torches, boolean windows, int chestCount,
                        boolean carpet, boolean fountain, boolean cobwebs, boolean skulls, boolean bones,
                        boolean bookshelves, boolean braziers, boolean altar, boolean hangingLights,
                        boolean cages, boolean vines, boolean lavaMoat, boolean waterMoat, String floorPattern) {
            this.pillars = pillars;
            this.torches = torches;
            this.windows = windows;
            this.chestCount = chestCount;
            this.carpet = carpet;
            this.fountain = fountain;
            this.cobwebs = cobwebs;
            this.skulls = skulls;
            this.bones = bones;
            this.bookshelves = bookshelves;
            this.braziers = braziers;
            this.altar = altar;
            this.hangingLights = hangingLights;
            this.cages = cages;
            this.vines = vines;
            this.lavaMoat = lavaMoat;
            this.waterMoat = waterMoat;
            // A null or empty pattern becomes spots; anything else is lower-cased, so Checker
            // becomes checker.
            this.floorPattern = floorPattern == null || floorPattern.isEmpty()
                    ? "spots" : floorPattern.toLowerCase(Locale.ROOT);
        }

        /**
         * pillars and torches default to on and every other toggle to off. ladders is not a
         * Features field; RoomDefinition.parse reads it from the same merged object.
         */
        static Features parse(JsonObject o) {
            return new Features(Jsons.getBool(o, "pillars", true),
                    Jsons.getBool(o, "torches", true),
                    Jsons.getBool(o, "windows", false),
                    Jsons.getInt(o, "chest_count", 1),
                    Jsons.getBool(o, "carpet", false),
                    Jsons.getBool(o, "fountain", false),
                    Jsons.getBool(o, "cobwebs", false),
                    Jsons.getBool(o, "skulls", false),
                    Jsons.getBool(o, "bones", false),
                    Jsons.getBool(o, "bookshelves", false),
                    Jsons.getBool(o, "braziers", false),
                    Jsons.getBool(o, "altar", false),
                    Jsons.getBool(o, "hanging_lights", false),
                    Jsons.getBool(o, "cages", false),
                    Jsons.getBool(o, "vines", false),
                    Jsons.getBool(o, "lava_moat", false),
                    Jsons.getBool(o, "water_moat", false),
                    Jsons.getString(o, "floor_pattern", "spots"));
        }
    }

    public final ResourceLocation id;
    /** procedural | structure */
    public final String type;
    /** optional structure id for type=structure */
    public final ResourceLocation structure;
    public final int sizeX;
    public final int sizeY;
    public final int sizeZ;
    /** Lower-cased shape name; defaults to box. */
    public final String shape;
    /** The requested style slug, lower-cased. Empty = no style. */
    public final String style;
    public final Palette palette;
    public final Features features;
    public final List<ResourceLocation> encounters;
    public final List<ResourceLocation> lootTables;
    /**
     * Stored as given. parse defaults clearCondition to all_mobs_dead and sealUntilClear to true.
     */
    public final String clearCondition;
    public final boolean sealUntilClear;
    /** Whether ladders are enabled for this room. */
    public final boolean ladders;
    /** Spawn anchor name; defaults to center. */
    public final String spawnAnchor;
    /** Hazards / afflictions of this room (see {@link ConstraintSet}). */
    public final ConstraintSet constraints;
    /** Inline SNBT body for a pre-built room. */
    public final String snbt;
    /** Optional resource holding an SNBT body. */
    public final ResourceLocation snbtFile;

    /**
     * Normalises its input so later code can rely on non-null shape, style, constraints and snbt.
     * Palette, features, the id lists and spawnAnchor are stored exactly as passed.
     */
    public RoomDefinition(ResourceLocation id, String type, ResourceLocation structure, int sizeX, int sizeY, int sizeZ,
                          String shape, String style, Palette palette, Features features, List<ResourceLocation> encounters,
                          List<ResourceLocation> lootTables, String clearCondition, boolean sealUntilClear,
                          boolean ladders, String spawnAnchor, ConstraintSet constraints,
                          String snbt, ResourceLocation snbtFile) {
        this.id = id;
        this.type = type;
        this.structure = structure;
        // Pre-built rooms get a wider size clamp than procedural ones.
        boolean structured = "structure".equals(type) || structure != null
                || (snbt != null && !snbt.isEmpty()) || snbtFile != null;
        if (structured) {
            // Structured rooms clamp each axis to 1..128, so 200 becomes 128 and 0 becomes 1.
            this.sizeX = Math.max(1, Math.min(128, sizeX));
            this.sizeY = Math.max(1, Math.min(128, sizeY));
            this.sizeZ = Math.max(1, Math.min(128, sizeZ));
        } else {
            // Procedural rooms clamp to 5..64 horizontally and 4..48 vertically, so a 3×60×100
            // request becomes 5×48×64.
            this.sizeX = Math.max(5, Math.min(64, sizeX));
            this.sizeY = Math.max(4, Math.min(48, sizeY));
            this.sizeZ = Math.max(5, Math.min(64, sizeZ));
        }
        // A missing or empty shape becomes box; otherwise the name is lower-cased, so Round
        // becomes round.
        this.shape = shape == null || shape.isEmpty() ? "box" : shape.toLowerCase(Locale.ROOT);
        // null becomes the empty string, meaning no style rather than a default theme.
        this.style = style == null ? "" : style.toLowerCase(Locale.ROOT);
        this.palette = palette;
        this.features = features;
        this.encounters = encounters;
        this.lootTables = lootTables;
        this.clearCondition = clearCondition;
        this.sealUntilClear = sealUntilClear;
        this.ladders = ladders;
        this.spawnAnchor = spawnAnchor;
        // constraints is never null afterwards, because absent input becomes ConstraintSet.none().
        this.constraints = constraints == null ? ConstraintSet.none() : constraints;
        // snbt is the empty string rather than null, so the emptiness check in isStructure covers
        // the no-body case.
        this.snbt = snbt == null ? "" : snbt;
        this.snbtFile = snbtFile;
    }

    /** True when this room is built from a structure or SNBT template instead of the procedural generator. */
    public boolean isStructure() {
        // parse sets type to structure whenever it detects a pre-built room. So this also returns
        // true for rooms whose JSON had only snbt or snbt_file, and for any room whose explicit
        // type is structure.
        return "structure".equals(type) || structure != null
                || (snbt != null && !snbt.isEmpty()) || snbtFile != null;
    }

    public static RoomDefinition parse(ResourceLocation id, JsonObject json) {
        ResourceLocation jsonId = Jsons.getRl(json, "id", id);
        JsonObject size = Jsons.obj(json, "size");
        // Each axis comes from size.x/y/z, then from the flat width/height/length keys, then from
        // 13×7×13. For example, {"width":9} gives 9×7×13 before the constructor's clamp.
        int sx = Jsons.getInt(size, "x", Jsons.getInt(json, "width", 13));
        int sy = Jsons.getInt(size, "y", Jsons.getInt(json, "height", 7));
        int sz = Jsons.getInt(size, "z", Jsons.getInt(json, "length", 13));
        // "style" picks a theme preset; explicit palette/features fields always override it.
        String style = Jsons.getString(json, "style", "").toLowerCase(Locale.ROOT);
        JsonObject palSrc = RoomStyles.merge(RoomStyles.palette(style), Jsons.obj(json, "palette"));
        JsonObject featSrc = RoomStyles.merge(RoomStyles.features(style), Jsons.obj(json, "features"));
        // "shape" is the canonical field; "form" is accepted as a friendly alias.
        String shape = Jsons.getString(json, "shape", Jsons.getString(json, "form", "box"));

        // Inline SNBT body first (a room can be defined entirely inside its JSON).
        String snbt = Jsons.getString(json, "snbt", Jsons.getString(json, "nbt", ""));
        // snbt_file wins over structure_snbt, just as the inline body prefers the snbt key over
        // nbt.
        ResourceLocation snbtFile = Jsons.getRl(json, "snbt_file",
                Jsons.getRl(json, "structure_snbt", null));

        // A pre-built room takes its bounds from the inline SNBT when that declares a size.
        boolean structured = Jsons.has(json, "structure")
                || (snbt != null && !snbt.isEmpty()) || snbtFile != null;
        // Only the inline body is measured here. A room that has only snbt_file or a structure key
        // keeps the JSON or default sizes.
        if (structured) {
            // When sizeOf returns null, the JSON sizes stay. Otherwise its x, y, z replace them
            // and still pass through the constructor's 1..128 clamp.
            int[] fromNbt = StructureNbt.sizeOf(snbt);
            if (fromNbt != null) {
                sx = fromNbt[0];
                sy = fromNbt[1];
                sz = fromNbt[2];
            }
        }

        // ladders takes a top-level key first, then a ladders entry in the merged features object,
        // then true. Encounter ids come from encounters and loot table ids from loot.
        return new RoomDefinition(
                jsonId,
                Jsons.getString(json, "type", structured ? "structure" : "procedural"),
                Jsons.getRl(json, "structure", null),
                sx, sy, sz,
                shape,
                style,
                Palette.parse(palSrc),
                Features.parse(featSrc),
                Jsons.rls(json, "encounters"),
                Jsons.rls(json, "loot"),
                Jsons.getString(json, "clear_condition", "all_mobs_dead"),
                Jsons.getBool(json, "seal_until_clear", true),
                Jsons.getBool(json, "ladders", Jsons.getBool(featSrc, "ladders", true)),
                Jsons.getString(json, "spawn_anchor", "center"),
                ConstraintSet.parse(Jsons.obj(json, "constraints")),
                snbt, snbtFile);
    }

    /** Default room built from an empty definition. */
    public static RoomDefinition fallback(ResourceLocation id) {
        // With no keys at all, the room comes out procedural, 13×7×13, box-shaped and with no
        // style, cleared on all_mobs_dead, sealed until clear, with ladders on unless the
        // empty-style feature preset sets them, and with its spawn anchor at center.
        return parse(id, new JsonObject());
    }
}
