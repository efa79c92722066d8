// Stand-in for Minecraft 1.16.5: an immutable short tag (id 2).
package net.minecraft.nbt;

public class ShortNBT extends NumberNBT {
    private ShortNBT(short value) {
        super(2, value, "s");
    }

    /** valueOf */
    public static ShortNBT func_229701_a_(short value) { return new ShortNBT(value); }
}
