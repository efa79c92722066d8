// Stand-in for Minecraft 1.16.5: a server world view that also knows the world seed.
package net.minecraft.world;

public interface ISeedReader extends IServerWorld {
    /** getSeed */
    long func_72905_C();
}
