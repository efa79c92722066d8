// Stand-in for Minecraft 1.16.5: a text component whose style can be changed.
package net.minecraft.util.text;

import java.util.function.UnaryOperator;

public interface IFormattableTextComponent extends ITextComponent {
    /** mergeStyle: applies a colour. */
    IFormattableTextComponent func_240699_a_(TextFormatting formatting);

    /** modifyStyle: replaces the style with the operator's result. */
    IFormattableTextComponent func_240700_a_(UnaryOperator<Style> modifier);
}
