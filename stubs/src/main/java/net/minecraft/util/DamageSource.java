// Stand-in for Minecraft 1.16.5: a kind of damage and the entity ultimately behind it.
package net.minecraft.util;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

public class DamageSource {
    @Nullable
    private final Entity trueSource;

    public DamageSource(String damageType, @Nullable Entity trueSource) {
        this.trueSource = trueSource;
    }

    /** getTrueSource */
    @Nullable
    public Entity func_76346_g() {
        return trueSource;
    }
}
