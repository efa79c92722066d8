// Stand-in for Forge 36: listener priorities, run from highest to lowest.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGH, NORMAL
}
