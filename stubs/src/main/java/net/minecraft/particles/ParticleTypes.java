// Stand-in for Minecraft 1.16.5: the particle types the mod shows.
package net.minecraft.particles;

import net.minecraft.util.ResourceLocation;

public class ParticleTypes {
    /** PORTAL "minecraft:portal" */
    public static final BasicParticleType field_197599_J = new BasicParticleType(new ResourceLocation("minecraft", "portal"));
}
