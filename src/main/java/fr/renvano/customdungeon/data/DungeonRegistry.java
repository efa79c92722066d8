/*
 * Holds the loaded dungeon, room and encounter definitions in three static maps that replace()
 * swaps wholesale on each load. The lookup and view methods read those maps, and resolveRoom and
 * resolveEncounter layer fallback searches on top of them. Relative references are resolved
 * through DungeonReloadListener.relative, so these methods and the loader share one resolution
 * rule.
 */
package fr.renvano.customdungeon.data;

import fr.renvano.customdungeon.CustomDungeon;
import fr.renvano.customdungeon.config.ModConfigs;
import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.data.def.EncounterDefinition;
import fr.renvano.customdungeon.data.def.RoomDefinition;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/**
 * Immutable (until the next reload) snapshot of every dungeon, room and
 * encounter loaded from data/config. Lookups are by fully-qualified
 * {@link ResourceLocation} ("customdungeon:tutorial").
 */
public final class DungeonRegistry {

    /**
     * LinkedHashMap keeps insertion order, so dungeons(), dungeonIds() and the debug listing
     * follow the order in which the maps passed to replace() iterate.
     */
    private static final Map<ResourceLocation, DungeonDefinition> DUNGEONS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, RoomDefinition> ROOMS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, EncounterDefinition> ENCOUNTERS = new LinkedHashMap<>();

    private DungeonRegistry() {
    }

    public static void replace(Map<ResourceLocation, DungeonDefinition> dungeons,
                               Map<ResourceLocation, RoomDefinition> rooms,
                               Map<ResourceLocation, EncounterDefinition> encounters) {
        // Clearing before putAll drops any id missing from the new load, rather than keeping a
        // stale definition from the previous one.
        DUNGEONS.clear();
        ROOMS.clear();
        ENCOUNTERS.clear();
        DUNGEONS.putAll(dungeons);
        ROOMS.putAll(rooms);
        ENCOUNTERS.putAll(encounters);
        CustomDungeon.LOGGER.info("CustomDungeon: {} dungeon(s), {} room(s), {} encounter(s).",
                DUNGEONS.size(), ROOMS.size(), ENCOUNTERS.size());
        // The per-dungeon id listing is logged only when the common config's debugLogs flag is on;
        // the summary counts above are always logged.
        if (ModConfigs.COMMON.debugLogs.get()) {
            for (ResourceLocation id : DUNGEONS.keySet()) {
                CustomDungeon.LOGGER.info("  dungeon {}", id);
            }
        }
    }

    @Nullable public static DungeonDefinition dungeon(ResourceLocation id) { return DUNGEONS.get(id); }
    @Nullable public static RoomDefinition room(ResourceLocation id) { return ROOMS.get(id); }
    @Nullable public static EncounterDefinition encounter(ResourceLocation id) { return ENCOUNTERS.get(id); }

    /**
     * These are read-only views over the live maps, not copies, so they show the contents after
     * any later replace(), and callers cannot change the registry through them.
     */
    public static Collection<DungeonDefinition> dungeons() { return Collections.unmodifiableCollection(DUNGEONS.values()); }
    public static Collection<ResourceLocation> dungeonIds() { return Collections.unmodifiableSet(DUNGEONS.keySet()); }
    public static Collection<RoomDefinition> rooms() { return Collections.unmodifiableCollection(ROOMS.values()); }
    public static Collection<EncounterDefinition> encounters() { return Collections.unmodifiableCollection(ENCOUNTERS.values()); }

    /** Resolves a room/encounter reference relative to a dungeon id. */
    public static ResourceLocation relative(ResourceLocation dungeon, String ref) {
        return DungeonReloadListener.relative(dungeon, ref);
    }

    /**
     * Resolves the room template for a layout entry, in priority order:
     * 1. inline room definition on the layout;
     * 2. {@code "template"} lookup, relative to the dungeon or namespace-qualified;
     * 3. {@code "id"} lookup relative to the dungeon;
     * 4. {@link RoomDefinition#fallback} as a last resort.
     */
    public static RoomDefinition resolveRoom(DungeonDefinition dungeon, DungeonDefinition.LayoutRoom layout) {
        // An inline room is used only if it is non-empty and has at least one of the seven listed
        // keys. For example, an inline object holding only "weight" is ignored, and resolution
        // falls through to the template and id lookups.
        if (layout.inlineRoom != null && layout.inlineRoom.size() > 0
                && (layout.inlineRoom.has("size") || layout.inlineRoom.has("palette")
                || layout.inlineRoom.has("type") || layout.inlineRoom.has("structure")
                || layout.inlineRoom.has("snbt") || layout.inlineRoom.has("snbt_file")
                || layout.inlineRoom.has("features"))) {
            ResourceLocation id = relative(dungeon.id, layout.id);
            return RoomDefinition.parse(id, layout.inlineRoom);
        }
        // A null or empty template skips straight to the id lookup.
        if (layout.template != null && !layout.template.isEmpty()) {
            RoomDefinition found = room(relative(dungeon.id, layout.template));
            if (found != null) return found;
            // Second template try: a value containing ':' is lowercased, and one without is given
            // a "minecraft:" prefix before the lookup.
            found = room(ResourceLocation.func_208304_a(layout.template.contains(":")
                    ? layout.template.toLowerCase()
                    : "minecraft:" + layout.template));
            if (found != null) return found;
        }
        // Reached when there is no usable inline room and no template match; the layout id is
        // looked up relative to the dungeon.
        RoomDefinition named = room(relative(dungeon.id, layout.id));
        if (named != null) return named;
        // This is the last step, used when no definition matched in any earlier step.
        return RoomDefinition.fallback(relative(dungeon.id, layout.id));
    }

    @Nullable
    public static EncounterDefinition resolveEncounter(DungeonDefinition dungeon, @Nullable ResourceLocation id) {
        // A null encounter id returns null before any lookup is made.
        if (id == null) return null;
        EncounterDefinition found = encounter(id);
        if (found != null) return found;
        // If the exact id is not registered, the second try resolves the id's func_110623_a() part
        // relative to the dungeon. The third try pairs the dungeon id's func_110624_b() with that
        // same part.
        found = encounter(relative(dungeon.id, id.func_110623_a()));
        if (found != null) return found;
        return encounter(new ResourceLocation(dungeon.id.func_110624_b(), id.func_110623_a()));
    }
}
