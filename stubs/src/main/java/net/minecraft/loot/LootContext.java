// Stand-in for Minecraft 1.16.5: the context a loot table is rolled with (its parameters are checked, not used).
package net.minecraft.loot;

import net.minecraft.world.server.ServerWorld;

import java.util.HashSet;
import java.util.Set;

public class LootContext {
    private LootContext() {
    }

    public static class Builder {
        private final Set<LootParameter<?>> given = new HashSet<>();

        public Builder(ServerWorld world) {
        }

        /** withParameter. */
        public <T> Builder func_216015_a(LootParameter<T> parameter, T value) {
            given.add(parameter);
            return this;
        }

        /** withLuck. */
        public Builder func_186469_a(float luck) {
            return this;
        }

        /** build: throws when a parameter the set requires is missing, as the game does. */
        public LootContext func_216022_a(LootParameterSet set) {
            for (LootParameter<?> p : set.getRequired()) {
                if (!given.contains(p)) throw new IllegalArgumentException("Missing required parameters: " + p);
            }
            return new LootContext();
        }
    }
}
