// Stand-in for Minecraft 1.16.5: the vanilla blocks the mod names (fields) or uses by id; Bootstrap registers them.
package net.minecraft.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.util.ResourceLocation;

public class Blocks {
    private static final List<Block> ALL = new ArrayList<>();

    public static final Block field_150350_a = register("air", plain(Material.AIR));
    public static final Block field_201941_jj = register("cave_air", plain(Material.AIR));
    public static final Block field_150355_j = register("water", plain(Material.WATER));
    public static final Block field_150353_l = register("lava", plain(Material.LAVA));
    public static final Block field_150348_b = register("stone", rock());
    public static final Block field_150357_h = register("bedrock", rock());
    public static final Block field_150359_w = register("glass", plain(Material.GLASS));
    public static final Block field_150341_Y = register("mossy_cobblestone", rock());
    public static final Block field_150342_X = register("bookshelf", plain(Material.WOOD));
    public static final Block field_150381_bn = register("enchanting_table", rock());
    public static final Block field_150390_bg = register("stone_brick_stairs", new StairsBlock(props(Material.field_151576_e)));
    public static final Block field_150395_bd = register("vine", new VineBlock(props(Material.MISCELLANEOUS)));
    public static final Block field_150411_aY = register("iron_bars", plain(Material.IRON));
    public static final Block field_150424_aL = register("netherrack", rock());
    public static final Block field_150468_ap = register("ladder", new LadderBlock(props(Material.MISCELLANEOUS)));
    public static final Block field_150486_ae = register("chest", new ChestBlock(props(Material.WOOD)));
    public static final Block field_180397_cI = register("prismarine", rock());
    public static final Block field_180398_cJ = register("sea_lantern", plain(Material.GLASS));
    public static final Block field_189880_di = register("bone_block", rock());
    public static final Block field_196553_aF = register("cobweb", plain(Material.MISCELLANEOUS));
    /**
     * This and both other slabs are plain full blocks here, with no state properties. In Minecraft
     * they are slab blocks whose states carry slab type and waterlogging.
     */
    public static final Block field_196573_bB = register("stone_brick_slab", rock());
    public static final Block field_196622_bq = register("oak_slab", plain(Material.WOOD));
    public static final Block field_196653_dH = register("nether_bricks", rock());
    public static final Block field_196657_h = register("polished_andesite", rock());
    public static final Block field_196688_de = register("infested_stone_bricks", rock());
    public static final Block field_196696_di = register("stone_bricks", rock());
    public static final Block field_196698_dj = register("mossy_stone_bricks", rock());
    public static final Block field_196700_dk = register("cracked_stone_bricks", rock());
    public static final Block field_196702_dl = register("chiseled_stone_bricks", rock());
    public static final Block field_196703_eM = register("skeleton_skull", plain(Material.MISCELLANEOUS));
    public static final Block field_196705_eO = register("wither_skeleton_skull", plain(Material.MISCELLANEOUS));
    public static final Block field_196751_fV = register("red_carpet", plain(Material.MISCELLANEOUS));
    public static final Block field_222428_lQ = register("lectern", plain(Material.WOOD));
    public static final Block field_222432_lU = register("lantern", new LanternBlock(props(Material.IRON)));
    public static final Block field_222448_ll = register("mossy_stone_brick_slab", rock());
    public static final Block field_235366_md_ = register("soul_lantern", new LanternBlock(props(Material.IRON)));
    public static final Block field_235367_mf_ = register("soul_campfire", plain(Material.WOOD));

    static {
        // Ids used only as text: RoomStyles palettes, code defaults, and the flat overworld's layers.
        for (String id : new String[]{"red_nether_bricks", "blackstone", "chiseled_nether_bricks",
                "polished_blackstone", "packed_ice", "blue_ice", "ice", "cobblestone", "end_stone_bricks",
                "purpur_block", "purpur_pillar", "sandstone", "cut_sandstone", "smooth_sandstone",
                "chiseled_sandstone", "obsidian", "iron_block"}) {
            // These ids get no fields and use stone material, whereas Minecraft gives ice,
            // packed_ice and blue_ice ice materials and iron_block the iron material.
            register(id, rock());
        }
        for (String id : new String[]{"shroomlight", "snow_block", "glowstone", "redstone_lamp"}) {
            register(id, plain(Material.GLASS));
        }
        for (String id : new String[]{"stripped_jungle_log", "oak_planks", "oak_log"}) {
            register(id, plain(Material.WOOD));
        }
        register("end_rod", plain(Material.MISCELLANEOUS));
        for (String id : new String[]{"clay", "dirt", "grass_block"}) {
            register(id, plain(Material.EARTH));
        }
    }

    /** Every block above, with its registry name set. */
    public static List<Block> all() {
        return Collections.unmodifiableList(ALL);
    }

    private static Block register(String id, Block block) {
        block.setRegistryName(new ResourceLocation("minecraft", id));
        ALL.add(block);
        return block;
    }

    private static AbstractBlock.Properties props(Material material) {
        return AbstractBlock.Properties.func_200945_a(material);
    }

    private static Block plain(Material material) {
        return new Block(props(material));
    }

    private static Block rock() {
        return plain(Material.field_151576_e);
    }
}
