// Stand-in for Minecraft 1.16.5: the chunk generation status; every chunk of the stand-in counts as FULL.
package net.minecraft.world.chunk;

public class ChunkStatus {
    /** "full": a fully generated chunk. */
    public static final ChunkStatus field_222617_m = new ChunkStatus("full");

    private final String name;

    public ChunkStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
