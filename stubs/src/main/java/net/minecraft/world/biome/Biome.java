// Stand-in for Minecraft 1.16.5: a biome: its category and its generation settings (structures), registered through Forge.
package net.minecraft.world.biome;

import java.util.Locale;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class Biome extends ForgeRegistryEntry<Biome> {
    private final Category category;
    private BiomeGenerationSettings generation = new BiomeGenerationSettings.Builder().build();

    public Biome(Category category) {
        this.category = category;
    }

    /** getCategory. */
    public Category func_201856_r() {
        return category;
    }

    public BiomeGenerationSettings getGenerationSettings() {
        return generation;
    }

    /** The host stores the settings that came out of BiomeLoadingEvent. */
    public void setGenerationSettings(BiomeGenerationSettings generation) {
        this.generation = generation;
    }

    /**
     * Only seven of the game's categories; TAIGA, JUNGLE, SWAMP and others are absent.
     */
    public enum Category {
        NONE,
        PLAINS,
        DESERT,
        FOREST,
        NETHER,
        OCEAN,
        THEEND("the_end");

        private final String name;

        Category() {
            this.name = name().toLowerCase(Locale.ROOT);
        }

        Category(String name) {
            this.name = name;
        }

        /** getName: "plains", "the_end"... */
        public String func_222352_a() {
            return name;
        }
    }
}
