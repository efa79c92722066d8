/*
 * Maps a room style name to default JSON presets: palette() gives six block ids keyed floor, wall,
 * ceiling, accent, light and pillar, features() gives boolean flags plus an optional floor_pattern
 * string, and merge() layers caller-supplied values over such a preset. Each lookup builds a new
 * JsonObject per call, so callers can change the result without affecting other rooms. Style
 * matching is exact and case-sensitive, so "Crypt" matches nothing; an unknown or null style
 * yields an empty object rather than an error.
 */
package fr.renvano.customdungeon.data.def;

import com.google.gson.JsonObject;

import fr.renvano.customdungeon.data.Jsons;

/**
 * Theme presets : (palette, features) par défaut pour une salle selon son {@code style}
 * (crypt, nether, ice, jungle, library, prison, sewer, end, sand, etc.).
 *
 * Les clefs de palette :
 *   floor  = revêtement du sol
 *   wall   = revêtement des faces murales
 *   ceiling= plafond
 *   accent = bloc d'accent
 *   light  = bloc émissif
 *   pillar = bloc des piliers
 *
 * Les features sont des drapeaux booléens :
 *   pillars, torches, hanging_lights, cobwebs, vines, water_moat, lava_moat,
 *   braziers, skulls, bones, cages, altar, bookshelves, carpet
 * plus {@code floor_pattern}, une chaîne (cracked, checker).
 */
final class RoomStyles {

    /**
     * Static-only holder; the private constructor prevents instances.
     */
    private RoomStyles() {}

    /** Palette par défaut pour un style donné (alias → bloc MC). */
    static JsonObject palette(String style) {
        // A fresh object per call; for a style no branch matches, it is returned empty, and
        // merging over it keeps only the overlay's keys.
        JsonObject o = new JsonObject();
        // The literals sit on the left of equals, so a null style matches nothing instead of
        // throwing; paired names such as crypt and dungeon are aliases sharing one palette.
        if ("crypt".equals(style) || "dungeon".equals(style)) {
            put(o, "floor",   "minecraft:stone_bricks");
            put(o, "wall",    "minecraft:mossy_stone_bricks");
            put(o, "ceiling", "minecraft:stone_bricks");
            put(o, "accent",  "minecraft:chiseled_stone_bricks");
            put(o, "light",   "minecraft:sea_lantern");
            put(o, "pillar",  "minecraft:polished_andesite");
        } else if ("nether".equals(style) || "hell".equals(style)) {
            put(o, "floor",   "minecraft:nether_bricks");
            put(o, "wall",    "minecraft:red_nether_bricks");
            put(o, "ceiling", "minecraft:blackstone");
            put(o, "accent",  "minecraft:chiseled_nether_bricks");
            put(o, "light",   "minecraft:shroomlight");
            put(o, "pillar",  "minecraft:polished_blackstone");
        } else if ("ice".equals(style) || "frost".equals(style)) {
            put(o, "floor",   "minecraft:packed_ice");
            put(o, "wall",    "minecraft:blue_ice");
            put(o, "ceiling", "minecraft:packed_ice");
            put(o, "accent",  "minecraft:snow_block");
            put(o, "light",   "minecraft:sea_lantern");
            put(o, "pillar",  "minecraft:ice");
        } else if ("jungle".equals(style) || "temple".equals(style)) {
            put(o, "floor",   "minecraft:mossy_cobblestone");
            put(o, "wall",    "minecraft:mossy_stone_bricks");
            put(o, "ceiling", "minecraft:mossy_cobblestone");
            put(o, "accent",  "minecraft:chiseled_stone_bricks");
            put(o, "light",   "minecraft:glowstone");
            put(o, "pillar",  "minecraft:stripped_jungle_log");
        } else if ("library".equals(style)) {
            put(o, "floor",   "minecraft:oak_planks");
            put(o, "wall",    "minecraft:oak_planks");
            put(o, "ceiling", "minecraft:oak_planks");
            put(o, "accent",  "minecraft:oak_log");
            put(o, "light",   "minecraft:lantern");
            put(o, "pillar",  "minecraft:oak_log");
        } else if ("prison".equals(style)) {
            put(o, "floor",   "minecraft:stone");
            put(o, "wall",    "minecraft:cracked_stone_bricks");
            put(o, "ceiling", "minecraft:stone");
            put(o, "accent",  "minecraft:iron_block");
            put(o, "light",   "minecraft:redstone_lamp");
            put(o, "pillar",  "minecraft:iron_block");
        } else if ("sewer".equals(style)) {
            put(o, "floor",   "minecraft:mossy_cobblestone");
            put(o, "wall",    "minecraft:cracked_stone_bricks");
            put(o, "ceiling", "minecraft:cobblestone");
            put(o, "accent",  "minecraft:clay");
            put(o, "light",   "minecraft:glowstone");
            put(o, "pillar",  "minecraft:cobblestone");
        } else if ("end".equals(style)) {
            put(o, "floor",   "minecraft:end_stone_bricks");
            put(o, "wall",    "minecraft:purpur_block");
            put(o, "ceiling", "minecraft:end_stone_bricks");
            put(o, "accent",  "minecraft:purpur_pillar");
            put(o, "light",   "minecraft:end_rod");
            put(o, "pillar",  "minecraft:purpur_pillar");
        } else if ("sand".equals(style) || "desert".equals(style)) {
            put(o, "floor",   "minecraft:sandstone");
            put(o, "wall",    "minecraft:cut_sandstone");
            put(o, "ceiling", "minecraft:smooth_sandstone");
            put(o, "accent",  "minecraft:chiseled_sandstone");
            put(o, "light",   "minecraft:glowstone");
            put(o, "pillar",  "minecraft:sandstone");
        }
        // Each matched branch sets all six keys, so any of the nine style groups here yields a
        // complete palette.
        return o;
    }

