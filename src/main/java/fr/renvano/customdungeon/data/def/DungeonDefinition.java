package fr.renvano.customdungeon.data.def;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.renvano.customdungeon.config.ModConfigs;
import fr.renvano.customdungeon.data.IntRange;
import fr.renvano.customdungeon.data.Jsons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/** Parsed, immutable representation of a dungeon JSON. */
public final class DungeonDefinition {

    public final ResourceLocation id;
    public final boolean enabled;
    public final Display display;
    public final Placement placement;
    public final Portal portal;
    public final Entry entry;
    public final Instance instance;
    public final Layout layout;
    public final Rules rules;
    public final Rewards rewards;

    public DungeonDefinition(ResourceLocation id, boolean enabled, Display display, Placement placement, Portal portal,
                             Entry entry, Instance instance, Layout layout, Rules rules, Rewards rewards) {
        this.id = id;
        this.enabled = enabled;
        this.display = display;
        this.placement = placement;
        this.portal = portal;
        this.entry = entry;
        this.instance = instance;
        this.layout = layout;
        this.rules = rules;
        this.rewards = rewards;
    }

    public static DungeonDefinition parse(ResourceLocation id, JsonObject json) {
        // A JSON "id" overrides the caller's id. The resolved id is what gets stored and what the
        // display name falls back to.
        ResourceLocation jid = Jsons.getRl(json, "id", id);
        boolean enabled = Jsons.getBool(json, "enabled", true);

        Display display = Display.parse(Jsons.obj(json, "display"), jid);
        // "placement" and "natural_spawn" are merged into one source, the latter taking precedence.
        JsonObject placeSrc = new JsonObject();
        Jsons.overlay(Jsons.obj(json, "placement"), placeSrc);
        Jsons.overlay(Jsons.obj(json, "natural_spawn"), placeSrc);
        Placement placement = Placement.parse(placeSrc);
        Portal portal = Portal.parse(Jsons.obj(json, "portal"), Jsons.obj(json, "instance"));
        Entry entry = Entry.parse(Jsons.obj(json, "entry"));
        // Instance is parsed after Portal because its dimension defaults to the portal's. The
        // portal reads "instance.dimension" as its own fallback. So a dimension set only under
        // "instance" or only under "portal" ends up in both, and two different values leave them
        // apart.
        Instance instance = Instance.parse(Jsons.obj(json, "instance"), portal.dimension);
        Layout layout = Layout.parse(Jsons.obj(json, "layout"));
        Rules rules = Rules.parse(Jsons.obj(json, "rules"));
        Rewards rewards = Rewards.parse(Jsons.obj(json, "rewards"));
        return new DungeonDefinition(jid, enabled, display, placement, portal, entry, instance, layout, rules, rewards);
    }

    public static final class Display {
        public final String name, description, color;
        public final ResourceLocation icon;

        public Display(String name, String description, String color, ResourceLocation icon) {
            this.name = name;
            this.description = description;
            this.color = color;
            this.icon = icon;
        }

        static Display parse(JsonObject o, ResourceLocation fallbackId) {
            // The name falls back to a value taken from the resolved id, not the id argument.
            return new Display(Jsons.getString(o, "name", fallbackId.func_110623_a()),
                    Jsons.getString(o, "description", ""),
                    Jsons.getString(o, "color", "#AA5500"),
                    Jsons.getRl(o, "icon", new ResourceLocation("minecraft", "skeleton_skull")));
        }
    }

    /**
     * Natural entrance settings, built from "placement" overlaid with "natural_spawn". mode and
     * shrine are lowercased, so every comparison below is exact.
     */
    public static final class Placement {
        public final String mode;
        public final boolean naturalEnabled;
        public final String layer;
        public final String shrine;
        public final List<ResourceLocation> dimensions;
        public final List<String> biomeWhitelist, biomeBlacklist;
        public final int minY, maxY, rarity, minChunkDistance, spreadSalt, maxPerWorld;
        public final boolean avoidWater, avoidNether;
        public final boolean embed;

