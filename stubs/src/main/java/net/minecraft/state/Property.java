// Stand-in for Minecraft 1.16.5: a named block-state property with its allowed values.
package net.minecraft.state;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String getName() {
        return name;
    }

    /** The allowed values; the first one is the default of a fresh block. */
    public abstract Collection<T> getAllowedValues();

    @Override
    public boolean equals(Object o) {
        return o instanceof Property && ((Property<?>) o).name.equals(name)
                && ((Property<?>) o).valueClass == valueClass;
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + valueClass.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
