// Stand-in for Minecraft 1.16.5: registers the vanilla entries the mod uses into Forge's registries, once.
package net.minecraft.util.registry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.potion.Effect;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biomes;
import net.minecraftforge.registries.ForgeRegistries;

public class Bootstrap {
    /** Blocks that have no item in the game. */
    private static final Set<String> NO_ITEM = new HashSet<>(Arrays.asList("water", "lava", "cave_air"));
    /** Plain items for datapacks to name (catalysts, gear, loot); tools and armour stack to 1. */
    private static final String[] ITEMS = {"diamond", "emerald", "gold_ingot", "iron_ingot", "ender_eye", "bone"};
    private static final String[] GEAR = {"iron_sword", "bow", "iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots"};
    /** The status effects ConstraintSet names. */
    private static final String[] EFFECTS = {"blindness", "slowness", "mining_fatigue", "weakness", "hunger",
            "wither", "poison", "glowing", "nausea"};
    private static final String[] MOBS = {"zombie", "skeleton", "husk", "spider", "wither_skeleton"};

    private static boolean done;

    /**
     * Only the entries listed here are registered, and into Forge's registries, whereas the game's
     * bootstrap fills the vanilla registries with every entry; later calls return at once in both.
     */
    public static void register() {
        if (done) return;
        done = true;
        for (Block block : Blocks.all()) {
            ForgeRegistries.BLOCKS.register(block);
        }
        for (Block block : Blocks.all()) {
            ResourceLocation id = block.getRegistryName();
            if (!NO_ITEM.contains(id.func_110623_a())) {
                ForgeRegistries.ITEMS.register(id, new BlockItem(block, new Item.Properties()));
            }
        }
        for (String id : ITEMS) {
            ForgeRegistries.ITEMS.register(mc(id), new Item(new Item.Properties()));
        }
        for (String id : GEAR) {
            ForgeRegistries.ITEMS.register(mc(id), new Item(new Item.Properties().func_200917_a(1)));
        }
        for (String id : EFFECTS) {
            ForgeRegistries.POTIONS.register(mc(id), new Effect());
        }
        ResourceLocation sound = mc("block.end_portal.spawn");
        ForgeRegistries.SOUND_EVENTS.register(sound, new SoundEvent(sound));
        for (String id : MOBS) {
            ForgeRegistries.ENTITIES.register(mc(id), new EntityType<MobEntity>(Bootstrap::mob));
        }
        Biomes.register();
    }

    /** A mob with the default 20 health and 3 attack damage. */
    private static MobEntity mob(EntityType<MobEntity> type, World world) {
        // Every mob type here builds a plain MobEntity, unlike the game, where each type has its
        // own entity class and attributes.
        MobEntity mob = new MobEntity(type, world);
        mob.func_110148_a(Attributes.field_233823_f_).func_111128_a(3.0D);
        return mob;
    }

    private static ResourceLocation mc(String path) {
        return new ResourceLocation("minecraft", path);
    }
}
