// Stand-in for Minecraft 1.16.5: permission check of a command source and resource-location suggestions.
package net.minecraft.command;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import net.minecraft.util.ResourceLocation;

import java.util.concurrent.CompletableFuture;

public interface ISuggestionProvider {
    boolean func_197034_c(int level);

    /** Suggests every id whose full text, or path alone, starts with what was typed. */
    static CompletableFuture<Suggestions> func_197014_a(Iterable<ResourceLocation> ids, SuggestionsBuilder builder) {
        // Not lowercased here, unlike the game.
        String typed = builder.getRemaining();
        for (ResourceLocation id : ids) {
            if (id.toString().startsWith(typed) || id.func_110623_a().startsWith(typed)) builder.suggest(id.toString());
        }
        return builder.buildFuture();
    }
}
