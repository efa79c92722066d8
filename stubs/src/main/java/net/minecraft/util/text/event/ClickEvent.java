// Stand-in for Minecraft 1.16.5: what clicking a text does.
package net.minecraft.util.text.event;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action getAction() { return action; }

    public String getValue() { return value; }

    /**
     * Minecraft's other actions, such as RUN_COMMAND, are absent here.
     */
    public enum Action { SUGGEST_COMMAND }
}