        public Placement(String mode, boolean naturalEnabled, String layer, String shrine,
                         List<ResourceLocation> dimensions, List<String> biomeWhitelist,
                         List<String> biomeBlacklist, int minY, int maxY, int rarity, int minChunkDistance,
                         int spreadSalt, boolean avoidWater, boolean avoidNether, int maxPerWorld, boolean embed) {
            this.mode = mode;
            this.naturalEnabled = naturalEnabled;
            this.layer = layer;
            this.shrine = shrine;
            this.dimensions = dimensions;
            this.biomeWhitelist = biomeWhitelist;
            this.biomeBlacklist = biomeBlacklist;
            this.minY = minY;
            this.maxY = maxY;
            this.rarity = rarity;
            this.minChunkDistance = minChunkDistance;
            this.spreadSalt = spreadSalt;
            this.avoidWater = avoidWater;
            this.avoidNether = avoidNether;
            this.maxPerWorld = maxPerWorld;
            this.embed = embed;
        }

        static Placement parse(JsonObject o) {
            String mode = Jsons.getString(o, "mode", "instance").toLowerCase(Locale.ROOT);
            // An explicit "enabled" wins. Otherwise world, both and embedded count as natural.
            // Mode is already lowercased, so these exact comparisons match any casing used in the
            // JSON.
            boolean naturalEnabled = Jsons.has(o, "enabled")
                    ? Jsons.getBool(o, "enabled", false)
                    : ("world".equals(mode) || "both".equals(mode) || "embedded".equals(mode));
            // An enabled natural entrance in instance mode is promoted to "both".
            if (naturalEnabled && "instance".equals(mode)) mode = "both";
            List<ResourceLocation> dims = Jsons.rls(o, "dimensions");
            // A missing or empty list means overworld only. The replacement is an immutable
            // singleton list.
            if (dims.isEmpty()) dims = Collections.singletonList(new ResourceLocation("minecraft", "overworld"));
            List<String> biomes = Jsons.strings(o, "biomes");
            // "biome_whitelist" is read only when "biomes" is empty.
            if (biomes.isEmpty()) biomes = Jsons.strings(o, "biome_whitelist");
            String shrine = Jsons.getString(o, "shrine", "portal").toLowerCase(Locale.ROOT);
            // An explicit "embed" wins. Otherwise embedded mode, or a dungeon or structure shrine,
            // implies it.
            boolean embed = Jsons.getBool(o, "embed",
                    "embedded".equals(mode) || "dungeon".equals(shrine) || "structure".equals(shrine));
            // "layer" is preferred over "y_layer", then "surface". "spread_salt" falls back to
            // "salt", then 0. The rarity default comes from the config as read at parse time, so a
            // later config change leaves already parsed definitions as they were.
            return new Placement(mode, naturalEnabled,
                    Jsons.getString(o, "layer", Jsons.getString(o, "y_layer", "surface"))
                            .toLowerCase(Locale.ROOT),
                    shrine, dims, biomes,
                    Jsons.strings(o, "biome_blacklist"),
                    Jsons.getInt(o, "min_y", 5), Jsons.getInt(o, "max_y", 80),
                    Jsons.getInt(o, "rarity", ModConfigs.COMMON.defaultWorldGenChance.get()), Jsons.getInt(o, "min_chunk_distance", 16),
                    Jsons.getInt(o, "spread_salt", Jsons.getInt(o, "salt", 0)),
                    Jsons.getBool(o, "avoid_water", true),
                    Jsons.getBool(o, "avoid_nether", false),
                    Jsons.getInt(o, "max_per_world", 0),
                    embed);
        }

        /**
         * This is also true when "enabled" is explicitly false, as long as mode is world, both or
         * embedded. naturalEnabled alone does not decide it.
         */
        public boolean generatesWorldEntrance() {
            return naturalEnabled || "world".equals(mode) || "both".equals(mode) || "embedded".equals(mode);
        }

        /**
         * Every mode except embedded uses an instance, including world and both. isEmbedded is its
         * exact opposite.
         */
        public boolean usesInstance() {
            return !"embedded".equals(mode);
        }

        public boolean isEmbedded() {
            return "embedded".equals(mode);
        }

        /**
         * This requires naturalEnabled, so "embed" on its own never embeds.
         */
        public boolean embedInWorld() {
            return naturalEnabled && embed;
        }
    }

    public static final class Portal {
        public final boolean enabled;
        public final String activation;
        public final ResourceLocation frame, inner, texture, particleTexture, sound, dimension;
        public final int color, light, width, height;
        public final Catalyst catalyst;
        public final boolean returnPortal, placeInWorldgen;
        public final String particle;

