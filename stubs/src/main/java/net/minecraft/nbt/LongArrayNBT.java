// Stand-in for Minecraft 1.16.5: a long array tag (id 12).
package net.minecraft.nbt;

import java.util.Arrays;

/**
 * Minecraft's LongArrayNBT is also a list of long tags, but this stub only holds the array.
 */
public class LongArrayNBT implements INBT {
    private final long[] value;

    public LongArrayNBT(long[] value) {
        this.value = value;
    }

    @Override
    public byte func_74732_a() { return 12; }

    @Override
    public INBT func_74737_b() { return new LongArrayNBT(value.clone()); }

    @Override
    public boolean equals(Object o) { return o instanceof LongArrayNBT && Arrays.equals(((LongArrayNBT) o).value, value); }

    @Override
    public int hashCode() { return Arrays.hashCode(value); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[L;");
        for (int i = 0; i < value.length; i++) sb.append(i == 0 ? "" : ",").append(value[i]).append("L");
        return sb.append(']').toString();
    }
}
