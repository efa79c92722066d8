// Stand-in for Minecraft 1.16.5: a world's biome source; here one biome everywhere.
package net.minecraft.world.biome.provider;

import net.minecraft.world.biome.Biome;

public class BiomeProvider {
    private final Biome biome;

    public BiomeProvider(Biome biome) {
        this.biome = biome;
    }

    /** The biome at every position. */
    public Biome getBiome() {
        return biome;
    }
}
