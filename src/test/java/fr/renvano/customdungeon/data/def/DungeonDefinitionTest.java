/*
 * Parses one JSON definition with DungeonDefinition.parse, without a host. It checks how aliases
 * and shorthand forms map onto the canonical fields, and which defaults fill in the sections the
 * JSON leaves out.
 */
package fr.renvano.customdungeon.data.def;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;

import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.Test;

class DungeonDefinitionTest {

    @Test
    void parseAppliesAliasesAndDefaults() {
        JsonObject json = new JsonParser().parse("{"
                + "\"display\": {\"name\": \"Crypt\"},"
                + "\"placement\": {\"mode\": \"instance\", \"rarity\": 10, \"min_y\": 20},"
                + "\"natural_spawn\": {\"enabled\": true, \"rarity\": 40, \"biomes\": \"minecraft:plains\"},"
                + "\"portal\": {\"catalyst\": \"minecraft:iron_block\"},"
                + "\"layout\": {\"rooms\": [{\"id\": \"a\", \"next\": \"b\"}, {\"id\": \"b\"}]},"
                + "\"rules\": {\"max_deaths\": 3},"
                + "\"rewards\": {\"on_complete\": {\"xp\": 10, \"item_count\": 3}}"
                + "}").getAsJsonObject();

        // The id is passed in apart from the JSON and is stored as it is.
        DungeonDefinition def = DungeonDefinition.parse(new ResourceLocation("test", "crypt"), json);

        assertEquals(new ResourceLocation("test", "crypt"), def.id);
        assertEquals("Crypt", def.display.name);
        // natural_spawn wins over placement; an enabled entrance promotes "instance" to "both".
        assertEquals("both", def.placement.mode);
        // The rarity of 40 comes from natural_spawn, replacing placement's 10. min_y, which
        // natural_spawn does not set, keeps placement's 20.
        assertEquals(40, def.placement.rarity);
        assertEquals(20, def.placement.minY);
        // A single biome string becomes a one-element whitelist. With no dimensions given, the
        // placement defaults to the overworld.
        assertEquals(Collections.singletonList("minecraft:plains"), def.placement.biomeWhitelist);
        assertEquals(Collections.singletonList(new ResourceLocation("minecraft", "overworld")),
                def.placement.dimensions);
        // A bare-string catalyst enables the portal in catalyst mode.
        assertTrue(def.portal.enabled);
        assertEquals("catalyst", def.portal.activation);
        assertEquals(new ResourceLocation("minecraft", "iron_block"), def.portal.catalyst.item);
        // A bare-string catalyst has no count, so the count defaults to 1.
        assertEquals(1, def.portal.catalyst.count);
        // The JSON has no instance section, so the instance dimension falls back to
        // customdungeon:dungeon.
        assertEquals(new ResourceLocation("customdungeon", "dungeon"), def.instance.dimension);
        // Two rooms and no type: a linear layout starting at the first room.
        assertEquals("linear", def.layout.type);
        assertEquals("a", def.layout.startRoom);
        // A "next" given as a single string becomes a one-element list.
        assertEquals(Collections.singletonList("b"), def.layout.rooms.get(0).next);
        assertEquals(3, def.rules.maxDeaths);
        // keep_inventory defaults to true when rules sets only max_deaths.
        assertTrue(def.rules.keepInventory);
        assertEquals(10, def.rewards.onComplete.xp);
        // A bare item_count of 3 becomes the range 3..3.
        assertEquals(3, def.rewards.onComplete.itemCount.min);
        assertEquals(3, def.rewards.onComplete.itemCount.max);
        // With on_fail omitted, the failure reward is empty.
        assertTrue(def.rewards.onFail.empty());
    }
}
