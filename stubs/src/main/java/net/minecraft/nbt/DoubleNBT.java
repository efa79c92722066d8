// Stand-in for Minecraft 1.16.5: an immutable double tag (id 6).
package net.minecraft.nbt;

public class DoubleNBT extends NumberNBT {
    private DoubleNBT(double value) {
        super(6, value, "d");
    }

    /** valueOf */
    public static DoubleNBT func_229684_a_(double value) { return new DoubleNBT(value); }
}
