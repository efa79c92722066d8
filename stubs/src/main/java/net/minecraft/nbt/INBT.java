// Stand-in for Minecraft 1.16.5: a named-binary-tag value.
package net.minecraft.nbt;

public interface INBT {
    /** getId: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte[], 8 string, 9 list, 10 compound, 11 int[], 12 long[]. */
    byte func_74732_a();

    /** copy: a deep copy (immutable tags give themselves). */
    INBT func_74737_b();

    /** getString: the text of a string tag, the SNBT of any other tag. */
    default String func_150285_a_() { return toString(); }
}
