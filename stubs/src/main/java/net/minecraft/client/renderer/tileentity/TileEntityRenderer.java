// Stand-in for Minecraft 1.16.5: draws one kind of tile entity.
package net.minecraft.client.renderer.tileentity;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.tileentity.TileEntity;

/**
 * Ignores the dispatcher, which the game's renderer keeps in a field.
 */
public abstract class TileEntityRenderer<T extends TileEntity> {
    public TileEntityRenderer(TileEntityRendererDispatcher dispatcher) {
    }

    /** render. */
    public abstract void func_225616_a_(T tile, float partialTicks, MatrixStack matrixStack,
                                        IRenderTypeBuffer buffers, int combinedLight, int combinedOverlay);
}
