// Stand-in for Minecraft 1.16.5: the base of a world; the server world (ServerWorld) does the work.
package net.minecraft.world;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;

public abstract class World implements IWorld {
    public static final RegistryKey<World> field_234918_g_ =
            RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("overworld"));
    public static final RegistryKey<World> field_234919_h_ =
            RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("the_nether"));
    public static final RegistryKey<World> field_234920_i_ =
            RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("the_end"));

    /** isRemote: always false, the stand-in only runs the server side. */
    public final boolean field_72995_K = false;
    /** rand */
    public final Random field_73012_v = new Random();

    /** getServer */
    @Nullable
    public abstract MinecraftServer func_73046_m();

    /** getDimensionKey */
    public abstract RegistryKey<World> func_234923_W_();

    /** getGameTime */
    public abstract long func_82737_E();

    /** notifyBlockUpdate */
    public abstract void func_184138_a(BlockPos pos, BlockState oldState, BlockState newState, int flags);

    /** removeTileEntity */
    public abstract void func_175713_t(BlockPos pos);
}
