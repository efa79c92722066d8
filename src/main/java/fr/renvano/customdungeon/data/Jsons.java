package fr.renvano.customdungeon.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/**
 * Lenient JSON readers for the definition parsers: a missing key, a JSON null or a value of
 * the wrong type never fails, it answers the default instead.
 */
public final class Jsons {
    private Jsons() {}

    /** True when the key is present and not JSON null. */
    public static boolean has(@Nullable JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    /** The object under the key, else a new empty one (callers chain on it). */
    public static JsonObject obj(@Nullable JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    /** The array under the key, else a new empty one. */
    public static JsonArray arr(@Nullable JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    public static String getString(@Nullable JsonObject o, String k, String def) {
        JsonPrimitive p = primitive(o, k);
        return p != null ? p.getAsString() : def;
    }

    public static int getInt(@Nullable JsonObject o, String k, int def) {
        Integer v = getIntOrNull(o, k);
        return v != null ? v : def;
    }

    /** The integer under the key, or null when absent or not a number. */
    @Nullable
    public static Integer getIntOrNull(@Nullable JsonObject o, String k) {
        return asInt(has(o, k) ? o.get(k) : null);
    }

    public static float getFloat(@Nullable JsonObject o, String k, float def) {
        JsonPrimitive p = primitive(o, k);
        if (p == null) return def;
        try {
            return p.getAsFloat();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /** A JSON boolean, or the text "true"/"false"; anything else gives the default. */
    public static boolean getBool(@Nullable JsonObject o, String k, boolean def) {
        JsonPrimitive p = primitive(o, k);
        if (p == null) return def;
        if (p.isBoolean()) return p.getAsBoolean();
        String s = p.getAsString();
        if ("true".equalsIgnoreCase(s)) return true;
        if ("false".equalsIgnoreCase(s)) return false;
        return def;
    }

    /** The id under the key; an absent or invalid id gives the default. */
    public static ResourceLocation getRl(@Nullable JsonObject o, String k, @Nullable ResourceLocation def) {
        JsonPrimitive p = primitive(o, k);
        ResourceLocation rl = p != null ? ResourceLocation.func_208304_a(p.getAsString()) : null;
        return rl != null ? rl : def;
    }

    /** A colour given as a number or as text "#RRGGBB" / "0xRRGGBB". */
    public static int getColor(@Nullable JsonObject o, String k, int def) {
        JsonPrimitive p = primitive(o, k);
        if (p == null) return def;
        if (p.isNumber()) return p.getAsInt();
        String s = p.getAsString().trim();
        String hex;
        if (s.startsWith("#")) hex = s.substring(1);
        else if (s.startsWith("0x") || s.startsWith("0X")) hex = s.substring(2);
        else return def;
        if (hex.isEmpty() || hex.length() > 8) return def;
        try {
            return (int) Long.parseLong(hex, 16);
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /** An array of strings, or one string; other elements are skipped. */
    public static List<String> strings(@Nullable JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        if (!has(o, k)) return out;
        JsonElement el = o.get(k);
        if (el.isJsonPrimitive()) {
            out.add(el.getAsString());
        } else if (el.isJsonArray()) {
            for (JsonElement e : el.getAsJsonArray()) {
                if (e.isJsonPrimitive()) out.add(e.getAsString());
            }
        }
        return out;
    }

    /** Like {@link #strings}, as ids; invalid ids are skipped. */
    public static List<ResourceLocation> rls(@Nullable JsonObject o, String k) {
        List<ResourceLocation> out = new ArrayList<>();
        for (String s : strings(o, k)) {
            ResourceLocation rl = ResourceLocation.func_208304_a(s);
            if (rl != null) out.add(rl);
        }
        return out;
    }

    /** An object of plain values as a key to text map, in file order. */
    public static Map<String, String> stringMap(@Nullable JsonObject o, String k) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : obj(o, k).entrySet()) {
            if (e.getValue().isJsonPrimitive()) out.put(e.getKey(), e.getValue().getAsString());
        }
        return out;
    }

    /**
     * A number n gives n..n, {@code {"min","max"}} or {@code [min, max]} gives that range
     * (a missing bound takes the default one); anything else gives min..max.
     */
    public static IntRange range(@Nullable JsonObject o, String k, int min, int max) {
        if (!has(o, k)) return new IntRange(min, max);
        JsonElement el = o.get(k);
        if (el.isJsonObject()) {
            JsonObject r = el.getAsJsonObject();
            return new IntRange(getInt(r, "min", min), getInt(r, "max", max));
        }
        if (el.isJsonArray()) {
            JsonArray a = el.getAsJsonArray();
            Integer lo = a.size() > 0 ? asInt(a.get(0)) : null;
            Integer hi = a.size() > 1 ? asInt(a.get(1)) : lo;
            return new IntRange(lo != null ? lo : min, hi != null ? hi : max);
        }
        Integer n = asInt(el);
        return n != null ? new IntRange(n, n) : new IntRange(min, max);
    }

    /**
     * Layout shape floors: an array of row strings is one floor; an array of such arrays is
     * several floors, the first at the bottom. Empty when absent or when no floor has a row.
     */
    public static List<List<String>> shapeFloors(@Nullable JsonObject o, String k) {
        List<List<String>> floors = new ArrayList<>();
        JsonArray a = arr(o, k);
        if (a.size() == 0) return floors;
        if (a.get(0).isJsonArray()) {
            for (JsonElement f : a) {
                if (f.isJsonArray()) floors.add(rows(f.getAsJsonArray()));
            }
        } else {
            floors.add(rows(a));
        }
        for (List<String> f : floors) {
            if (!f.isEmpty()) return floors;
        }
        return new ArrayList<>();
    }

    /** Copies each entry of {@code src} into {@code dst}, replacing what is there (shallow). */
    public static void overlay(@Nullable JsonObject src, JsonObject dst) {
        if (src == null) return;
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            dst.add(e.getKey(), e.getValue());
        }
    }

    private static List<String> rows(JsonArray a) {
        List<String> rows = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonPrimitive()) rows.add(e.getAsString());
        }
        return rows;
    }

    @Nullable
    private static JsonPrimitive primitive(@Nullable JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonPrimitive() ? o.getAsJsonPrimitive(k) : null;
    }

    @Nullable
    private static Integer asInt(@Nullable JsonElement el) {
        if (el == null || !el.isJsonPrimitive()) return null;
        try {
            return el.getAsInt();
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
