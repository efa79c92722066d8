// Stand-in for Minecraft 1.16.5: a world's saved data by name, kept in memory.
package net.minecraft.world.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class DimensionSavedDataManager {
    private final Map<String, WorldSavedData> data = new HashMap<>();

    /** getOrCreate: the data saved under that name, made with the supplier the first time. */
    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215752_a(Supplier<T> defaultSupplier, String name) {
        WorldSavedData existing = data.get(name);
        if (existing == null) {
            existing = defaultSupplier.get();
            data.put(name, existing);
        }
        return (T) existing;
    }
}
