// Stand-in for Minecraft 1.16.5: the dust particle, tinted by its red, green and blue (0-1) and sized by its scale.
package net.minecraft.particles;

import java.util.Locale;

public class RedstoneParticleData implements IParticleData {
    private final float red, green, blue, scale;

    public RedstoneParticleData(float red, float green, float blue, float scale) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        // The game clamps scale to 0.01-4; this stub keeps it as given.
        this.scale = scale;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "minecraft:dust %.2f %.2f %.2f %.2f", red, green, blue, scale);
    }
}
