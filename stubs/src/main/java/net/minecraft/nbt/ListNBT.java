// Stand-in for Minecraft 1.16.5: a list tag (id 9) whose elements all have one tag type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListNBT extends AbstractList<INBT> implements INBT {
    private final List<INBT> list = new ArrayList<>();
    /** Tag id of the elements, 0 while the list is empty. */
    byte tagType;

    @Override
    public byte func_74732_a() { return 9; }

    @Override
    public ListNBT func_74737_b() {
        ListNBT copy = new ListNBT();
        for (INBT tag : list) copy.add(tag.func_74737_b());
        return copy;
    }

    @Override
    public int size() { return list.size(); }

    @Override
    public INBT get(int index) { return list.get(index); }

    @Override
    public INBT set(int index, INBT tag) {
        check(tag);
        return list.set(index, tag);
    }

    @Override
    public void add(int index, INBT tag) {
        check(tag);
        list.add(index, tag);
    }

    @Override
    public INBT remove(int index) {
        INBT old = list.remove(index);
        if (list.isEmpty()) tagType = 0;
        return old;
    }

    private void check(INBT tag) {
        if (tagType == 0) {
            tagType = tag.func_74732_a();
        } else if (tag.func_74732_a() != tagType) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.func_74732_a()
                    + " to list of " + tagType);
        }
    }

    /** getCompound: the compound at the index, or a new empty one. */
    public CompoundNBT func_150305_b(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundNBT) {
            return (CompoundNBT) list.get(index);
        }
        return new CompoundNBT();
    }

    /** getString: the text of a string element, the SNBT of another element, "" out of range. */
    public String func_150307_f(int index) {
        return index >= 0 && index < list.size() ? list.get(index).func_150285_a_() : "";
    }

    /** getInt: the value of an int element, else 0. */
    public int func_186858_c(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof IntNBT) {
            return ((IntNBT) list.get(index)).func_150287_d();
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) sb.append(i == 0 ? "" : ",").append(list.get(i));
        return sb.append(']').toString();
    }
}
