// Stand-in for Minecraft 1.16.5: how a template is placed (kept; templates are placed unrotated and unmirrored here).
package net.minecraft.world.gen.feature.template;

import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;

public class PlacementSettings {
    /** setMirror. */
    public PlacementSettings func_186214_a(Mirror mirror) {
        return this;
    }

    /** setRotation. */
    public PlacementSettings func_186220_a(Rotation rotation) {
        return this;
    }

    /** setIgnoreEntities. */
    public PlacementSettings func_186222_a(boolean ignoreEntities) {
        return this;
    }
}
