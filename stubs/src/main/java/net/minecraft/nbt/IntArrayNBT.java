// Stand-in for Minecraft 1.16.5: a int array tag (id 11).
package net.minecraft.nbt;

import java.util.Arrays;

/**
 * Minecraft's IntArrayNBT is also a list of int tags, but this stub only holds the array.
 */
public class IntArrayNBT implements INBT {
    private final int[] value;

    public IntArrayNBT(int[] value) {
        this.value = value;
    }

    @Override
    public byte func_74732_a() { return 11; }

    @Override
    public INBT func_74737_b() { return new IntArrayNBT(value.clone()); }

    @Override
    public boolean equals(Object o) { return o instanceof IntArrayNBT && Arrays.equals(((IntArrayNBT) o).value, value); }

    @Override
    public int hashCode() { return Arrays.hashCode(value); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < value.length; i++) sb.append(i == 0 ? "" : ",").append(value[i]).append("");
        return sb.append(']').toString();
    }
}
