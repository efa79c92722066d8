// Stand-in for Forge 36: biome types by biome key.
package net.minecraftforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.RegistryKey;
import net.minecraft.world.biome.Biome;

/**
 * Keeps each biome key's types in insertion order, with one Type object per upper-cased name; only
 * some of Forge's types are declared, and unlike Forge, which gives vanilla biomes their types
 * when the class loads, every biome here has no type until addTypes names one.
 */
public class BiomeDictionary {
    private static final Map<RegistryKey<Biome>, Set<Type>> TYPES = new HashMap<>();

    public static final class Type {
        private static final Map<String, Type> BY_NAME = new HashMap<>();

        public static final Type HOT = new Type("HOT");
        public static final Type COLD = new Type("COLD");
        public static final Type SAVANNA = new Type("SAVANNA");
        public static final Type CONIFEROUS = new Type("CONIFEROUS");
        public static final Type JUNGLE = new Type("JUNGLE");
        public static final Type MUSHROOM = new Type("MUSHROOM");
        public static final Type RARE = new Type("RARE");
        public static final Type OCEAN = new Type("OCEAN");
        public static final Type BEACH = new Type("BEACH");
        public static final Type SNOWY = new Type("SNOWY");
        public static final Type MESA = new Type("MESA");
        public static final Type FOREST = new Type("FOREST");
        public static final Type PLAINS = new Type("PLAINS");
        public static final Type MOUNTAIN = new Type("MOUNTAIN");
        public static final Type HILLS = new Type("HILLS");
        public static final Type SWAMP = new Type("SWAMP");
        public static final Type SANDY = new Type("SANDY");
        public static final Type VOID = new Type("VOID");
        public static final Type OVERWORLD = new Type("OVERWORLD");
        public static final Type NETHER = new Type("NETHER");
        public static final Type END = new Type("END");

        private final String name;

        private Type(String name) {
            this.name = name;
            BY_NAME.put(name, this);
        }

        public String getName() {
            return name;
        }

        /** The type with that (upper-cased) name; as in Forge, an unknown name makes a new type. */
        public static synchronized Type getType(String name) {
            String upper = name.toUpperCase(Locale.ROOT);
            Type t = BY_NAME.get(upper);
            return t != null ? t : new Type(upper);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static synchronized void addTypes(RegistryKey<Biome> biome, Type... types) {
        Set<Type> set = TYPES.computeIfAbsent(biome, k -> new LinkedHashSet<>());
        Collections.addAll(set, types);
    }

    public static synchronized boolean hasType(RegistryKey<Biome> biome, Type type) {
        Set<Type> set = TYPES.get(biome);
        return set != null && set.contains(type);
    }
}
