// Stand-in for Minecraft 1.16.5: spacing, separation (in chunks) and salt of a structure's placement grid.
package net.minecraft.world.gen.settings;

public class StructureSeparationSettings {
    private final int spacing;
    private final int separation;
    private final int salt;

    public StructureSeparationSettings(int spacing, int separation, int salt) {
        this.spacing = spacing;
        this.separation = separation;
        this.salt = salt;
    }

    public int spacing() {
        return spacing;
    }

    public int separation() {
        return separation;
    }

    public int salt() {
        return salt;
    }
}
