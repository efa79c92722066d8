// Stand-in for Forge 36: the registries the mod uses; blocks and items answer air for an unknown id.
package net.minecraftforge.registries;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityType;
import net.minecraft.item.Item;
import net.minecraft.potion.Effect;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.structure.Structure;

public class ForgeRegistries {
    private static final ResourceLocation AIR = new ResourceLocation("minecraft", "air");

    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(AIR);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(AIR);
    public static final IForgeRegistry<TileEntityType<?>> TILE_ENTITIES = new ForgeRegistry<>(null);
    public static final IForgeRegistry<Feature<?>> FEATURES = new ForgeRegistry<>(null);
    public static final IForgeRegistry<Structure<?>> STRUCTURE_FEATURES = new ForgeRegistry<>(null);
    /**
     * No default id here, so an unknown entity id gives null, while Forge's entity registry
     * answers minecraft:pig.
     */
    public static final IForgeRegistry<EntityType<?>> ENTITIES = new ForgeRegistry<>(null);
    public static final IForgeRegistry<Effect> POTIONS = new ForgeRegistry<>(null);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(null);
    public static final IForgeRegistry<Biome> BIOMES = new ForgeRegistry<>(null);
}
