/*
 * Rebuilds the dungeon registry from JSON and SNBT files found under the "dungeons" resource
 * folder, optionally overlaid with JSON files from a config directory. A reload groups each file
 * into a FolderPack keyed by "namespace:first path segment" and caches that scan in lastDatapack.
 * applyPrepared then works on per-pack copies, merges config files into them, parses each dungeon
 * with its rooms and encounters, and swaps all three maps into DungeonRegistry at once.
 * reloadConfigLayer reapplies the cached scan without a resource manager, so room sizes are not
 * read from referenced NBT structures on that path.
 */
package fr.renvano.customdungeon.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.renvano.customdungeon.CustomDungeon;
import fr.renvano.customdungeon.config.ModConfigs;
import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.data.def.EncounterDefinition;
import fr.renvano.customdungeon.data.def.RoomDefinition;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.IResource;
import net.minecraft.resources.IResourceManager;
import net.minecraft.resources.IResourceManagerReloadListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Scans data packs + external config layer ({@code config/customdungeon/dungeons})
 * and rebuilds {@link DungeonRegistry}.
 */
public class DungeonReloadListener implements IResourceManagerReloadListener {

    /**
     * Resource folder that is listed on reload; stripRoot removes it as a prefix so that folder
     * keys start at the dungeon folder name.
     */
    public static final String ROOT = "dungeons";

    /** Last full datapack scan (without config overrides). */
    private static Prepared lastDatapack = new Prepared();

    /**
     * Reload callback of the listener interface: lists every .json and .snbt resource under ROOT,
     * sorts each one into a fresh Prepared, then applies it.
     */
    @Override
    public void func_195410_a(IResourceManager manager) {
        Prepared prepared = new Prepared();
        Collection<ResourceLocation> found = manager.func_199003_a(ROOT,
                s -> s.endsWith(".json") || s.endsWith(".snbt"));
        for (ResourceLocation loc : found) {
            if (loc.func_110623_a().endsWith(".snbt")) {
                try {
                    String text = StructureNbt.readText(manager, loc);
                    // An empty read is skipped, so no room entry is created for that file.
                    if (text.isEmpty()) continue;
                    acceptSnbt(prepared, loc.func_110624_b(), stripRoot(loc.func_110623_a()), text);
                } catch (Exception ex) {
                    CustomDungeon.LOGGER.error("Impossible de lire {}", loc, ex);
                }
                continue;
            }
            try (IResource resource = manager.func_199002_a(loc)) {
                try (Reader reader = new InputStreamReader(resource.func_199027_b(), StandardCharsets.UTF_8)) {
                    JsonElement el = new JsonParser().parse(reader);
                    // Top-level primitives and JSON null are ignored; only objects and arrays
                    // describe dungeons, rooms or encounters.
                    if (el.isJsonObject() || el.isJsonArray()) {
                        accept(prepared, loc.func_110624_b(), stripRoot(loc.func_110623_a()), el);
                    }
                }
            } catch (Exception ex) {
                CustomDungeon.LOGGER.error("Impossible de lire {}", loc, ex);
            }
        }

        // Cached before applying, so reloadConfigLayer can later reapply this same scan with the
        // current config files.
        lastDatapack = prepared;
        applyPrepared(prepared, true, manager);
    }

    /** Recharge uniquement la couche {@code config/customdungeon/} et réapplique. */
    public static int reloadConfigLayer() {
        // Passes no resource manager, so hydrateStructure skips deriving a size from a referenced
        // NBT structure.
        applyPrepared(lastDatapack, true, null);
        return DungeonRegistry.dungeons().size();
    }

