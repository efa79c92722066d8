// Stand-in for Minecraft 1.16.5: the volume category of a sound.
package net.minecraft.util;

public enum SoundCategory {
    BLOCKS
}