        public Portal(boolean enabled, String activation, ResourceLocation frame, ResourceLocation inner,
                      ResourceLocation texture, ResourceLocation particleTexture, int color, int light,
                      int width, int height, Catalyst catalyst, ResourceLocation sound, ResourceLocation dimension,
                      boolean returnPortal, boolean placeInWorldgen, String particle) {
            this.enabled = enabled;
            this.activation = activation;
            this.frame = frame;
            this.inner = inner;
            this.texture = texture;
            this.particleTexture = particleTexture;
            this.color = color;
            this.light = light;
            this.width = width;
            this.height = height;
            this.catalyst = catalyst;
            this.sound = sound;
            this.dimension = dimension;
            this.returnPortal = returnPortal;
            this.placeInWorldgen = placeInWorldgen;
            this.particle = particle;
        }

        static Portal parse(JsonObject o, JsonObject instanceObj) {
            ResourceLocation dim = Jsons.getRl(o, "dimension",
                    Jsons.getRl(instanceObj, "dimension", new ResourceLocation("customdungeon", "dungeon")));
            JsonObject size = Jsons.obj(o, "size");
            JsonObject textures = Jsons.obj(o, "textures");
            ResourceLocation texture = Jsons.getRl(textures, "portal",
                    Jsons.getRl(o, "texture", new ResourceLocation("minecraft", "block/crying_obsidian")));
            // This defaults to the already resolved portal texture, so a custom portal texture
            // also drives the particles unless either particle key is set.
            ResourceLocation particleTex = Jsons.getRl(textures, "particle", Jsons.getRl(o, "particle_texture", texture));
            // Unlike the texture above, a top-level "frame" wins over "textures.frame".
            ResourceLocation frame = Jsons.getRl(o, "frame",
                    Jsons.getRl(textures, "frame", new ResourceLocation("minecraft", "obsidian")));
            return new Portal(
                    Jsons.getBool(o, "enabled", Jsons.has(o, "catalyst") || Jsons.has(o, "frame")
                            || Jsons.has(o, "activation")),
                    Jsons.getString(o, "activation", Jsons.has(o, "catalyst") ? "catalyst" : "always").toLowerCase(Locale.ROOT),
                    frame,
                    Jsons.getRl(o, "inner", new ResourceLocation("customdungeon", "dungeon_portal")),
                    texture,
                    particleTex,
                    Jsons.getColor(o, "color", 0x5B21B6),
                    Jsons.getInt(o, "light", 11),
                    Jsons.getInt(size, "width", Jsons.getInt(o, "width", 4)),
                    Jsons.getInt(size, "height", Jsons.getInt(o, "height", 5)),
                    Catalyst.parse(Jsons.has(o, "catalyst") && o.get("catalyst").isJsonPrimitive()
                            ? primitiveCatalyst(o) : Jsons.obj(o, "catalyst")),
                    Jsons.getRl(o, "sound", new ResourceLocation("minecraft", "block.end_portal.spawn")),
                    dim,
                    Jsons.getBool(o, "return_portal", true),
                    Jsons.getBool(o, "place_in_worldgen", true),
                    Jsons.getString(o, "particle", "portal"));
        }

        private static JsonObject primitiveCatalyst(JsonObject o) {
            JsonObject c = new JsonObject();
            c.addProperty("item", o.get("catalyst").getAsString());
            return c;
        }

        /**
         * "both" means catalyst and key are required together. activation was lowercased during
         * parsing.
         */
        public boolean needsCatalyst() {
            return "catalyst".equals(activation) || "both".equals(activation);
        }

        public boolean needsKey() {
            return "key".equals(activation) || "both".equals(activation);
        }
    }

    public static final class Catalyst {
        public final ResourceLocation item;
        public final int count;
        public final boolean consume;
        public final String nbt;

        public Catalyst(ResourceLocation item, int count, boolean consume, String nbt) {
            this.item = item;
            this.count = count;
            this.consume = consume;
            this.nbt = nbt;
        }

        /**
         * item is null when absent, and count, consume and nbt default to 1, true and an empty
         * string.
         */
        static Catalyst parse(JsonObject o) {
            return new Catalyst(Jsons.getRl(o, "item", null),
                    Jsons.getInt(o, "count", 1),
                    Jsons.getBool(o, "consume", true),
                    Jsons.getString(o, "nbt", ""));
        }

        /**
         * A catalyst without an "item" key is not configured.
         */
        public boolean configured() {
            return item != null;
        }
    }

