// Stand-in for Minecraft 1.16.5: a dimension's structure settings (which structures may start, with their spacing).
package net.minecraft.world.gen.settings;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.gen.feature.structure.Structure;

public class DimensionStructuresSettings {
    /** structureConfig; replaced through reflection by mods (hence private final, as in the game). */
    private final Map<Structure<?>, StructureSeparationSettings> field_236193_d_;

    public DimensionStructuresSettings() {
        this.field_236193_d_ = new HashMap<>();
    }

    /** structureConfig. */
    public Map<Structure<?>, StructureSeparationSettings> func_236195_a_() {
        return field_236193_d_;
    }
}
