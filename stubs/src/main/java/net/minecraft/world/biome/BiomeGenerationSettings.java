// Stand-in for Minecraft 1.16.5: what a biome generates; here the structures that may start in it.
package net.minecraft.world.biome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.gen.feature.StructureFeature;

public class BiomeGenerationSettings {
    private final List<StructureFeature<?, ?>> structures;

    public BiomeGenerationSettings(List<StructureFeature<?, ?>> structures) {
        this.structures = Collections.unmodifiableList(new ArrayList<>(structures));
    }

    public List<StructureFeature<?, ?>> getStructures() {
        return structures;
    }

    public static class Builder {
        protected final List<StructureFeature<?, ?>> structures = new ArrayList<>();

        /** withStructure: add a structure start to the biome. */
        public Builder func_242516_a(StructureFeature<?, ?> structure) {
            structures.add(structure);
            return this;
        }

        public List<StructureFeature<?, ?>> getStructures() {
            return structures;
        }

        public BiomeGenerationSettings build() {
            return new BiomeGenerationSettings(structures);
        }
    }
}