    /**
     * Entry conditions. The key item defaults to customdungeon:dungeon_key and is consumed unless
     * "consume_key" is false.
     */
    public static final class Entry {
        public final List<String> methods;
        public final ResourceLocation keyItem, requiredAdvancement;
        public final String requiredScoreboard;
        public final boolean consumeKey, requireKeyNbt, creativeBypass, shared;
        public final int minPlayers, maxPlayers, cooldownSeconds, permissionLevel, requiredScore;

        public Entry(List<String> methods, ResourceLocation keyItem, boolean consumeKey, boolean requireKeyNbt,
                     int minPlayers, int maxPlayers, int cooldownSeconds, int permissionLevel,
                     ResourceLocation requiredAdvancement, String requiredScoreboard, int requiredScore,
                     boolean creativeBypass, boolean shared) {
            this.methods = methods;
            this.keyItem = keyItem;
            this.consumeKey = consumeKey;
            this.requireKeyNbt = requireKeyNbt;
            this.minPlayers = minPlayers;
            this.maxPlayers = maxPlayers;
            this.cooldownSeconds = cooldownSeconds;
            this.permissionLevel = permissionLevel;
            this.requiredAdvancement = requiredAdvancement;
            this.requiredScoreboard = requiredScoreboard;
            this.requiredScore = requiredScore;
            this.creativeBypass = creativeBypass;
            this.shared = shared;
        }

        static Entry parse(JsonObject o) {
            List<String> methods = Jsons.strings(o, "methods");
            // An explicitly empty array also gets the three defaults, since only emptiness is
            // checked.
            if (methods.isEmpty()) {
                methods = new ArrayList<>();
                methods.add("command");
                methods.add("key");
                methods.add("portal");
            }
            return new Entry(methods,
                    Jsons.getRl(o, "key_item", new ResourceLocation("customdungeon", "dungeon_key")),
                    Jsons.getBool(o, "consume_key", true),
                    Jsons.getBool(o, "require_key_nbt", false),
                    Jsons.getInt(o, "min_players", 1),
                    Jsons.getInt(o, "max_players", 8),
                    Jsons.getInt(o, "cooldown_seconds", 0),
                    Jsons.getInt(o, "permission_level", 0),
                    Jsons.getRl(o, "required_advancement", null),
                    Jsons.getString(o, "required_scoreboard", ""),
                    Jsons.getInt(o, "required_score", 0),
                    Jsons.getBool(o, "creative_bypass", true),
                    Jsons.getBool(o, "shared", false));
        }

        /**
         * Matching ignores case because the stored methods are not lowercased.
         */
        public boolean allows(String method) {
            for (String m : methods) if (m.equalsIgnoreCase(method)) return true;
            return false;
        }
    }

    public static final class Instance {
        public final ResourceLocation dimension;
        public final int originY, padding, idleTimeoutSeconds, extractSeconds;
        public final boolean resetOnComplete, resetOnEmpty, resetOnFail, copyWeather;

        public Instance(ResourceLocation dimension, int originY, int padding, boolean resetOnComplete,
                        boolean resetOnEmpty, boolean resetOnFail, int idleTimeoutSeconds, boolean copyWeather,
                        int extractSeconds) {
            this.dimension = dimension;
            this.originY = originY;
            this.padding = padding;
            this.resetOnComplete = resetOnComplete;
            this.resetOnEmpty = resetOnEmpty;
            this.resetOnFail = resetOnFail;
            this.idleTimeoutSeconds = idleTimeoutSeconds;
            this.copyWeather = copyWeather;
            this.extractSeconds = Math.max(0, extractSeconds);
        }

        /**
         * "extract_seconds" wins over "victory_delay_seconds", default 30. The constructor clamps
         * negatives to 0.
         */
        static Instance parse(JsonObject o, ResourceLocation portalDimension) {
            return new Instance(
                    Jsons.getRl(o, "dimension", portalDimension != null ? portalDimension
                            : new ResourceLocation("customdungeon", "dungeon")),
                    Jsons.getInt(o, "origin_y", 0),
                    Jsons.getInt(o, "padding", 24),
                    Jsons.getBool(o, "reset_on_complete", true),
                    Jsons.getBool(o, "reset_on_empty", true),
                    Jsons.getBool(o, "reset_on_fail", true),
                    Jsons.getInt(o, "idle_timeout_seconds", 600),
                    Jsons.getBool(o, "copy_weather", false),
                    Jsons.getInt(o, "extract_seconds",
                            Jsons.getInt(o, "victory_delay_seconds", 30)));
        }
    }

