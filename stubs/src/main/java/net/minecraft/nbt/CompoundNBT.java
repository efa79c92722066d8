// Stand-in for Minecraft 1.16.5: a compound tag (id 10), string keys to tags, with MC's typed getters.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Typed getters give 0 / "" / false / an empty tag when the key is absent or holds another type. */
public class CompoundNBT implements INBT {
    private final Map<String, INBT> tags = new LinkedHashMap<>();

    @Override
    public byte func_74732_a() { return 10; }

    /** copy: deep copy. */
    @Override
    public CompoundNBT func_74737_b() {
        CompoundNBT copy = new CompoundNBT();
        for (Map.Entry<String, INBT> e : tags.entrySet()) copy.tags.put(e.getKey(), e.getValue().func_74737_b());
        return copy;
    }

    /** keySet */
    public Set<String> func_150296_c() { return tags.keySet(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    /** put: stores the tag, gives the previous one. */
    public INBT func_218657_a(String key, INBT tag) {
        if (tag == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, tag);
    }

    /** putInt */
    public void func_74768_a(String key, int value) { tags.put(key, IntNBT.func_229692_a_(value)); }

    /** putLong */
    public void func_74772_a(String key, long value) { tags.put(key, LongNBT.func_229698_a_(value)); }

    /** putString */
    public void func_74778_a(String key, String value) { tags.put(key, StringNBT.func_229705_a_(value)); }

    /** putBoolean: a byte 1 or 0. */
    public void func_74757_a(String key, boolean value) { tags.put(key, ByteNBT.func_229672_a_(value)); }

    /** get: the tag or null. */
    public INBT func_74781_a(String key) { return tags.get(key); }

    /** getTagId: the tag id at the key, 0 when absent. */
    public byte func_150299_b(String key) {
        INBT tag = tags.get(key);
        return tag == null ? 0 : tag.func_74732_a();
    }

    /** contains */
    public boolean func_74764_b(String key) { return tags.containsKey(key); }

    /** contains(key, type): the tag there has that id; 99 means any number. */
    public boolean func_150297_b(String key, int type) {
        int id = func_150299_b(key);
        return id == type || (type == 99 && id >= 1 && id <= 6);
    }

    private NumberNBT number(String key) {
        return func_150297_b(key, 99) ? (NumberNBT) tags.get(key) : null;
    }

    /** getInt */
    public int func_74762_e(String key) {
        NumberNBT n = number(key);
        return n == null ? 0 : n.func_150287_d();
    }

    /** getLong */
    public long func_74763_f(String key) {
        NumberNBT n = number(key);
        return n == null ? 0L : n.func_150291_c();
    }

    /** getBoolean: a non-zero byte value. */
    public boolean func_74767_n(String key) {
        NumberNBT n = number(key);
        return n != null && n.func_150290_f() != 0;
    }

    /** getString */
    public String func_74779_i(String key) {
        return func_150297_b(key, 8) ? tags.get(key).func_150285_a_() : "";
    }

    /** getCompound: the stored compound, or a new empty one (not stored). */
    public CompoundNBT func_74775_l(String key) {
        return func_150297_b(key, 10) ? (CompoundNBT) tags.get(key) : new CompoundNBT();
    }

    /** getList: the stored list when empty or of that element type, else a new empty one. */
    public ListNBT func_150295_c(String key, int type) {
        if (func_150299_b(key) == 9) {
            ListNBT list = (ListNBT) tags.get(key);
            if (list.isEmpty() || list.tagType == type) return list;
        }
        return new ListNBT();
    }

    /** remove */
    public void func_82580_o(String key) { tags.remove(key); }

    /** merge: deep-merges the other compound into this one (compounds merged, other tags copied over); gives this. */
    public CompoundNBT func_197643_a(CompoundNBT other) {
        for (Map.Entry<String, INBT> e : other.tags.entrySet()) {
            INBT value = e.getValue();
            INBT mine = tags.get(e.getKey());
            if (value instanceof CompoundNBT && mine instanceof CompoundNBT) {
                ((CompoundNBT) mine).func_197643_a((CompoundNBT) value);
            } else {
                tags.put(e.getKey(), value.func_74737_b());
            }
        }
        return this;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundNBT && ((CompoundNBT) o).tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /** SNBT text; keys quoted when they hold characters outside [A-Za-z0-9._+-]. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, INBT> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String key = e.getKey();
            sb.append(key.matches("[A-Za-z0-9._+-]+") ? key : StringNBT.quote(key)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
