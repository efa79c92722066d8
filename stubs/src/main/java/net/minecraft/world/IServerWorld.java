// Stand-in for Minecraft 1.16.5: a world on the server side that knows its ServerWorld.
package net.minecraft.world;

import net.minecraft.world.server.ServerWorld;

public interface IServerWorld extends IWorld {
    /** getWorld */
    ServerWorld func_201672_e();
}
