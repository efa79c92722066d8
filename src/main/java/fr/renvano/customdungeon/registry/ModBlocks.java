/*
 * Holds the deferred block register for the customdungeon namespace and its one entry,
 * dungeon_portal, which is built by DungeonPortalBlock's constructor.
 */
package fr.renvano.customdungeon.registry;

import fr.renvano.customdungeon.block.DungeonPortalBlock;

import net.minecraft.block.Block;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModBlocks {
    private ModBlocks() {}

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "customdungeon");

    public static final RegistryObject<Block> DUNGEON_PORTAL = BLOCKS.register("dungeon_portal", DungeonPortalBlock::new);
}
