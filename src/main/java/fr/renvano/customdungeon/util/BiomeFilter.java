/*
 * Decides whether a biome passes a whitelist and a blacklist of text filters. allowed checks the
 * blacklist before the whitelist, and matches tries each filter through matchesOne, which trims
 * and lowercases it. It then treats the filter as a category: prefix, a # tag, an exact id or bare
 * path, or a namespace glob. Tags go through matchesTag, which strips known prefixes and maps the
 * name to a BiomeDictionary type with typeOf. If there is no dictionary hit, it falls back to
 * comparing the name with the biome's category.
 */
package fr.renvano.customdungeon.util;

import java.util.List;
import java.util.Locale;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.common.BiomeDictionary;

/**
 * Filtre des biomes par id, namespace, categorie ou tag.
 *
 * Une valeur de filtre peut etre :
 * <ul>
 *   <li>un id exact : {@code minecraft:plains}</li>
 *   <li>un glob namespace : {@code minecraft:*}, {@code modid:*}</li>
 *   <li>une categorie vanilla : {@code category:jungle}</li>
 *   <li>un tag Biome Dictionary : {@code #forge:is_forest}</li>
 * </ul>
 */
public final class BiomeFilter {
    private BiomeFilter() {}

    /** {@code true} si le biome passe les listes d'autorisation et d'exclusion. */
    public static boolean allowed(Biome biome, List<String> whitelist, List<String> blacklist) {
        // The blacklist takes priority, so a biome listed in both is rejected; a null or empty
        // whitelist admits every biome not blacklisted.
        if (matches(biome, blacklist)) return false;
        return whitelist == null || whitelist.isEmpty() || matches(biome, whitelist);
    }

    public static boolean matches(Biome biome, List<String> filters) {
        // Null or empty lists match nothing, which is what lets allowed treat a missing blacklist
        // as no exclusion at all.
        if (filters == null || filters.isEmpty() || biome == null) return false;
        for (String raw : filters) {
            if (matchesOne(biome, raw)) return true;
        }
        return false;
    }

    private static boolean matchesOne(Biome biome, String raw) {
        if (raw == null || raw.isEmpty()) return false;
        // Only the filter is lowercased; the id and path are compared exactly as the registry
        // gives them.
        String filter = raw.trim().toLowerCase(Locale.ROOT);
        ResourceLocation name = biome.getRegistryName();
        String id = name == null ? "" : name.toString();
        String path = name == null ? "" : name.func_110623_a();

        if (filter.startsWith("category:")) {
            return biome.func_201856_r().func_222352_a().equalsIgnoreCase(filter.substring("category:".length()));
        }
        if (filter.startsWith("#")) {
            return matchesTag(biome, filter.substring(1));
        }
        // A bare path matches in any namespace, so plains matches both minecraft:plains and
        // modid:plains.
        if (filter.equals(id) || filter.equals(path)) return true;
        // Only the exact form namespace:* acts as a glob; a pattern such as minecraft:pl* matches
        // nothing.
        if (name != null && filter.equals(name.func_110624_b() + ":*")) return true;
        return false;
    }

    private static boolean matchesTag(Biome biome, String tag) {
        String t = tag;
        // Prefixes are removed in this order, so #forge:is_forest and #minecraft:is_forest both
        // reduce to forest.
        if (t.startsWith("minecraft:")) t = t.substring("minecraft:".length());
        if (t.startsWith("forge:")) t = t.substring("forge:".length());
        if (t.startsWith("is_")) t = t.substring("is_".length());

        BiomeDictionary.Type type = typeOf(t);
        if (type != null) {
            ResourceLocation name = biome.getRegistryName();
            if (name != null) {
                RegistryKey<Biome> key = RegistryKey.func_240903_a_(Registry.field_239720_u_, name);
                if (BiomeDictionary.hasType(key, type)) return true;
            }
        }
        // This is reached even when a type was found but the biome lacks it, so #jungle still
        // matches a jungle-category biome that has no dictionary tag.
        return biome.func_201856_r().func_222352_a().equalsIgnoreCase(t);
    }

    private static BiomeDictionary.Type typeOf(String t) {
        // Several aliases map to one type; for example, taiga and coniferous both give CONIFEROUS,
        // and desert and sandy both give SANDY.
        if ("forest".equals(t)) return BiomeDictionary.Type.FOREST;
        if ("ocean".equals(t)) return BiomeDictionary.Type.OCEAN;
        if ("beach".equals(t)) return BiomeDictionary.Type.BEACH;
        if ("nether".equals(t)) return BiomeDictionary.Type.NETHER;
        if ("end".equals(t)) return BiomeDictionary.Type.END;
        if ("mountain".equals(t) || "mountains".equals(t) || "extreme_hills".equals(t)) {
            return BiomeDictionary.Type.MOUNTAIN;
        }
        if ("hill".equals(t) || "hills".equals(t)) return BiomeDictionary.Type.HILLS;
        if ("jungle".equals(t)) return BiomeDictionary.Type.JUNGLE;
        if ("taiga".equals(t) || "coniferous".equals(t)) return BiomeDictionary.Type.CONIFEROUS;
        if ("desert".equals(t) || "sandy".equals(t)) return BiomeDictionary.Type.SANDY;
        if ("overworld".equals(t)) return BiomeDictionary.Type.OVERWORLD;
        if ("swamp".equals(t) || "swampy".equals(t)) return BiomeDictionary.Type.SWAMP;
        if ("mesa".equals(t) || "badlands".equals(t)) return BiomeDictionary.Type.MESA;
        if ("snowy".equals(t)) return BiomeDictionary.Type.SNOWY;
        if ("cold".equals(t)) return BiomeDictionary.Type.COLD;
        if ("hot".equals(t)) return BiomeDictionary.Type.HOT;
        if ("plains".equals(t)) return BiomeDictionary.Type.PLAINS;
        if ("savanna".equals(t)) return BiomeDictionary.Type.SAVANNA;
        if ("mushroom".equals(t)) return BiomeDictionary.Type.MUSHROOM;
        if ("rare".equals(t)) return BiomeDictionary.Type.RARE;
        if ("void".equals(t)) return BiomeDictionary.Type.VOID;

        // Any other name is looked up upper-cased, and if that lookup throws, null leaves only the
        // category comparison in matchesTag.
        try {
            return BiomeDictionary.Type.getType(t.toUpperCase(Locale.ROOT));
        } catch (Exception ignored) {
            return null;
        }
    }
}
