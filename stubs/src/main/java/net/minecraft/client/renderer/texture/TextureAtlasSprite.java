// Stand-in for Minecraft 1.16.5: one texture's name and its UV rectangle inside an atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

/**
 * UVs are fixed values passed in here, unlike the game, which derives them from the sprite's place
 * on the stitched atlas.
 */
public class TextureAtlasSprite {
    private final ResourceLocation name;
    private final float minU;
    private final float maxU;
    private final float minV;
    private final float maxV;

    public TextureAtlasSprite(ResourceLocation name, float minU, float maxU, float minV, float maxV) {
        this.name = name;
        this.minU = minU;
        this.maxU = maxU;
        this.minV = minV;
        this.maxV = maxV;
    }

    public ResourceLocation getName() {
        return name;
    }

    /** getMinU. */
    public float func_94209_e() {
        return minU;
    }

    /** getMaxU. */
    public float func_94212_f() {
        return maxU;
    }

    /** getMinV. */
    public float func_94206_g() {
        return minV;
    }

    /** getMaxV. */
    public float func_94210_h() {
        return maxV;
    }
}
