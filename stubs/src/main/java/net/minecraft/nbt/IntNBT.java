// Stand-in for Minecraft 1.16.5: an immutable int tag (id 3).
package net.minecraft.nbt;

public class IntNBT extends NumberNBT {
    private IntNBT(int value) {
        super(3, value, "");
    }

    /** valueOf */
    public static IntNBT func_229692_a_(int value) { return new IntNBT(value); }
}
