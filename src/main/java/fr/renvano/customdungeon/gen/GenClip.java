package fr.renvano.customdungeon.gen;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MutableBoundingBox;

/**
 * A thread-local clip box ({@link #enter}/{@link #leave}) that generation code can consult before
 * writing blocks. Outside an {@code enter} block {@link #allows} is permissive and writes are unclipped.
 */
public final class GenClip {
    private static final ThreadLocal<MutableBoundingBox> BOX = new ThreadLocal<>();
    private GenClip() {}

    public static void enter(MutableBoundingBox box) { BOX.set(box); }
    public static void leave() { BOX.remove(); }

    public static boolean allows(BlockPos pos) {
        MutableBoundingBox b = BOX.get();
        return b == null || b.func_175898_b(pos);
    }

    /** True when the thread's active clip box overlaps this range. Permissive (true) when no box is
     *  active, same as {@link #allows}. */
    public static boolean intersects(int x0, int y0, int z0, int x1, int y1, int z1) {
        MutableBoundingBox b = BOX.get();
        return b == null || b.func_78884_a(new MutableBoundingBox(x0, y0, z0, x1, y1, z1));
    }
}
