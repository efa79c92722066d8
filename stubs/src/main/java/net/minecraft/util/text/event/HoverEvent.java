// Stand-in for Minecraft 1.16.5: what hovering a text shows.
package net.minecraft.util.text.event;

import net.minecraft.util.text.ITextComponent;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public Action<?> getAction() { return action; }

    public Object getValue() { return value; }

    /**
     * This stub defines only SHOW_TEXT; Minecraft also has item and entity actions.
     */
    public static final class Action<T> {
        /** SHOW_TEXT */
        public static final Action<ITextComponent> field_230550_a_ = new Action<>("show_text");

        private final String name;

        private Action(String name) { this.name = name; }

        @Override
        public String toString() { return name; }
    }
}
