// Stand-in for Minecraft 1.16.5: block base with its Properties and the state base (material, air, shape).
package net.minecraft.block;

import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.state.Property;
import net.minecraft.state.StateHolder;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class AbstractBlock extends ForgeRegistryEntry<Block> {
    protected final Properties properties;

    public AbstractBlock(Properties properties) {
        this.properties = properties;
    }

    /** onBlockActivated: right-click on the block; nothing happens by default. */
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player,
                                           Hand hand, BlockRayTraceResult hit) {
        return ActionResultType.PASS;
    }

    /** The values a block is built with; only the material is kept. */
    public static class Properties {
        public final Material material;

        private Properties(Material material) {
            this.material = material;
        }

        /** create */
        public static Properties func_200945_a(Material material) {
            return new Properties(material);
        }

        /** hardnessAndResistance */
        public Properties func_200948_a(float hardness, float resistance) {
            // This and the four setters below ignore their arguments. Minecraft stores these
            // settings, and they affect hardness, light, sound, solidity and tool needs.
            return this;
        }

        /** setLightLevel */
        public Properties func_235838_a_(ToIntFunction<BlockState> lightLevel) {
            return this;
        }

        /** sound */
        public Properties func_200947_a(SoundType soundType) {
            return this;
        }

        /** notSolid */
        public Properties func_226896_b_() {
            return this;
        }

        /** setRequiresTool */
        public Properties func_235861_h_() {
            return this;
        }
    }

    public abstract static class AbstractBlockState extends StateHolder<Block, BlockState> {
        protected AbstractBlockState(Block block, Map<Property<?>, Comparable<?>> values) {
            super(block, values);
        }

        /** getBlock */
        public Block func_177230_c() {
            return instance;
        }

        /** getMaterial */
        public Material func_185904_a() {
            return instance.properties.material;
        }

        /** isAir */
        public boolean func_196958_f() {
            return func_185904_a() == Material.AIR;
        }

        /** getCollisionShape: a full cube for solid materials, else empty. */
        public VoxelShape func_196952_d(IBlockReader world, BlockPos pos) {
            // Minecraft takes the collision shape from the block, so slabs and stairs are partial,
            // rather than from the material's solidity.
            return func_185904_a().func_76220_a() ? VoxelShape.FULL_CUBE : VoxelShape.EMPTY;
        }

        public FluidState getFluidState() {
            return func_185904_a().isLiquid() ? FluidState.FULL : FluidState.EMPTY;
        }
    }
}
