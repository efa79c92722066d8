// Stand-in for Minecraft 1.16.5: a block's break/step/place sound set, kept by name.
package net.minecraft.block;

public class SoundType {
    /** STONE */
    public static final SoundType field_185851_d = new SoundType("stone");

    private final String name;

    public SoundType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
