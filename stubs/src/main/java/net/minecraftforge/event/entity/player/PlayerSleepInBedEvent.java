// Stand-in for Forge 36: posted when a player tries to sleep; a set SleepResult stops the sleep with that reason.
package net.minecraftforge.event.entity.player;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.BlockPos;

public class PlayerSleepInBedEvent extends PlayerEvent {
    private final Optional<BlockPos> pos;
    private PlayerEntity.SleepResult result = null;

    public PlayerSleepInBedEvent(PlayerEntity player, Optional<BlockPos> pos) {
        super(player);
        this.pos = pos;
    }

    /** null = sleeping goes on as usual. */
    @Nullable
    public PlayerEntity.SleepResult getResultStatus() {
        return result;
    }

    public void setResult(PlayerEntity.SleepResult result) {
        this.result = result;
    }

    @Nullable
    public BlockPos getPos() {
        return pos.orElse(null);
    }
}
