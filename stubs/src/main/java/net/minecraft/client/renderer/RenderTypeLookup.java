// Stand-in for Minecraft 1.16.5 with Forge 36: records the render layer set for each block (setRenderLayer).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;

public class RenderTypeLookup {
    private static final Map<Block, RenderType> LAYERS = new HashMap<>();

    public static void setRenderLayer(Block block, RenderType type) {
        LAYERS.put(block, type);
    }

    /** The layer recorded for the block, or null. */
    public static RenderType getRenderLayer(Block block) {
        return LAYERS.get(block);
    }
}
