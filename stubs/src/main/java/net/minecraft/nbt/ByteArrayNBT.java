// Stand-in for Minecraft 1.16.5: a byte array tag (id 7).
package net.minecraft.nbt;

import java.util.Arrays;

/**
 * Minecraft's ByteArrayNBT is also a list of byte tags, but this stub only holds the array.
 */
public class ByteArrayNBT implements INBT {
    private final byte[] value;

    public ByteArrayNBT(byte[] value) {
        this.value = value;
    }

    @Override
    public byte func_74732_a() { return 7; }

    @Override
    public INBT func_74737_b() { return new ByteArrayNBT(value.clone()); }

    @Override
    public boolean equals(Object o) { return o instanceof ByteArrayNBT && Arrays.equals(((ByteArrayNBT) o).value, value); }

    @Override
    public int hashCode() { return Arrays.hashCode(value); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[B;");
        for (int i = 0; i < value.length; i++) sb.append(i == 0 ? "" : ",").append(value[i]).append("B");
        return sb.append(']').toString();
    }
}