    private static void applyPrepared(Prepared prepared, boolean withConfig,
                                      @Nullable IResourceManager manager) {
        Map<ResourceLocation, DungeonDefinition> dungeons = new LinkedHashMap<>();
        Map<ResourceLocation, RoomDefinition> rooms = new LinkedHashMap<>();
        Map<ResourceLocation, EncounterDefinition> encounters = new LinkedHashMap<>();

        // Folder-shaped dungeons: data ⟂ config fusionnent, la config prime par clé.
        Map<String, FolderPack> folders = withConfig ? mergeConfig(prepared) : prepared.folders;
        for (Map.Entry<String, FolderPack> e : folders.entrySet()) {
            FolderPack pack = e.getValue();
            // Uses the hint set when the pack was created or by a dungeon "id" field, and
            // re-parses the folder key only when that hint is null.
            ResourceLocation dungeonId = pack.idHint != null ? pack.idHint : parseFolderId(e.getKey());
            // Packs built only from room, encounter, portal or SNBT files have no dungeon object
            // and are skipped whole, rooms included.
            if (pack.dungeon == null) {
                CustomDungeon.LOGGER.warn("Dungeon folder missing dungeon.json: {}", e.getKey());
                continue;
            }
            try {
                // With config merging on, pack.dungeon is the copy's own top-level object, so
                // adding or replacing "portal" here leaves the cached scan unchanged; both callers
                // pass true.
                if (pack.portal != null) {
                    JsonObject dungeonJson = pack.dungeon;
                    if (!dungeonJson.has("portal")) {
                        dungeonJson.add("portal", pack.portal);
                    } else if (dungeonJson.get("portal").isJsonObject()) {
                        JsonObject merged = new JsonObject();
                        Jsons.overlay(pack.portal, merged);
                        Jsons.overlay(dungeonJson.getAsJsonObject("portal"), merged);
                        dungeonJson.add("portal", merged);
                    }
                }
                DungeonDefinition def = DungeonDefinition.parse(dungeonId, pack.dungeon);
                dungeons.put(def.id, def);
                // Rooms and encounters below are resolved against the parsed id, which may differ
                // from the folder name if the definition sets its own id.
                dungeonId = def.id;
            } catch (Exception ex) {
                // A dungeon that fails to parse also drops all of its rooms and encounters.
                CustomDungeon.LOGGER.error("Donjon JSON invalide: {}", dungeonId, ex);
                continue;
            }

            // Structure sources from .snbt files → inject into their room JSONs.
            for (Map.Entry<String, String> sn : pack.roomSnbt.entrySet()) {
                // Each SNBT file forces type "structure" and its text onto the room JSON of the
                // same name, creating a bare room when none was given.
                JsonObject src = pack.rooms.get(sn.getKey());
                if (src == null) {
                    src = new JsonObject();
                    pack.rooms.put(sn.getKey(), src);
                }
                src.addProperty("type", "structure");
                src.addProperty("snbt", sn.getValue());
            }

            for (Map.Entry<String, JsonObject> room : pack.rooms.entrySet()) {
                // Room keys become ids under the dungeon: dungeon "ns:tutorial" with key
                // "icebreaker" gives "ns:tutorial/icebreaker".
                ResourceLocation rid = relative(dungeonId, room.getKey());
                try {
                    JsonObject src = room.getValue();
                    hydrateStructure(manager, src);
                    RoomDefinition rdef = RoomDefinition.parse(rid, src);
                    rooms.put(rdef.id, rdef);
                } catch (Exception ex) {
                    CustomDungeon.LOGGER.error("Salle JSON invalide: {}", rid, ex);
                }
            }
            for (Map.Entry<String, JsonObject> enc : pack.encounters.entrySet()) {
                ResourceLocation eid = relative(dungeonId, enc.getKey());
                try {
                    EncounterDefinition edef = EncounterDefinition.parse(eid, enc.getValue());
                    encounters.put(edef.id, edef);
                } catch (Exception ex) {
                    CustomDungeon.LOGGER.error("Encounter JSON invalide: {}", eid, ex);
                }
            }
        }

        // Called once after all packs are processed; entries that failed to parse were logged and
        // left out.
        DungeonRegistry.replace(dungeons, rooms, encounters);
    }

