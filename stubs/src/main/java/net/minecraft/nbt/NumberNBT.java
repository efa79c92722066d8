// Stand-in for Minecraft 1.16.5: the immutable numeric tags and their typed getters.
package net.minecraft.nbt;

public abstract class NumberNBT implements INBT {
    private final byte id;
    /**
     * Getters convert as Java's Number does, so a float or double tag of -1.5 gives getInt -1
     * here, where the game floors it to -2.
     */
    private final Number value;
    private final String suffix;

    NumberNBT(int id, Number value, String suffix) {
        this.id = (byte) id;
        this.value = value;
        this.suffix = suffix;
    }

    @Override
    public byte func_74732_a() { return id; }

    @Override
    public INBT func_74737_b() { return this; }

    /** getLong */
    public long func_150291_c() { return value.longValue(); }

    /** getInt */
    public int func_150287_d() { return value.intValue(); }

    /** getByte */
    public byte func_150290_f() { return value.byteValue(); }

    /** getFloat */
    public float func_150288_h() { return value.floatValue(); }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberNBT && ((NumberNBT) o).id == id && ((NumberNBT) o).value.equals(value);
    }

    @Override
    public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() { return value + suffix; }
}
