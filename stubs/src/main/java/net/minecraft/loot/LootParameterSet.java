// Stand-in for Minecraft 1.16.5: the parameters a kind of loot context must have.
package net.minecraft.loot;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LootParameterSet {
    private final Set<LootParameter<?>> required;

    public LootParameterSet(LootParameter<?>... required) {
        this.required = new HashSet<>(Arrays.asList(required));
    }

    public Set<LootParameter<?>> getRequired() {
        return required;
    }
}
