// Stand-in for Minecraft 1.16.5: the chat colours.
package net.minecraft.util.text;

public enum TextFormatting {
    /**
     * Only six of the game's colours, with none of their formatting codes.
     */
    DARK_PURPLE, GOLD, GRAY, DARK_GRAY, GREEN, LIGHT_PURPLE
}
