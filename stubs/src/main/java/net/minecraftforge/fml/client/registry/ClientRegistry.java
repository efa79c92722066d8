// Stand-in for Forge 36: records the tile entity renderer factory bound to each tile entity type.
package net.minecraftforge.fml.client.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;

/**
 * Maps each tile entity type to its renderer factory; unlike Forge, binding never calls the
 * factory or installs a renderer.
 */
public class ClientRegistry {
    private static final Map<TileEntityType<?>,
            Function<? super TileEntityRendererDispatcher, ? extends TileEntityRenderer<?>>> RENDERERS = new HashMap<>();

    public static synchronized <T extends TileEntity> void bindTileEntityRenderer(TileEntityType<T> tileEntityType,
            Function<? super TileEntityRendererDispatcher, ? extends TileEntityRenderer<? super T>> rendererFactory) {
        RENDERERS.put(tileEntityType, rendererFactory);
    }

    /** The factory bound to a type, or null. */
    @Nullable
    public static Function<? super TileEntityRendererDispatcher, ? extends TileEntityRenderer<?>> rendererFactory(
            TileEntityType<?> tileEntityType) {
        return RENDERERS.get(tileEntityType);
    }
}
