// Stand-in for Minecraft 1.16.5: an immutable float tag (id 5).
package net.minecraft.nbt;

public class FloatNBT extends NumberNBT {
    private FloatNBT(float value) {
        super(5, value, "f");
    }

    /** valueOf */
    public static FloatNBT func_229689_a_(float value) { return new FloatNBT(value); }
}
