// Stand-in for Minecraft 1.16.5: a typed key of a loot context.
package net.minecraft.loot;

public class LootParameter<T> {
    private final String name;

    public LootParameter(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<parameter " + name + ">";
    }
}
