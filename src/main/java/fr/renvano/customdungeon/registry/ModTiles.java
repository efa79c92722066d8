/*
 * Registers the tile entity type for the dungeon portal, which builds DungeonPortalTile instances
 * for the single block ModBlocks.DUNGEON_PORTAL.
 */
package fr.renvano.customdungeon.registry;

import fr.renvano.customdungeon.tile.DungeonPortalTile;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModTiles {
    private ModTiles() {}

    public static final DeferredRegister<TileEntityType<?>> TILES =
            DeferredRegister.create(ForgeRegistries.TILE_ENTITIES, "customdungeon");

    /**
     * The supplier calls ModBlocks.DUNGEON_PORTAL.get(), so it must run after blocks are
     * registered. The suppression covers the null passed to the final builder call.
     */
    @SuppressWarnings("ConstantConditions")
    public static final RegistryObject<TileEntityType<DungeonPortalTile>> PORTAL =
            TILES.register("dungeon_portal",
                    () -> TileEntityType.Builder.func_223042_a(DungeonPortalTile::new,
                            new Block[]{ModBlocks.DUNGEON_PORTAL.get()})
                            .func_206865_a(null));
}
