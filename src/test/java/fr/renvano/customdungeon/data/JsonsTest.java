/*
 * Unit tests of the Jsons helpers on Gson objects parsed in memory, with no host running. They
 * cover the accepted forms of ranges and colours, floor-plan shapes, the shallow overlay, and
 * falling back to the given default when a value has the wrong type, is null or is an invalid id.
 */
package fr.renvano.customdungeon.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.Test;

class JsonsTest {

    private static JsonObject json(String text) {
        // Uses the instance parse method of this Gson version's JsonParser.
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private static void assertRange(int min, int max, IntRange r) {
        assertEquals(min, r.min);
        assertEquals(max, r.max);
    }

    @Test
    void rangeForms() {
        JsonObject o = json("{\"n\": 4, \"o\": {\"min\": 2, \"max\": 5}, \"a\": [1, 3], \"half\": {\"max\": 9},"
                + " \"bad\": \"x\"}");
        // A bare number gives min = max = 4, and an object or a two-element array gives both
        // bounds. An object with only max takes 1 from the default min. A missing key or a string
        // gives the whole default 1..64.
        assertRange(4, 4, Jsons.range(o, "n", 1, 64));
        assertRange(2, 5, Jsons.range(o, "o", 1, 64));
        assertRange(1, 3, Jsons.range(o, "a", 1, 64));
        assertRange(1, 9, Jsons.range(o, "half", 1, 64));
        assertRange(1, 64, Jsons.range(o, "missing", 1, 64));
        assertRange(1, 64, Jsons.range(o, "bad", 1, 64));
        // Seed 7 makes the 50 rolls repeatable. Each roll must stay inside the inclusive bounds
        // 2..5.
        Random random = new Random(7);
        for (int i = 0; i < 50; i++) {
            int v = Jsons.range(o, "o", 1, 64).roll(random);
            assertTrue(v >= 2 && v <= 5);
        }
    }

    @Test
    void colourForms() {
        JsonObject o = json("{\"n\": 255, \"hash\": \"#FF8800\", \"hex\": \"0x00ff00\", \"bad\": \"red\","
                + " \"junk\": \"#zz\", \"nil\": null}");
        // A number is taken as it is, and both the "#" and "0x" prefixes are read as hex, in upper
        // or lower case. A colour name, bad hex digits or JSON null give the default 1.
        assertEquals(255, Jsons.getColor(o, "n", 1));
        assertEquals(0xFF8800, Jsons.getColor(o, "hash", 1));
        assertEquals(0x00FF00, Jsons.getColor(o, "hex", 1));
        assertEquals(1, Jsons.getColor(o, "bad", 1));
        assertEquals(1, Jsons.getColor(o, "junk", 1));
        assertEquals(1, Jsons.getColor(o, "nil", 1));
    }

    @Test
    void shapeFloors() {
        JsonObject o = json("{\"one\": [\"AB\", \"C.\"], \"two\": [[\"A\"], [\"B\", \"^\"]], \"none\": [], \"s\": \"AB\"}");
        // A flat list of strings is one floor, so it comes back wrapped in a single-element list.
        // A list of lists gives one floor for each inner list. An empty array, a bare string or a
        // missing key give an empty list.
        assertEquals(Collections.singletonList(Arrays.asList("AB", "C.")), Jsons.shapeFloors(o, "one"));
        assertEquals(Arrays.asList(Collections.singletonList("A"), Arrays.asList("B", "^")),
                Jsons.shapeFloors(o, "two"));
        assertTrue(Jsons.shapeFloors(o, "none").isEmpty());
        assertTrue(Jsons.shapeFloors(o, "s").isEmpty());
        assertTrue(Jsons.shapeFloors(o, "missing").isEmpty());
    }

    @Test
    void overlayReplacesShallowly() {
        JsonObject dst = json("{\"a\": 1, \"b\": {\"x\": 1, \"y\": 2}}");
        // The overlay copies the first object's top-level keys into dst, so "b" is replaced whole
        // and loses "y". A null source changes nothing.
        Jsons.overlay(json("{\"b\": {\"x\": 5}, \"c\": 3}"), dst);
        Jsons.overlay(null, dst);
        assertEquals(1, Jsons.getInt(dst, "a", 0));
        assertEquals(3, Jsons.getInt(dst, "c", 0));
        assertEquals(5, Jsons.getInt(Jsons.obj(dst, "b"), "x", 0));
        assertFalse(Jsons.has(Jsons.obj(dst, "b"), "y"));
    }

    @Test
    void wrongTypesAndInvalidIdsGiveDefaults() {
        JsonObject o = json("{\"id\": \"Bad Id!\", \"ok\": \"minecraft:stone\", \"num\": \"seven\", \"flag\": 3,"
                + " \"nil\": null, \"list\": [\"minecraft:dirt\", \"NOT VALID\", {}], \"one\": \"minecraft:sand\"}");
        ResourceLocation def = new ResourceLocation("minecraft", "air");
        // "Bad Id!" is not a valid resource location, so the default comes back. getRl also falls
        // back when it is given an array.
        assertEquals(def, Jsons.getRl(o, "id", def));
        assertEquals(new ResourceLocation("minecraft", "stone"), Jsons.getRl(o, "ok", def));
        assertEquals(def, Jsons.getRl(o, "list", def));
        assertEquals(7, Jsons.getInt(o, "num", 7));
        assertNull(Jsons.getIntOrNull(o, "num"));
        assertTrue(Jsons.getBool(o, "flag", true));
        // A key whose value is JSON null counts as absent.
        assertFalse(Jsons.has(o, "nil"));
        // obj and arr on a value of the wrong type return an empty object or array instead of
        // null.
        assertEquals(0, Jsons.obj(o, "num").size());
        assertEquals(0, Jsons.arr(o, "ok").size());
        // rls keeps only the valid string entries of an array, dropping "NOT VALID" and the
        // object, and it also accepts a single string.
        assertEquals(Collections.singletonList(new ResourceLocation("minecraft", "dirt")), Jsons.rls(o, "list"));
        assertEquals(Collections.singletonList(new ResourceLocation("minecraft", "sand")), Jsons.rls(o, "one"));
    }
}
