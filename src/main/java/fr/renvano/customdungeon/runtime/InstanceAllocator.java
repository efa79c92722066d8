/*
 * Hands out instance origins from one static counter, filling 32-column grid rows at the
 * configured spacing; reset restarts at zero.
 */
package fr.renvano.customdungeon.runtime;

import fr.renvano.customdungeon.config.ModConfigs;

import net.minecraft.util.math.BlockPos;

/** Spreads instances out in a grid of 32 columns, spacing blocks apart. */
public final class InstanceAllocator {

    private static int next;

    private InstanceAllocator() { }

    public static void reset() {
        next = 0;
    }

    public static BlockPos nextOrigin(int originY) {
        int spacing = ModConfigs.COMMON.instanceSpacing.get();
        int i = next++;
        // Example: with spacing 256, index 33 gives x 256 and z 256.
        int x = (i % 32) * spacing;
        int z = (i / 32) * spacing;
        return new BlockPos(x, originY, z);
    }
}
