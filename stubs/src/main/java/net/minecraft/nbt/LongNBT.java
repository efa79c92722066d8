// Stand-in for Minecraft 1.16.5: an immutable long tag (id 4).
package net.minecraft.nbt;

public class LongNBT extends NumberNBT {
    private LongNBT(long value) {
        super(4, value, "L");
    }

    /** valueOf */
    public static LongNBT func_229698_a_(long value) { return new LongNBT(value); }
}
