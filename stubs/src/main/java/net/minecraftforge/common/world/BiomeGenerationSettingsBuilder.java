// Stand-in for Forge 36: the editable generation settings of a loading biome (BiomeLoadingEvent.getGeneration()).
package net.minecraftforge.common.world;

import net.minecraft.world.biome.BiomeGenerationSettings;

public class BiomeGenerationSettingsBuilder extends BiomeGenerationSettings.Builder {
    /** Starts from the biome's current settings. */
    public BiomeGenerationSettingsBuilder(BiomeGenerationSettings orig) {
        structures.addAll(orig.getStructures());
    }
}
