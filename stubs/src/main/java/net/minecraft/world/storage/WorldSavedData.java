// Stand-in for Minecraft 1.16.5: named data a world keeps (here in memory), read and written as NBT.
package net.minecraft.world.storage;

import net.minecraft.nbt.CompoundNBT;

public abstract class WorldSavedData {
    private final String name;

    public WorldSavedData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** read */
    public abstract void func_76184_a(CompoundNBT nbt);

    /** write */
    public abstract CompoundNBT func_189551_b(CompoundNBT nbt);

    /** markDirty */
    public void func_76185_a() {
    }
}
