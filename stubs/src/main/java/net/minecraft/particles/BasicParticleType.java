// Stand-in for Minecraft 1.16.5: a particle type without options, known by its id.
package net.minecraft.particles;

import net.minecraft.util.ResourceLocation;

public class BasicParticleType implements IParticleData {
    private final ResourceLocation name;

    public BasicParticleType(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
