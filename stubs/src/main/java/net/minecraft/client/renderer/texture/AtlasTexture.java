// Stand-in for Minecraft 1.16.5: the texture atlas names (the block atlas the mod draws from).
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class AtlasTexture {
    /** LOCATION_BLOCKS_TEXTURE: "minecraft:textures/atlas/blocks.png". */
    public static final ResourceLocation field_110575_b = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
}
