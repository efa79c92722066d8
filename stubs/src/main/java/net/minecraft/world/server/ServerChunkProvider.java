// Stand-in for Minecraft 1.16.5: a server world's chunk source, here just holding its generator.
package net.minecraft.world.server;

import net.minecraft.world.gen.ChunkGenerator;

public class ServerChunkProvider {
    /** generator (private in the game, reached through an access transformer) */
    public final ChunkGenerator field_186029_c;

    public ServerChunkProvider(ChunkGenerator generator) {
        this.field_186029_c = generator;
    }
}
