// Stand-in for Minecraft 1.16.5: a block type with its default state, item, tile entity and hooks.
package net.minecraft.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.Item;
import net.minecraft.state.Property;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

public class Block extends AbstractBlock implements IItemProvider {
    private BlockState defaultState;

    public Block(Properties properties) {
        this(properties, new Property<?>[0]);
    }

    /** A block whose states carry these properties; each starts at its first allowed value. */
    protected Block(Properties properties, Property<?>... stateProperties) {
        super(properties);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : stateProperties) values.put(p, p.getAllowedValues().iterator().next());
        this.defaultState = new BlockState(this, values);
    }

    /** getDefaultState */
    public final BlockState func_176223_P() {
        return defaultState;
    }

    protected final void setDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public boolean hasTileEntity(BlockState state) {
        return false;
    }

    @Nullable
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return null;
    }

    /** animateTick: random display tick; nothing by default. */
    public void func_180655_c(BlockState state, World world, BlockPos pos, Random rand) {
    }

    /** getStateForPlacement */
    @Nullable
    public BlockState func_196258_a(BlockItemUseContext context) {
        return func_176223_P();
    }

    /** The block's item, or null when it has none. */
    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    @Override
    public String toString() {
        return "Block{" + getRegistryName() + "}";
    }
}