    public static final class Layout {
        public final String type, startRoom;
        public final int corridorWidth, corridorHeight, gap, cellX, cellZ, floorGap;
        public final ResourceLocation corridorBlock, corridorFloor, corridorWall, corridorCeiling;
        public final List<LayoutRoom> rooms;
        public final List<List<String>> floors;
        public final Map<String, String> cells;

        public Layout(String type, String startRoom, int corridorWidth, int corridorHeight,
                      int gap, ResourceLocation corridorBlock, ResourceLocation corridorFloor,
                      ResourceLocation corridorWall, ResourceLocation corridorCeiling,
                      List<List<String>> floors, Map<String, String> cells,
                      int cellX, int cellZ, int floorGap, List<LayoutRoom> rooms) {
            this.type = type;
            this.startRoom = startRoom;
            // Minimums are enforced here: width 1, height 2, gap 2, floorGap 0. cellX and cellZ
            // are kept as given and are 0 when no cell key is set.
            this.corridorWidth = Math.max(1, corridorWidth);
            this.corridorHeight = Math.max(2, corridorHeight);
            this.gap = Math.max(2, gap);
            this.corridorBlock = corridorBlock;
            this.corridorFloor = corridorFloor;
            this.corridorWall = corridorWall;
            this.corridorCeiling = corridorCeiling;
            this.floors = floors;
            this.cells = cells;
            this.cellX = cellX;
            this.cellZ = cellZ;
            this.floorGap = Math.max(0, floorGap);
            this.rooms = rooms;
        }

        /**
         * True only for a non-null, non-empty floor list. An explicit layout type does not make it
         * true.
         */
        public boolean hasShape() { return floors != null && !floors.isEmpty(); }

        static Layout parse(JsonObject o) {
            List<LayoutRoom> rooms = new ArrayList<>();
            JsonArray arr = Jsons.arr(o, "rooms");
            for (JsonElement el : arr) if (el.isJsonObject()) rooms.add(LayoutRoom.parse(el.getAsJsonObject()));
            // Rooms are parsed first because the start room defaults to the first room's id.
            // "start" is used only when there are no rooms.
            String start = Jsons.getString(o, "start_room", rooms.isEmpty() ? "start" : rooms.get(0).id);
            ResourceLocation block = Jsons.getRl(o, "corridor_block", new ResourceLocation("minecraft", "stone_bricks"));
            List<List<String>> floors = Jsons.shapeFloors(o, "shape");
            // "shape" takes precedence; "floors" is read only when shape yields no floors.
            if (floors.isEmpty()) floors = Jsons.shapeFloors(o, "floors");
            int gap = Jsons.getInt(o, "gap", 5);
            String type = Jsons.getString(o, "type", "").toLowerCase(Locale.ROOT);
            // With no type given, any shape floors give "shape", zero or one room gives "single",
            // and more give "linear". For example, three rooms and no shape give "linear".
            if (type.isEmpty()) type = !floors.isEmpty() ? "shape" : (rooms.size() <= 1 ? "single" : "linear");
            return new Layout(
                    type,
                    start,
                    Jsons.getInt(o, "corridor_width", 3),
                    Jsons.getInt(o, "corridor_height", 3),
                    gap,
                    block,
                    Jsons.getRl(o, "corridor_floor", block),
                    Jsons.getRl(o, "corridor_wall", block),
                    Jsons.getRl(o, "corridor_ceiling", block),
                    floors, Jsons.stringMap(o, "cells"),
                    Jsons.getInt(o, "cell_x", Jsons.getInt(o, "cell_size", 0)),
                    Jsons.getInt(o, "cell_z", Jsons.getInt(o, "cell_size", 0)),
                    Jsons.getInt(o, "floor_gap", Jsons.getInt(o, "cell_y", gap)),
                    rooms);
        }

        /**
         * An unknown id falls back to the first room, so null comes back only when there are no
         * rooms at all.
         */
        public LayoutRoom room(String id) {
            for (LayoutRoom r : rooms) if (r.id.equals(id)) return r;
            return rooms.isEmpty() ? null : rooms.get(0);
        }
    }

    /**
     * x, y and z are boxed so that an absent offset stays null, unlike gridX and gridZ, which
     * default to 0.
     */
    public static final class LayoutRoom {
        public final String id, template;
        public final JsonObject inlineRoom;
        public final List<String> next, encounters;
        public final int gridX, gridZ;
        public final Integer x, y, z;

