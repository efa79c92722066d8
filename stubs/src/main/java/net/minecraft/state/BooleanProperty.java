// Stand-in for Minecraft 1.16.5: a true/false block-state property.
package net.minecraft.state;

import java.util.Arrays;
import java.util.Collection;

public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) {
        super(name, Boolean.class);
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }

    /**
     * False first here; the game lists true first.
     */
    @Override
    public Collection<Boolean> getAllowedValues() {
        return Arrays.asList(Boolean.FALSE, Boolean.TRUE);
    }
}
