// Stand-in for Minecraft 1.16.5: a block's shape, here only full cube or empty.
package net.minecraft.util.math.shapes;

public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(true);
    public static final VoxelShape FULL_CUBE = new VoxelShape(false);

    private final boolean empty;

    private VoxelShape(boolean empty) {
        this.empty = empty;
    }

    /** isEmpty */
    public boolean func_197766_b() {
        return empty;
    }
}