    /** Features par défaut pour un style. */
    static JsonObject features(String style) {
        // Unlike palette(), end and sand have no branch here, so those styles get an empty feature
        // set while still receiving a full palette.
        JsonObject o = new JsonObject();
        if ("crypt".equals(style) || "dungeon".equals(style)) {
            // Flags a style does not mention are left absent rather than set to false; only
            // library and prison write pillars as an explicit false.
            o.addProperty("pillars", true);
            o.addProperty("torches", true);
            o.addProperty("cobwebs", true);
            o.addProperty("skulls", true);
            o.addProperty("bones", true);
            // floor_pattern is the one string-valued feature: crypt, dungeon and sewer use
            // cracked, ice and frost use checker, and the other styles leave it unset.
            o.addProperty("floor_pattern", "cracked");
        } else if ("nether".equals(style) || "hell".equals(style)) {
            o.addProperty("pillars", true);
            o.addProperty("braziers", true);
            o.addProperty("lava_moat", true);
            o.addProperty("altar", true);
        } else if ("jungle".equals(style) || "temple".equals(style)) {
            o.addProperty("vines", true);
            o.addProperty("altar", true);
            o.addProperty("pillars", true);
        } else if ("ice".equals(style) || "frost".equals(style)) {
            o.addProperty("hanging_lights", true);
            o.addProperty("floor_pattern", "checker");
        } else if ("library".equals(style)) {
            o.addProperty("bookshelves", true);
            o.addProperty("hanging_lights", true);
            o.addProperty("pillars", false);
            o.addProperty("carpet", true);
        } else if ("prison".equals(style)) {
            o.addProperty("cages", true);
            o.addProperty("hanging_lights", true);
            o.addProperty("pillars", false);
        } else if ("sewer".equals(style)) {
            o.addProperty("water_moat", true);
            o.addProperty("cobwebs", true);
            o.addProperty("floor_pattern", "cracked");
        }
        return o;
    }

    /** Fusionne un overlay par-dessus un preset (les clefs de l'overlay priment). */
    static JsonObject merge(JsonObject preset, JsonObject overlay) {
        // The result is built in a new object, with the preset written first and the overlay
        // second; swapping these two calls would change which side's values are applied last.
        JsonObject out = new JsonObject();
        Jsons.overlay(preset, out);
        Jsons.overlay(overlay, out);
        return out;
    }

    /**
     * Shorthand for string properties, used only by palette(); features() calls addProperty
     * directly because it also stores booleans.
     */
    private static void put(JsonObject o, String k, String v) { o.addProperty(k, v); }
}
