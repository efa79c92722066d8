// Stand-in for Minecraft 1.16.5: base of the text components, holding the style and the siblings.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public abstract class TextComponent implements IFormattableTextComponent {
    private final List<ITextComponent> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    /** This component's own text, without the siblings. */
    protected abstract String contents();

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contents());
        for (ITextComponent sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public Style getStyle() { return style; }

    @Override
    public List<ITextComponent> getSiblings() { return siblings; }

    /** Appends a sibling; gives this. */
    TextComponent append(ITextComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public IFormattableTextComponent func_240699_a_(TextFormatting formatting) {
        // Codes like BOLD become the colour here; the game sets them as flags.
        style = style.func_240712_a_(formatting);
        return this;
    }

    @Override
    public IFormattableTextComponent func_240700_a_(UnaryOperator<Style> modifier) {
        style = modifier.apply(style);
        return this;
    }

    @Override
    public String toString() { return getString(); }
}
