// Stand-in for Minecraft 1.16.5: an immutable string tag (id 8).
package net.minecraft.nbt;

import java.util.Objects;

public class StringNBT implements INBT {
    private final String value;

    private StringNBT(String value) {
        this.value = Objects.requireNonNull(value, "Null string not allowed");
    }

    /** valueOf */
    public static StringNBT func_229705_a_(String value) { return new StringNBT(value); }

    @Override
    public byte func_74732_a() { return 8; }

    @Override
    public INBT func_74737_b() { return this; }

    @Override
    public String func_150285_a_() { return value; }

    /** SNBT text of a string: double-quoted, with \ and " escaped. */
    static String quote(String s) {
        // This always uses double quotes, whereas the game uses single quotes when the first quote
        // in the text is a double one, as in 'say "hi"'.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Override
    public boolean equals(Object o) { return o instanceof StringNBT && ((StringNBT) o).value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() { return quote(value); }
}
