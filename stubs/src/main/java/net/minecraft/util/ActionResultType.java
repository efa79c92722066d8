// Stand-in for Minecraft 1.16.5: the outcome of a use/click.
package net.minecraft.util;

public enum ActionResultType {
    SUCCESS, CONSUME, PASS, FAIL
}