        public LayoutRoom(String id, String template, JsonObject inlineRoom, List<String> next,
                          List<String> encounters, int gridX, int gridZ, Integer x, Integer y, Integer z) {
            this.id = id;
            this.template = template;
            this.inlineRoom = inlineRoom;
            this.next = next;
            this.encounters = encounters;
            this.gridX = gridX;
            this.gridZ = gridZ;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        static LayoutRoom parse(JsonObject o) {
            JsonObject off = Jsons.obj(o, "offset");
            // Each axis is read from the entry first and from "offset" only when it is missing
            // there. Axes can therefore be mixed, such as x on the entry and z inside offset.
            Integer x = Jsons.getIntOrNull(o, "x");
            if (x == null) x = Jsons.getIntOrNull(off, "x");
            Integer y = Jsons.getIntOrNull(o, "y");
            if (y == null) y = Jsons.getIntOrNull(off, "y");
            Integer z = Jsons.getIntOrNull(o, "z");
            if (z == null) z = Jsons.getIntOrNull(off, "z");
            List<String> next = Jsons.strings(o, "next");
            if (next.isEmpty()) next = Jsons.strings(o, "connect");
            // The room body is the nested "room" object. Failing that, an entry carrying "size" is
            // treated as the room itself; otherwise an empty object is used.
            JsonObject inline = Jsons.has(o, "room") ? Jsons.obj(o, "room") : (Jsons.has(o, "size") ? o : new JsonObject());
            return new LayoutRoom(Jsons.getString(o, "id", "room"),
                    Jsons.getString(o, "template", Jsons.getString(o, "room_id", "")),
                    inline,
                    next,
                    // an entry that is itself the room lists its encounters once, as the room's
                    Jsons.strings(inline == o ? null : o, "encounters"),
                    Jsons.getInt(o, "grid_x", 0),
                    Jsons.getInt(o, "grid_z", 0),
                    x, y, z);
        }

        public boolean hasOffset() {
            return x != null || z != null || y != null;
        }
    }

    /**
     * By default, breaking and placing are denied while interaction, inventory and experience are
     * kept. The multipliers default to 1.0, and difficulty is lowercased with "inherit" as its
     * default.
     */
    public static final class Rules {
        public final int timeLimitSeconds, maxDeaths;
        public final boolean keepInventory, keepExperience, pvp, allowBreak, allowPlace, allowInteract;
        public final boolean mobGriefing, naturalRegen, hunger, failOnWipe, respawnInDungeon;
        public final boolean dropMobLoot, preventSleep, preventTeleport, glowingMobs;
        public final List<ResourceLocation> allowedBreakBlocks, allowedPlaceBlocks;
        public final String difficulty;
        public final float mobHealthMultiplier, mobDamageMultiplier, playerDamageMultiplier;
        public final ConstraintSet constraints;

        public Rules(int timeLimitSeconds, boolean keepInventory, boolean keepExperience, boolean pvp,
                     boolean allowBreak, boolean allowPlace, boolean allowInteract,
                     List<ResourceLocation> allowedBreakBlocks, List<ResourceLocation> allowedPlaceBlocks,
                     boolean mobGriefing, boolean naturalRegen, boolean hunger, String difficulty,
                     float mobHealthMultiplier, float mobDamageMultiplier, float playerDamageMultiplier,
                     boolean failOnWipe, boolean respawnInDungeon, int maxDeaths, boolean dropMobLoot,
                     boolean preventSleep, boolean preventTeleport, boolean glowingMobs,
                     ConstraintSet constraints) {
            this.timeLimitSeconds = timeLimitSeconds;
            this.keepInventory = keepInventory;
            this.keepExperience = keepExperience;
            this.pvp = pvp;
            this.allowBreak = allowBreak;
            this.allowPlace = allowPlace;
            this.allowInteract = allowInteract;
            this.allowedBreakBlocks = allowedBreakBlocks;
            this.allowedPlaceBlocks = allowedPlaceBlocks;
            this.mobGriefing = mobGriefing;
            this.naturalRegen = naturalRegen;
            this.hunger = hunger;
            this.difficulty = difficulty;
            this.mobHealthMultiplier = mobHealthMultiplier;
            this.mobDamageMultiplier = mobDamageMultiplier;
            this.playerDamageMultiplier = playerDamageMultiplier;
            this.failOnWipe = failOnWipe;
            this.respawnInDungeon = respawnInDungeon;
            this.maxDeaths = maxDeaths;
            this.dropMobLoot = dropMobLoot;
            this.preventSleep = preventSleep;
            this.preventTeleport = preventTeleport;
            this.glowingMobs = glowingMobs;
            // A null constraint set becomes ConstraintSet.none(), so constraints is never null
            // after construction.
            this.constraints = constraints == null ? ConstraintSet.none() : constraints;
        }

