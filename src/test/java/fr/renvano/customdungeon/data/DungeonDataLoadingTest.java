/*
 * Writes datapack and config files that cover each way a dungeon folder can be laid out, then
 * starts the host so the reload listener fills DungeonRegistry. The layouts are dungeon.json,
 * split portal, room and encounter files, array and keyed files, a combined config.json, an SNBT
 * structure room, a truncated file and a config-layer copy. The tests read the loaded registry
 * back. One test writes a new config file and reloads only the config layer, so it relies on the
 * state left by the first load.
 */
package fr.renvano.customdungeon.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renvano.customdungeon.Host;
import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.data.def.RoomDefinition;

import java.nio.file.Path;

import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J2: DungeonReloadListener, run by the host on the datapacks, fills DungeonRegistry from every folder shape. */
class DungeonDataLoadingTest {
    @TempDir
    static Path dir;

    /**
     * Dungeons use the bare folder name as their id, while rooms and encounters use "folder/name",
     * for example a/guards.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("customdungeon", path);
    }

    @BeforeAll
    static void start() {
        String d = Host.DUNGEONS;
        // Folder "broken" holds truncated JSON. Folder "e" exists in both the datapack and the
        // config layer. Folder "g" gets its config portal file only later, in a test.
        Host.start(dir,
                d + "a/dungeon.json", "{'display':{'name':'A'},'portal':{'color':'#112233'},"
                        + "'layout':{'rooms':[{'id':'one','template':'hall'},{'id':'two','template':'side'}]}}",
                d + "a/portal.json", "{'activation':'key','color':'#000000'}",
                d + "a/rooms/hall.json", "{'size':{'x':9,'y':5,'z':7}}",
                d + "a/rooms.json", "[{'id':'side','size':{'x':6,'y':5,'z':6}}]",
                d + "a/encounters.json", "{'guards':{'waves':[{'mobs':[{'entity':'minecraft:zombie'}]}]}}",
                d + "a/encounters/boss.json", "{'boss':{'entity':'minecraft:husk'}}",
                d + "b/config.json", "{'room_templates':{'cell':{'size':{'x':5,'y':4,'z':5}}},"
                        + "'encounter_templates':{'rats':{'waves':[]}}}",
                d + "c/dungeon.json", "{}",
                d + "c/rooms/vault.snbt", "{size:[3,4,5],palette:[{Name:'minecraft:stone'}],blocks:[]}",
                d + "broken/dungeon.json", "{'display':",
                d + "e/dungeon.json", "{'display':{'name':'From data'}}",
                "config/customdungeon/dungeons/e/dungeon.json", "{'display':{'name':'From config'}}",
                d + "f/dungeon.json", "{'rooms':{'hall':{'size':{'x':25,'y':6,'z':25}}},"
                        + "'layout':{'rooms':[{'id':'one','template':'hall'}]}}",
                d + "g/dungeon.json", "{}",
                d + "g/portal.json", "{'color':'#111111'}");
    }

    @Test
    void everyFolderShapeLandsInTheRegistryAndTheConfigLayerOverridesByKey() {
        DungeonDefinition a = DungeonRegistry.dungeon(id("a"));
        assertEquals("A", a.display.name);
        assertEquals("key", a.portal.activation);
        // Activation still comes from portal.json, because dungeon.json has no activation key, so
        // the two sources merge key by key.
        assertEquals(0x112233, a.portal.color); // dungeon.json's portal wins over portal.json
        // Room "one" names template "hall", which comes from rooms/hall.json with a Z size of 7.
        assertEquals(7, DungeonRegistry.resolveRoom(a, a.layout.rooms.get(0)).sizeZ);
        assertEquals(6, DungeonRegistry.resolveRoom(a, a.layout.rooms.get(1)).sizeX); // from the array file
        // encounters.json is keyed by name, so its "guards" entry becomes a/guards with one wave.
        assertEquals(1, DungeonRegistry.encounter(id("a/guards")).waves.size());
        assertNotNull(DungeonRegistry.encounter(id("a/boss")).boss);

        assertNotNull(DungeonRegistry.dungeon(id("b")));
        // Folder b has only config.json, yet it still registers as a dungeon, and its
        // room_templates and encounter_templates become b/cell and b/rats.
        assertEquals(4, DungeonRegistry.room(id("b/cell")).sizeY);
        assertNotNull(DungeonRegistry.encounter(id("b/rats")));

        RoomDefinition vault = DungeonRegistry.room(id("c/vault"));
        // The .snbt file makes a structure room whose size list [3,4,5] gives a Z size of 5.
        assertTrue(vault.isStructure());
        assertEquals(5, vault.sizeZ);

        assertEquals("From config", DungeonRegistry.dungeon(id("e")).display.name);
        // The unparsable file drops only that dungeon. The other folders still load.
        assertNull(DungeonRegistry.dungeon(id("broken")));
        // 6 counts a, b, c, e, f and g. The broken folder is left out, and the config copy of e
        // replaces it instead of adding a seventh.
        assertEquals(6, DungeonRegistry.dungeons().size());
    }

    @Test
    void aConfigPortalFileWrittenAfterTheFirstLoadTakesEffectOnReload() {
        // The datapack portal color is in force here, because the config file does not exist yet.
        assertEquals(0x111111, DungeonRegistry.dungeon(id("g")).portal.color);
        Host.write(dir, "config/customdungeon/dungeons/g/portal.json", "{'color':'#222222'}");
        // Only the config layer is re-read, without restarting the host or reloading datapacks.
        DungeonReloadListener.reloadConfigLayer();
        assertEquals(0x222222, DungeonRegistry.dungeon(id("g")).portal.color);
    }

    @Test
    void anInlineKeyedRoomsMapInDungeonJsonLandsAsRooms() {
        DungeonDefinition f = DungeonRegistry.dungeon(id("f"));
        // The rooms map inside dungeon.json is keyed by template name, so layout room "one"
        // resolves "hall" to its X size of 25.
        assertEquals(25, DungeonRegistry.resolveRoom(f, f.layout.rooms.get(0)).sizeX);
    }
}
