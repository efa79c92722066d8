// Stand-in for Minecraft 1.16.5: a structure kind; startAt drives one chunk the way the game does.
package net.minecraft.world.gen.feature.structure;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.util.SharedSeedRandom;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.feature.StructureFeature;
import net.minecraft.world.gen.feature.template.TemplateManager;
import net.minecraft.world.gen.settings.StructureSeparationSettings;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class Structure<C extends IFeatureConfig> extends ForgeRegistryEntry<Structure<?>> {
    /** Structure name -> structure. */
    public static final Map<String, Structure<?>> field_236365_a_ = new HashMap<>();

    public Structure(Codec<C> codec) {
    }

    /** getStartFactory. */
    public abstract IStartFactory<C> func_214557_a();

    /** getDecorationStage. */
    public GenerationStage.Decoration func_236396_f_() {
        return GenerationStage.Decoration.SURFACE_STRUCTURES;
    }

    /** isFeatureChunk: whether a start may begin in this chunk. */
    protected boolean func_230363_a_(ChunkGenerator generator, BiomeProvider biomes, long seed, SharedSeedRandom random,
                                     int chunkX, int chunkZ, Biome biome, ChunkPos chunkPos, C config) {
        return true;
    }

    /** withConfiguration. */
    public StructureFeature<C, ? extends Structure<C>> func_236391_a_(C config) {
        return new StructureFeature<>(this, config);
    }

    /**
     * One chunk of structure generation, as the game runs it: the structure must be in the generator's
     * structure settings, the chunk must be the grid cell's chosen chunk (spacing, separation, salt),
     * isFeatureChunk must accept it; then the start factory makes a start and generatePieces fills it.
     * Returns the start, or null when nothing starts here (or no piece was made).
     */
    public StructureStart<C> startAt(DynamicRegistries registries, ChunkGenerator generator, TemplateManager templates,
                                     long seed, int chunkX, int chunkZ, Biome biome, C config) {
        StructureSeparationSettings grid = generator.func_235957_b_().func_236195_a_().get(this);
        if (grid == null) {
            return null;
        }
        int spacing = Math.max(1, grid.spacing());
        int cellX = Math.floorDiv(chunkX, spacing);
        int cellZ = Math.floorDiv(chunkZ, spacing);
        SharedSeedRandom random = new SharedSeedRandom();
        random.setSeed(cellX * 341873128712L + cellZ * 132897987541L + seed + grid.salt());
        int range = Math.max(1, spacing - grid.separation());
        int pickX = cellX * spacing + random.nextInt(range);
        int pickZ = cellZ * spacing + random.nextInt(range);
        if (chunkX != pickX || chunkZ != pickZ) {
            return null;
        }
        if (!func_230363_a_(generator, generator.func_202090_b(), seed, random, chunkX, chunkZ, biome,
                new ChunkPos(chunkX, chunkZ), config)) {
            return null;
        }
        MutableBoundingBox chunkBox = new MutableBoundingBox(chunkX << 4, 0, chunkZ << 4,
                (chunkX << 4) + 15, 255, (chunkZ << 4) + 15);
        StructureStart<C> start = func_214557_a().create(this, chunkX, chunkZ, chunkBox, 0, seed);
        start.func_230364_a_(registries, generator, templates, chunkX, chunkZ, biome, config);
        return start.pieces().isEmpty() ? null : start;
    }

    public interface IStartFactory<C extends IFeatureConfig> {
        StructureStart<C> create(Structure<C> structure, int chunkX, int chunkZ, MutableBoundingBox box,
                                 int references, long seed);
    }
}