        static Rules parse(JsonObject o) {
            return new Rules(Jsons.getInt(o, "time_limit_seconds", 0),
                    Jsons.getBool(o, "keep_inventory", true),
                    Jsons.getBool(o, "keep_experience", true),
                    Jsons.getBool(o, "pvp", false),
                    Jsons.getBool(o, "allow_break", false),
                    Jsons.getBool(o, "allow_place", false),
                    Jsons.getBool(o, "allow_interact", true),
                    Jsons.rls(o, "allowed_break_blocks"),
                    Jsons.rls(o, "allowed_place_blocks"),
                    Jsons.getBool(o, "mob_griefing", false),
                    Jsons.getBool(o, "natural_regen", true),
                    Jsons.getBool(o, "hunger", true),
                    Jsons.getString(o, "difficulty", "inherit").toLowerCase(Locale.ROOT),
                    Jsons.getFloat(o, "mob_health_multiplier", 1.0f),
                    Jsons.getFloat(o, "mob_damage_multiplier", 1.0f),
                    Jsons.getFloat(o, "player_damage_multiplier", 1.0f),
                    Jsons.getBool(o, "fail_on_wipe", true),
                    Jsons.getBool(o, "respawn_in_dungeon", true),
                    Jsons.getInt(o, "max_deaths", 0),
                    Jsons.getBool(o, "drop_mob_loot", true),
                    Jsons.getBool(o, "prevent_sleep", true),
                    Jsons.getBool(o, "prevent_teleport", false),
                    Jsons.getBool(o, "glowing_mobs", false),
                    ConstraintSet.parse(Jsons.obj(o, "constraints")));
        }

        /**
         * allowBreak permits every block. Otherwise only listed blocks pass, and a null block is
         * refused.
         */
        public boolean canBreak(ResourceLocation block) {
            if (allowBreak) return true;
            return block != null && allowedBreakBlocks.contains(block);
        }
        /**
         * Same rule as canBreak, using allowPlace and the place list.
         */
        public boolean canPlace(ResourceLocation block) {
            if (allowPlace) return true;
            return block != null && allowedPlaceBlocks.contains(block);
        }
    }

    public static final class Rewards {
        public final RewardSet onComplete, onFail, onRoomClear;
        public Rewards(RewardSet onComplete, RewardSet onFail, RewardSet onRoomClear) {
            this.onComplete = onComplete;
            this.onFail = onFail;
            this.onRoomClear = onRoomClear;
        }
        static Rewards parse(JsonObject o) {
            return new Rewards(
                    RewardSet.parse(Jsons.obj(o, "on_complete")),
                    RewardSet.parse(Jsons.obj(o, "on_fail")),
                    RewardSet.parse(Jsons.obj(o, "on_room_clear")));
        }
    }

    public static final class RewardSet {
        public final ResourceLocation lootTable;
        public final List<String> commands;
        public final int xp;
        public final boolean broadcast;
        public final String message;
        public final IntRange itemCount;

        public RewardSet(ResourceLocation lootTable, List<String> commands, int xp, boolean broadcast,
                         String message, IntRange itemCount) {
            this.lootTable = lootTable;
            this.commands = commands;
            this.xp = xp;
            this.broadcast = broadcast;
            this.message = message;
            this.itemCount = itemCount;
        }

        static RewardSet parse(JsonObject o) {
            return new RewardSet(Jsons.getRl(o, "loot_table", null),
                    Jsons.strings(o, "commands"),
                    Jsons.getInt(o, "xp", 0),
                    Jsons.getBool(o, "broadcast", false),
                    Jsons.getString(o, "message", ""),
                    Jsons.range(o, "item_count", 1, 64));
        }

        public boolean empty() {
            // broadcast and itemCount are not considered, and non-positive xp counts as no xp. A
            // set with only a broadcast flag is still empty.
            return lootTable == null && commands.isEmpty() && xp <= 0 && (message == null || message.isEmpty());
        }
    }
}
