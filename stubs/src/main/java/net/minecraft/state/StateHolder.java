// Stand-in for Minecraft 1.16.5: an owner plus property values; with() gives the state with one value changed.
package net.minecraft.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StateHolder<O, S> {
    protected final O instance;
    private final Map<Property<?>, Comparable<?>> values;

    protected StateHolder(O instance, Map<Property<?>, Comparable<?>> values) {
        this.instance = instance;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** Makes the state of the same owner with these values. */
    protected abstract S create(Map<Property<?>, Comparable<?>> values);

    /** hasProperty */
    public boolean func_235901_b_(Property<?> property) {
        return values.containsKey(property);
    }

    /** with: the state with that property set; throws when the state has no such property or value. */
    public <T extends Comparable<T>, V extends T> S func_206870_a(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + instance);
        }
        if (!property.getAllowedValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + instance);
        }
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return create(copy);
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((StateHolder<?, ?>) o).instance == instance
                && ((StateHolder<?, ?>) o).values.equals(values);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(instance) + values.hashCode();
    }

    @Override
    public String toString() {
        return instance + (values.isEmpty() ? "" : values.toString());
    }
}
