// Stand-in for Minecraft 1.16.5: the loot context parameters the mod passes.
package net.minecraft.loot;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;

public final class LootParameters {
    /** THIS_ENTITY. */
    public static final LootParameter<Entity> field_216281_a = new LootParameter<>("this_entity");
    /** ORIGIN. */
    public static final LootParameter<Vector3d> field_237457_g_ = new LootParameter<>("origin");
}
