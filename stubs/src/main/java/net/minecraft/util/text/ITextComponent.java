// Stand-in for Minecraft 1.16.5: a chat text component (text, style, appended siblings).
package net.minecraft.util.text;

import java.util.List;

public interface ITextComponent {
    /** The plain text of this component and its siblings, translated. */
    String getString();

    Style getStyle();

    List<ITextComponent> getSiblings();
}
