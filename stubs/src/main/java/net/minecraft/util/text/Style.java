// Stand-in for Minecraft 1.16.5: an immutable text style (colour, click event, hover event).
package net.minecraft.util.text;

import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null);

    private final TextFormatting color;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(TextFormatting color, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public TextFormatting getColor() { return color; }

    /** setFormatting: the same style with that colour. */
    public Style func_240712_a_(TextFormatting formatting) { return new Style(formatting, clickEvent, hoverEvent); }

    /** setClickEvent */
    public Style func_240715_a_(ClickEvent event) { return new Style(color, event, hoverEvent); }

    /** setHoverEvent */
    public Style func_240716_a_(HoverEvent event) { return new Style(color, clickEvent, event); }
}
