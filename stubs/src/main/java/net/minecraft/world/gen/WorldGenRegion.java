// Stand-in for Minecraft 1.16.5: the world view a chunk's generation gets; here every call goes to the whole ServerWorld.
package net.minecraft.world.gen;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.particles.IParticleData;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.ChunkStatus;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.server.ServerWorld;

public class WorldGenRegion implements ISeedReader {
    private final ServerWorld world;

    public WorldGenRegion(ServerWorld world) {
        this.world = world;
    }

    /** getWorld. */
    @Override
    public ServerWorld func_201672_e() {
        return world;
    }

    @Override
    public long func_72905_C() {
        return world.func_72905_C();
    }

    @Override
    public DifficultyInstance func_175649_E(BlockPos pos) {
        return world.func_175649_E(pos);
    }

    @Override
    public Difficulty func_175659_aa() {
        return world.func_175659_aa();
    }

    @Override
    public void func_195594_a(IParticleData particle, double x, double y, double z,
                              double xSpeed, double ySpeed, double zSpeed) {
        // Minecraft's region ignores particles during generation; this stub sends them to the
        // world.
        world.func_195594_a(particle, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    @Override
    public void func_184133_a(@Nullable PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category,
                              float volume, float pitch) {
        // This stub forwards sounds too, while the real region plays none.
        world.func_184133_a(player, pos, sound, category, volume, pitch);
    }

    @Override
    public int func_201676_a(Heightmap.Type type, int x, int z) {
        return world.func_201676_a(type, x, z);
    }

    @Override
    public Biome func_226691_t_(BlockPos pos) {
        return world.func_226691_t_(pos);
    }

    @Override
    public Biome func_225526_b_(int x, int y, int z) {
        return world.func_225526_b_(x, y, z);
    }

    @Nullable
    @Override
    public IChunk func_217353_a(int chunkX, int chunkZ, ChunkStatus status, boolean nonnull) {
        return world.func_217353_a(chunkX, chunkZ, status, nonnull);
    }

    @Nullable
    @Override
    public TileEntity func_175625_s(BlockPos pos) {
        return world.func_175625_s(pos);
    }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        return world.func_180495_p(pos);
    }

    @Override
    public FluidState func_204610_c(BlockPos pos) {
        return world.func_204610_c(pos);
    }

    @Override
    public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
        // This stub forwards a write at any position; the real region only reaches the chunks
        // around the one being generated.
        return world.func_180501_a(pos, state, flags);
    }

    @Override
    public boolean func_217376_c(Entity entity) {
        return world.func_217376_c(entity);
    }

    @Override
    public <T extends Entity> List<T> func_175647_a(Class<? extends T> clazz, AxisAlignedBB box,
                                                    @Nullable Predicate<? super T> filter) {
        // This stub queries the whole world, where the real region returns an empty list.
        return world.func_175647_a(clazz, box, filter);
    }

    @Override
    public List<? extends PlayerEntity> func_217369_A() {
        return world.func_217369_A();
    }
}
