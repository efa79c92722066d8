// Stand-in for Minecraft 1.16.5: an immutable byte tag (id 1).
package net.minecraft.nbt;

public class ByteNBT extends NumberNBT {
    private ByteNBT(byte value) {
        super(1, value, "b");
    }

    /** valueOf */
    public static ByteNBT func_229671_a_(byte value) { return new ByteNBT(value); }

    /** valueOf: 1b for true, 0b for false. */
    public static ByteNBT func_229672_a_(boolean value) { return new ByteNBT((byte) (value ? 1 : 0)); }
}