    private static Map<String, FolderPack> mergeConfig(Prepared prepared) {
        Map<String, FolderPack> out = new LinkedHashMap<>();
        for (Map.Entry<String, FolderPack> e : prepared.folders.entrySet()) {
            // Copies the packs so config files merge into copies and lastDatapack stays the pure
            // datapack scan.
            out.put(e.getKey(), e.getValue().copy());
        }

        // With overrides disabled, the copied datapack packs are returned unchanged.
        if (!ModConfigs.COMMON.allowConfigOverrides.get()) return out;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Resolves under the server's directory when a server is running, otherwise relative to
        // the working directory.
        Path configRoot = server != null
                ? server.func_71238_n().toPath().resolve("config").resolve("customdungeon").resolve("dungeons")
                : Paths.get("config", "customdungeon", "dungeons");
        if (!Files.isDirectory(configRoot)) return out;

        // Walks the directory recursively, so nested files such as "tutorial/rooms/a.json" are
        // found.
        try (Stream<Path> walk = Files.walk(configRoot)) {
            walk.filter(p -> p.toString().toLowerCase(Locale.ROOT).endsWith(".json"))
                    .forEach(file -> {
                        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                            JsonElement el = new JsonParser().parse(reader);
                            // Backslashes become forward slashes so Windows paths split into
                            // folder and remainder the same way as resource paths.
                            String relPath = configRoot.relativize(file).toString().replace('\\', '/');
                            // All config files go into the mod's own namespace; because accept
                            // uses put, a config dungeon, portal, room or encounter replaces the
                            // datapack entry with the same key.
                            accept(out, CustomDungeon.MOD_ID, relPath, el);
                        } catch (Exception ex) {
                            CustomDungeon.LOGGER.error("Config JSON invalide: {}", file, ex);
                        }
                    });
        } catch (IOException ex) {
            CustomDungeon.LOGGER.error("Lecture config {} echouee", configRoot, ex);
        }
        return out;
    }

    private static void acceptSnbt(Prepared prepared, String namespace, String relativePath, String snbt) {
        // Example: "tutorial/rooms/boss.snbt" becomes folder "ns:tutorial" and room key "boss"; a
        // nested "rooms/a/b" keeps "a/b" as its key.
        String path = relativePath.replace('\\', '/');
        if (path.endsWith(".snbt")) {
            path = path.substring(0, path.length() - ".snbt".length());
        }
        int slash = path.indexOf('/');
        if (slash < 0) return; // SNBT only lives under <dungeon>/rooms/
        String folder = namespace + ":" + path.substring(0, slash);
        String remainder = path.substring(slash + 1);
        // SNBT outside a rooms/ subfolder is ignored.
        if (!remainder.startsWith("rooms/")) return;
        FolderPack pack = prepared.folders.get(folder);
        if (pack == null) {
            pack = new FolderPack();
            pack.idHint = parseFolderId(folder);
            prepared.folders.put(folder, pack);
        }
        String roomId = remainder.substring("rooms/".length());
        pack.roomSnbt.put(roomId, snbt);
    }

    /**
     * Fills a room source JSON with an {@code snbt} string read from
     * {@code snbt_file} or {@code structure_snbt} when none is given, and
     * derives {@code size} from that SNBT or from a referenced NBT structure.
     */
    private static void hydrateStructure(@Nullable IResourceManager manager, JsonObject src) {
        if (src == null) return;
        // An existing "snbt" takes precedence; otherwise "snbt_file" is tried before
        // "structure_snbt", and an empty read leaves the room without SNBT.
        if (!Jsons.has(src, "snbt") && Jsons.has(src, "snbt_file")) {
            String text = StructureNbt.readSnbt(manager, Jsons.getRl(src, "snbt_file", null));
            if (!text.isEmpty()) {
                src.addProperty("snbt", text);
            }
        }
        if (!Jsons.has(src, "snbt") && Jsons.has(src, "structure_snbt")) {
            String text = StructureNbt.readSnbt(manager, Jsons.getRl(src, "structure_snbt", null));
            if (!text.isEmpty()) {
                src.addProperty("snbt", text);
            }
        }
        // A size derived from SNBT replaces any size already in the JSON; when sizeOf returns null
        // the JSON is left as it was.
        if (Jsons.has(src, "snbt")) {
            int[] s = StructureNbt.sizeOf(Jsons.getString(src, "snbt", ""));
            if (s != null) {
                JsonObject size = new JsonObject();
                size.addProperty("x", s[0]);
                size.addProperty("y", s[1]);
                size.addProperty("z", s[2]);
                src.add("size", size);
            }
        } else if (!Jsons.has(src, "size") && Jsons.has(src, "structure") && manager != null) {
            int[] s = StructureNbt.sizeOf(StructureNbt.readNbt(manager, Jsons.getRl(src, "structure", null)));
            if (s != null) {
                JsonObject size = new JsonObject();
                size.addProperty("x", s[0]);
                size.addProperty("y", s[1]);
                size.addProperty("z", s[2]);
                src.add("size", size);
            }
        }
    }

    private static void accept(Prepared prepared, String namespace, String relativePath, JsonElement el) {
        accept(prepared.folders, namespace, relativePath, el);
    }

    /**
     * Example: "tutorial/rooms/icebreaker.json" gives folder "ns:tutorial" and remainder
     * "rooms/icebreaker"; a single-segment "tutorial.json" gives remainder "dungeon".
     */
    private static void accept(Map<String, FolderPack> folders, String namespace, String relativePath, JsonElement el) {
        // relativePath e.g. "tutorial/dungeon.json" or "tutorial/rooms/icebreaker.json"
        String path = relativePath.replace('\\', '/');
        if (path.endsWith(".json")) {
            path = path.substring(0, path.length() - 5);
        }
        int slash = path.indexOf('/');
        String folder;
        String remainder;
        if (slash < 0) {
            folder = namespace + ":" + path;
            remainder = "dungeon";
        } else {
            folder = namespace + ":" + path.substring(0, slash);
            remainder = path.substring(slash + 1);
        }
        FolderPack pack = folders.get(folder);
        if (pack == null) {
            pack = new FolderPack();
            pack.idHint = parseFolderId(folder);
            folders.put(folder, pack);
        }
        // Arrays are sorted into rooms or encounters by ingestArray, whatever the file name.
        if (el.isJsonArray()) {
            ingestArray(pack, remainder, el.getAsJsonArray());
            return;
        }
        if (!el.isJsonObject()) return;
        JsonObject obj = el.getAsJsonObject();
        // "dungeon", "config" or an empty remainder all set the dungeon object; a later file for
        // the same folder replaces the earlier one.
        if ("dungeon".equals(remainder) || "config".equals(remainder) || remainder.isEmpty()) {
            pack.dungeon = obj;
            if (obj.has("id")) {
                // An explicit "id" overrides the folder-derived hint, falling back to that hint
                // when it cannot be read.
                pack.idHint = Jsons.getRl(obj, "id", pack.idHint);
            }
            ingestInline(pack, obj);
        } else if ("portal".equals(remainder)) {
            pack.portal = obj;
        } else if ("rooms".equals(remainder)) {
            ingestNamed(pack.rooms, obj);
        } else if ("encounters".equals(remainder)) {
            ingestNamed(pack.encounters, obj);
        } else if (remainder.startsWith("rooms/")) {
            pack.rooms.put(remainder.substring("rooms/".length()), obj);
        } else if (remainder.startsWith("encounters/")) {
            pack.encounters.put(remainder.substring("encounters/".length()), obj);
        }
    }

    /**
     * Collects rooms and encounters written inside the dungeon JSON into the same maps that
     * per-file entries use, so a later file with the same key overwrites them.
     */
    private static void ingestInline(FolderPack pack, JsonObject dungeon) {
        // A "rooms" object that carries "type" is not read as a keyed map here.
        if (dungeon.has("rooms") && dungeon.get("rooms").isJsonObject()
                && !dungeon.getAsJsonObject("rooms").has("type")) {
            // inline keyed rooms map
            ingestNamed(pack.rooms, dungeon.getAsJsonObject("rooms"));
        }
        if (dungeon.has("room_templates") && dungeon.get("room_templates").isJsonObject()) {
            ingestNamed(pack.rooms, dungeon.getAsJsonObject("room_templates"));
        }
        if (dungeon.has("encounter_templates") && dungeon.get("encounter_templates").isJsonObject()) {
            ingestNamed(pack.encounters, dungeon.getAsJsonObject("encounter_templates"));
        }
    }

    /**
     * An object with "id" plus a definition field is stored as a single entry under its id minus
     * any namespace ("ns:icebreaker" becomes "icebreaker"); otherwise each object-valued member is
     * stored under its key and other members are dropped.
     */
    private static void ingestNamed(Map<String, JsonObject> target, JsonObject obj) {
        if (obj.has("id") && (obj.has("type") || obj.has("size") || obj.has("waves")
                || obj.has("mobs") || obj.has("palette"))) {
            String id = Jsons.getString(obj, "id", "unnamed");
            int colon = id.indexOf(':');
            target.put(colon >= 0 ? id.substring(colon + 1) : id, obj);
            return;
        }
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            if (e.getValue().isJsonObject()) {
                target.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    private static void ingestArray(FolderPack pack, String remainder, JsonArray arr) {
        // Remainders starting with "encounter" fill encounters; all others, including "dungeon"
        // for a root-level array file, fill rooms.
        Map<String, JsonObject> target = remainder.startsWith("encounter") ? pack.encounters : pack.rooms;
        for (int i = 0; i < arr.size(); i++) {
            JsonElement el = arr.get(i);
            if (el.isJsonObject()) {
                JsonObject obj = el.getAsJsonObject();
                // Elements without an id are keyed by remainder and index, for example "rooms_2";
                // a namespace in an id is dropped.
                String id = Jsons.getString(obj, "id", remainder + "_" + i);
                int colon = id.indexOf(':');
                target.put(colon >= 0 ? id.substring(colon + 1) : id, obj);
            }
        }
    }

    /**
     * Example: "dungeons/tutorial/dungeon.json" becomes "tutorial/dungeon.json"; paths without the
     * prefix pass through unchanged.
     */
    static String stripRoot(String path) {
        String prefix = ROOT + "/";
        if (path.startsWith(prefix)) {
            path = path.substring(prefix.length());
        }
        return path;
    }

    static ResourceLocation parseFolderId(String folderKey) {
        // Lowercases first, so "ns:Tutorial" yields "ns:tutorial"; the result can be null for a
        // key that is not a valid resource location.
        return ResourceLocation.func_208304_a(folderKey.toLowerCase(Locale.ROOT));
    }

    public static ResourceLocation relative(ResourceLocation dungeon, String ref) {
        // A null or empty ref resolves to the dungeon id itself.
        if (ref == null || ref.isEmpty()) return dungeon;
        if (ref.indexOf(':') >= 0) {
            // A ref with a colon is taken as a full id, falling back to the dungeon id when it
            // cannot be parsed.
            ResourceLocation parsed = ResourceLocation.func_208304_a(ref.toLowerCase(Locale.ROOT));
            return parsed != null ? parsed : dungeon;
        }
        return new ResourceLocation(dungeon.func_110624_b(), dungeon.func_110623_a() + "/" + ref);
    }

    /**
     * Holds the scanned packs keyed by "namespace:folder", in the order they were first seen.
     */
    static final class Prepared {
        final Map<String, FolderPack> folders = new LinkedHashMap<>();
    }

    static final class FolderPack {
        /**
         * Id used for the dungeon when its definition does not supply another; set from the folder
         * key or a dungeon "id" field.
         */
        ResourceLocation idHint;
        JsonObject dungeon;
        @Nullable
        JsonObject portal;
        /**
         * Room and encounter sources keyed by name relative to the dungeon folder; roomSnbt holds
         * raw SNBT text keyed the same way as rooms.
         */
        final Map<String, JsonObject> rooms = new LinkedHashMap<>();
        final Map<String, JsonObject> encounters = new LinkedHashMap<>();
        final Map<String, String> roomSnbt = new LinkedHashMap<>();

        FolderPack copy() {
            FolderPack c = new FolderPack();
            c.idHint = idHint;
            // Own top level, so merging portal.json into it never touches the cached datapack JSON.
            if (dungeon != null) {
                c.dungeon = new JsonObject();
                Jsons.overlay(dungeon, c.dungeon);
            }
            c.portal = portal;
            // Map entries are copied by reference, so a config put replaces only this copy's
            // entry.
            c.rooms.putAll(rooms);
            c.encounters.putAll(encounters);
            c.roomSnbt.putAll(roomSnbt);
            return c;
        }
    }
}
