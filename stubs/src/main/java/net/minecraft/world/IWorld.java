// Stand-in for Minecraft 1.16.5: a world as seen by game code (blocks, entities, difficulty, effects).
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.IParticleData;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;

public interface IWorld extends IWorldReader, IWorldWriter, IEntityReader {
    /** getDifficultyForLocation */
    DifficultyInstance func_175649_E(BlockPos pos);

    /** getDifficulty */
    Difficulty func_175659_aa();

    /** addParticle */
    void func_195594_a(IParticleData particle, double x, double y, double z,
                       double xSpeed, double ySpeed, double zSpeed);

    /** playSound */
    void func_184133_a(@Nullable PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category,
                       float volume, float pitch);
}
