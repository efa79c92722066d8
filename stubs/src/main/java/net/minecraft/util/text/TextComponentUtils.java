// Stand-in for Minecraft 1.16.5: text component helpers.
package net.minecraft.util.text;

public final class TextComponentUtils {
    /** wrapWithSquareBrackets: "[" + the component + "]", the component kept as a sibling. */
    public static IFormattableTextComponent func_240647_a_(ITextComponent component) {
        // The game builds this from the chat.square_brackets translation; here the brackets are
        // fixed text.
        return new StringTextComponent("[").append(component).append(new StringTextComponent("]"));
    }
}
