// Stand-in for Minecraft 1.16.5: a chunk of a world; every chunk of the stand-in counts as generated.
package net.minecraft.world.chunk;

public interface IChunk {
}
