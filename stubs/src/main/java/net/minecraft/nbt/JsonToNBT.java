// Stand-in for Minecraft 1.16.5: the SNBT parser (compounds, lists, typed arrays, quoted/bare strings, suffixed numbers).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class JsonToNBT {
    private static final Pattern DOUBLE_NOSUFFIX = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");

    private final String text;
    private int pos;

    private JsonToNBT(String text) {
        this.text = text;
    }

    /** getTagFromJson: parses a whole SNBT compound; anything after it but spaces is an error. */
    public static CompoundNBT func_180713_a(String text) throws CommandSyntaxException {
        JsonToNBT parser = new JsonToNBT(text);
        CompoundNBT tag = parser.readCompound();
        parser.skipSpaces();
        if (parser.pos < text.length()) throw parser.error("Unexpected trailing data");
        return tag;
    }

    private CommandSyntaxException error(String message) {
        int from = Math.max(0, pos - 10);
        // This stub always adds "..." before the context, but Brigadier's syntax exceptions add it
        // only when more than ten characters come before the position.
        return new CommandSyntaxException(message + " at position " + pos + ": ..." + text.substring(from, pos) + "<--[HERE]");
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private boolean at(char c) {
        skipSpaces();
        return pos < text.length() && text.charAt(pos) == c;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!at(c)) throw error("Expected '" + c + "'");
        pos++;
    }

    private INBT readValue() throws CommandSyntaxException {
        skipSpaces();
        if (pos >= text.length()) throw error("Expected value");
        char c = text.charAt(pos);
        if (c == '{') return readCompound();
        if (c == '[') return readListOrArray();
        if (c == '"' || c == '\'') return StringNBT.func_229705_a_(readQuoted());
        String bare = readBare();
        if (bare.isEmpty()) throw error("Expected value");
        return typed(bare);
    }

    private CompoundNBT readCompound() throws CommandSyntaxException {
        expect('{');
        CompoundNBT tag = new CompoundNBT();
        while (!at('}')) {
            if (pos >= text.length()) throw error("Expected key");
            int start = pos;
            String key = text.charAt(pos) == '"' || text.charAt(pos) == '\'' ? readQuoted() : readBare();
            if (key.isEmpty()) {
                pos = start;
                throw error("Expected key");
            }
            expect(':');
            tag.func_218657_a(key, readValue());
            if (!at(',')) break;
            pos++;
        }
        expect('}');
        return tag;
    }

    private INBT readListOrArray() throws CommandSyntaxException {
        if (pos + 2 < text.length() && text.charAt(pos + 1) != '"' && text.charAt(pos + 1) != '\''
                && text.charAt(pos + 2) == ';') {
            return readArray();
        }
        expect('[');
        ListNBT list = new ListNBT();
        while (!at(']')) {
            int start = pos;
            INBT value = readValue();
            if (!list.isEmpty() && value.func_74732_a() != list.tagType) {
                pos = start;
                throw error("Can't insert tag of type " + value.func_74732_a() + " into list of type " + list.tagType);
            }
            list.add(value);
            if (!at(',')) break;
            pos++;
        }
        expect(']');
        return list;
    }

    /** [B; ...], [I; ...] or [L; ...]. */
    private INBT readArray() throws CommandSyntaxException {
        char kind = text.charAt(pos + 1);
        int id = kind == 'B' ? 1 : kind == 'I' ? 3 : kind == 'L' ? 4 : -1;
        if (id < 0) throw error("Invalid array type '" + kind + "'");
        pos += 3;
        List<NumberNBT> values = new ArrayList<>();
        while (!at(']')) {
            int start = pos;
            INBT value = readValue();
            if (value.func_74732_a() != id) {
                pos = start;
                throw error("Can't insert tag of type " + value.func_74732_a() + " into array of type " + id);
            }
            values.add((NumberNBT) value);
            if (!at(',')) break;
            pos++;
        }
        expect(']');
        int n = values.size();
        if (id == 1) {
            byte[] a = new byte[n];
            for (int i = 0; i < n; i++) a[i] = values.get(i).func_150290_f();
            return new ByteArrayNBT(a);
        } else if (id == 3) {
            int[] a = new int[n];
            for (int i = 0; i < n; i++) a[i] = values.get(i).func_150287_d();
            return new IntArrayNBT(a);
        }
        long[] a = new long[n];
        for (int i = 0; i < n; i++) a[i] = values.get(i).func_150291_c();
        return new LongArrayNBT(a);
    }

    /** A "..." or '...' string; a backslash escapes only the quote or another backslash. */
    private String readQuoted() throws CommandSyntaxException {
        char quote = text.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == '\\') {
                if (pos >= text.length()) break;
                char next = text.charAt(pos++);
                if (next != quote && next != '\\') throw error("Invalid escape sequence '" + next + "' in quoted string");
                sb.append(next);
            } else if (c == quote) {
                return sb.toString();
            } else {
                sb.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    private String readBare() {
        skipSpaces();
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                    || c == '_' || c == '-' || c == '.' || c == '+')) break;
            pos++;
        }
        return text.substring(start, pos);
    }

    /** A bare word as the number its form says, true/false as a byte, else a string. */
    private static INBT typed(String s) {
        try {
            String cut = s.substring(0, s.length() - 1);
            if (FLOAT.matcher(s).matches()) return FloatNBT.func_229689_a_(Float.parseFloat(cut));
            if (BYTE.matcher(s).matches()) return ByteNBT.func_229671_a_(Byte.parseByte(cut));
            if (LONG.matcher(s).matches()) return LongNBT.func_229698_a_(Long.parseLong(cut));
            if (SHORT.matcher(s).matches()) return ShortNBT.func_229701_a_(Short.parseShort(cut));
            if (INT.matcher(s).matches()) return IntNBT.func_229692_a_(Integer.parseInt(s));
            if (DOUBLE.matcher(s).matches()) return DoubleNBT.func_229684_a_(Double.parseDouble(cut));
            if (DOUBLE_NOSUFFIX.matcher(s).matches()) return DoubleNBT.func_229684_a_(Double.parseDouble(s));
            if ("true".equalsIgnoreCase(s)) return ByteNBT.func_229672_a_(true);
            if ("false".equalsIgnoreCase(s)) return ByteNBT.func_229672_a_(false);
        } catch (NumberFormatException ignored) {
            // out of range: kept as a string, as Minecraft does
        }
        return StringNBT.func_229705_a_(s);
    }
}
