// Stand-in for Minecraft 1.16.5: the vanilla particle types (the mod imports the class and shows none of them).
package net.minecraft.particles;

public class ParticleTypes {
}
