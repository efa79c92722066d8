/*
 * Registers the /customdungeon command tree and its /cd alias with Brigadier, and routes each
 * subcommand to a private handler that reads the dungeon registry or calls into the runtime
 * manager, world generation or reload listener. Handlers that take a dungeon argument share
 * resolve, which turns user text into a definition or null. Each handler answers through the
 * command source's feedback or error messages and returns 1 on success and 0 on refusal, which
 * Brigadier reports as the command result.
 */
package fr.renvano.customdungeon.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import fr.renvano.customdungeon.data.DungeonRegistry;
import fr.renvano.customdungeon.data.DungeonReloadListener;
import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.gen.DungeonWorldGen;
import fr.renvano.customdungeon.runtime.DungeonInstance;
import fr.renvano.customdungeon.runtime.DungeonManager;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ISuggestionProvider;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextComponentUtils;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;
import net.minecraft.world.server.ServerWorld;

/**
 * Commandes : {@code /customdungeon} et alias {@code /cd}.
 *
 * <pre>
 * /customdungeon list
 * /customdungeon info &lt;id&gt;
 * /customdungeon start &lt;id&gt;
 * /customdungeon leave
 * /customdungeon reload
 * /customdungeon place &lt;id&gt;        (debug — pose un shrine à la position du joueur)
 * /customdungeon locate [id]          (debug — shrine le plus proche)
 * /customdungeon complete             (debug — fin d'instance)
 * </pre>
 */
public final class DungeonCommands {
    /**
     * Asks the registry for ids on each suggestion request, so ids added or removed by a reload
     * show up in tab completion without registering the command again.
     */
    private static final SuggestionProvider<CommandSource> DUNGEON_IDS = (ctx, builder) ->
            ISuggestionProvider.func_197014_a(DungeonRegistry.dungeonIds(), builder);

    /**
     * Holds only static members and is never instantiated.
     */
    private DungeonCommands() {}

    /**
     * Must run before alias registration inside this method, since the redirect below looks up the
     * child node named "customdungeon" on the dispatcher root.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // Every id argument is a greedy string, so it takes the rest of the input, spaces
        // included. The reload, place, locate and complete branches carry a requires check with
        // the value 2, and sources that fail it do not get those subcommands. Locate has two
        // executes: one without an id passes null, and one with an id passes the text.
        dispatcher.register(Commands.func_197057_a("customdungeon")
                .then(Commands.func_197057_a("list")
                        .executes(ctx -> list(ctx.getSource())))
                .then(Commands.func_197057_a("info")
                        .then(Commands.func_197056_a("id", StringArgumentType.greedyString())
                                .suggests(DUNGEON_IDS)
                                .executes(ctx -> info(ctx.getSource(), StringArgumentType.getString(ctx, "id")))))
                .then(Commands.func_197057_a("start")
                        .then(Commands.func_197056_a("id", StringArgumentType.greedyString())
                                .suggests(DUNGEON_IDS)
                                .executes(ctx -> start(ctx.getSource(), StringArgumentType.getString(ctx, "id")))))
                .then(Commands.func_197057_a("leave")
                        .executes(ctx -> leave(ctx.getSource())))
                .then(Commands.func_197057_a("reload")
                        .requires(src -> src.func_197034_c(2))
                        .executes(ctx -> reload(ctx.getSource())))
                .then(Commands.func_197057_a("place")
                        .requires(src -> src.func_197034_c(2))
                        .then(Commands.func_197056_a("id", StringArgumentType.greedyString())
                                .suggests(DUNGEON_IDS)
                                .executes(ctx -> place(ctx.getSource(), StringArgumentType.getString(ctx, "id")))))
                .then(Commands.func_197057_a("locate")
                        .requires(src -> src.func_197034_c(2))
                        .executes(ctx -> locate(ctx.getSource(), null))
                        .then(Commands.func_197056_a("id", StringArgumentType.greedyString())
                                .suggests(DUNGEON_IDS)
                                .executes(ctx -> locate(ctx.getSource(), StringArgumentType.getString(ctx, "id")))))
                .then(Commands.func_197057_a("complete")
                        .requires(src -> src.func_197034_c(2))
                        .executes(ctx -> complete(ctx.getSource()))));

        // Redirecting to the existing root child makes /cd list, /cd start <id> and the rest parse
        // exactly like the full command.
        dispatcher.register(Commands.func_197057_a("cd")
                .redirect(dispatcher.getRoot().getChild("customdungeon")));
    }

    /**
     * Lists every registered definition, including disabled ones, which show in dark gray instead
     * of gray.
     */
    private static int list(CommandSource src) {
        src.func_197030_a(new TranslationTextComponent("command.customdungeon.list", DungeonRegistry.dungeons().size())
                .func_240699_a_(TextFormatting.GOLD), false);
        for (DungeonDefinition def : DungeonRegistry.dungeons()) {
            // Each flag ends with a space and trim removes the last one. For example, a spawnable,
            // portal-enabled, disabled dungeon shows as "[spawn portal OFF]", and one with no
            // flags shows as "[]".
            String flags = (def.placement.generatesWorldEntrance() ? "spawn " : "")
                    + (def.portal.enabled ? "portal " : "")
                    + (def.enabled ? "" : "OFF ");
            src.func_197030_a(new StringTextComponent(" - " + def.id + "  "
                    + def.display.name + "  [" + flags.trim() + "]")
                    .func_240699_a_(def.enabled ? TextFormatting.GRAY : TextFormatting.DARK_GRAY), false);
        }
        return 1;
    }

    /**
     * Prints a fixed sequence of lines about one definition, or sends an error and returns 0 when
     * resolve finds nothing.
     */
    private static int info(CommandSource src, String raw) {
        DungeonDefinition def = resolve(raw);
        if (def == null) {
            src.func_197021_a(new TranslationTextComponent("message.customdungeon.unknown", raw));
            return 0;
        }
        src.func_197030_a(new StringTextComponent(def.display.name).func_240699_a_(TextFormatting.GOLD), false);
        src.func_197030_a(new StringTextComponent(def.display.description).func_240699_a_(TextFormatting.GRAY), false);
        src.func_197030_a(new StringTextComponent("id: " + def.id), false);
        src.func_197030_a(new StringTextComponent(
                "natural: " + def.placement.generatesWorldEntrance()
                        + "  layer=" + def.placement.layer
                        + "  rarity=1/" + def.placement.rarity
                        + "  y=" + def.placement.minY + "-" + def.placement.maxY), false);
        // A missing catalyst item prints as "-" rather than "null".
        src.func_197030_a(new StringTextComponent(
                "portal: " + def.portal.enabled
                        + "  activation=" + def.portal.activation
                        + "  catalyst=" + (def.portal.catalyst.item == null ? "-" : def.portal.catalyst.item)
                        + "  dim=" + def.portal.dimension), false);
        src.func_197030_a(new StringTextComponent(
                "rooms: " + def.layout.rooms.size() + "  layout=" + def.layout.type), false);
        return 1;
    }

    /**
     * Resolving the player throws CommandSyntaxException when the source is not a player, and
     * Brigadier reports this to the sender. That check happens before the id lookup.
     */
    private static int start(CommandSource src, String raw) throws CommandSyntaxException {
        ServerPlayerEntity player = src.func_197035_h();
        DungeonDefinition def = resolve(raw);
        if (def == null) {
            src.func_197021_a(new TranslationTextComponent("message.customdungeon.unknown", raw));
            return 0;
        }
        // Passes the main-hand stack and the "command" tag to the manager, which decides whether
        // entry succeeds. The result maps directly to 1 or 0.
        ItemStack held = player.func_184586_b(Hand.MAIN_HAND);
        return DungeonManager.tryEnter(player, def, "command", held) ? 1 : 0;
    }

    /**
     * Returns 1 whatever the manager does, so the command counts as successful even when the
     * player is in no instance.
     */
    private static int leave(CommandSource src) throws CommandSyntaxException {
        ServerPlayerEntity player = src.func_197035_h();
        DungeonManager.leave(player, false);
        return 1;
    }

    /**
     * Reports the count returned by reloadConfigLayer. This feedback is sent with the true flag,
     * while the hint about /reload uses false.
     */
    private static int reload(CommandSource src) {
        int n = DungeonReloadListener.reloadConfigLayer();
        src.func_197030_a(new TranslationTextComponent("command.customdungeon.reloaded", n), true);
        src.func_197030_a(new StringTextComponent("Pour recharger les datapacks: /reload")
                .func_240699_a_(TextFormatting.DARK_GRAY), false);
        return 1;
    }

    /**
     * Both null (no argument) and an empty string mean "any shrine". Only a non-empty id that
     * fails to resolve stops the command with an error.
     */
    private static int locate(CommandSource src, String raw) {
        DungeonDefinition def = (raw == null || raw.isEmpty()) ? null : resolve(raw);
        if (raw != null && !raw.isEmpty() && def == null) {
            src.func_197021_a(new TranslationTextComponent("message.customdungeon.unknown", raw));
            return 0;
        }
        ServerWorld world = src.func_197023_e();
        BlockPos from = new BlockPos(src.func_197036_d());
        // A null def is handed to nearest as is, and 64 is passed through unchanged as its search
        // bound.
        BlockPos found = DungeonWorldGen.nearest(world, def, from, 64);
        // Without a specific dungeon, the message names the generic shrine id.
        String name = def != null ? def.id.toString() : "customdungeon:dungeon_shrine";
        if (found == null) {
            src.func_197021_a(new TranslationTextComponent("command.customdungeon.locate.none", name));
            return 0;
        }
        // The squared distance goes through a square root and is truncated toward zero. For
        // example, a squared distance of 1000 gives 31.6, which prints as 31.
        int dist = (int) Math.sqrt(from.func_177951_i(found));
        // The yaw is 0 only for a resolved dungeon whose placement embeds in the world. The
        // generic search and non-embedded dungeons get 180.
        float yaw = def != null && def.placement.embedInWorld() ? 0f : 180f;
        src.func_197030_a(new TranslationTextComponent("command.customdungeon.locate", name,
                clickableCoords(found, yaw), dist), false);
        return 1;
    }

    /**
     * Builds green coordinate text. Clicking it puts the teleport command into the chat box rather
     * than running it.
     */
    private static ITextComponent clickableCoords(BlockPos pos, float yaw) {
        // Yaw is truncated to an int and pitch is fixed at 0. For example, position (10, 64, -5)
        // with yaw 180 gives "/tp @s 10 64 -5 180 0".
        String tp = "/tp @s " + pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p()
                + " " + (int) yaw + " 0";
        return TextComponentUtils.func_240647_a_(new TranslationTextComponent("chat.coordinates",
                        pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()))
                .func_240700_a_(style -> style
                        .func_240712_a_(TextFormatting.GREEN)
                        .func_240715_a_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, tp))
                        .func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_,
                                new TranslationTextComponent("chat.coordinates.tooltip"))));
    }

    /**
     * Places the shrine at the player's own block position in the player's world. No extra checks
     * are done before the manager call.
     */
    private static int place(CommandSource src, String raw) throws CommandSyntaxException {
        ServerPlayerEntity player = src.func_197035_h();
        DungeonDefinition def = resolve(raw);
        if (def == null) {
            src.func_197021_a(new TranslationTextComponent("message.customdungeon.unknown", raw));
            return 0;
        }
        BlockPos pos = player.func_233580_cy_();
        DungeonManager.placeShrine(player.func_71121_q(), pos, def);
        src.func_197030_a(new TranslationTextComponent("command.customdungeon.placed",
                def.id.toString(), pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()), true);
        return 1;
    }

    /**
     * Only a player who is already in an instance can complete it. Otherwise the not_in error is
     * sent and 0 returned.
     */
    private static int complete(CommandSource src) throws CommandSyntaxException {
        ServerPlayerEntity player = src.func_197035_h();
        DungeonInstance inst = DungeonManager.instanceOf(player);
        if (inst == null) {
            src.func_197021_a(new TranslationTextComponent("message.customdungeon.not_in"));
            return 0;
        }
        inst.complete();
        return 1;
    }

    /** Résout soit un id complet ({@code ns:path}), soit un nom court (path seul). */
    private static DungeonDefinition resolve(String raw) {
        // Text with a colon is parsed as given, and text without one gets the "customdungeon:"
        // namespace. For example, "crypt" becomes "customdungeon:crypt".
        ResourceLocation id = ResourceLocation.func_208304_a(raw.contains(":") ? raw : "customdungeon:" + raw);
        // A null id means the text could not form a valid id, so the lookup stops there.
        if (id == null) return null;
        DungeonDefinition def = DungeonRegistry.dungeon(id);
        if (def != null) return def;
        // Runs only when the exact id is not registered. It matches the raw text against each id's
        // short name or full string and returns the first match in registry order. For example,
        // "crypt" can still find a dungeon registered under another namespace.
        for (DungeonDefinition d : DungeonRegistry.dungeons()) {
            if (d.id.func_110623_a().equals(raw) || d.id.toString().equals(raw)) {
                return d;
            }
        }
        return null;
    }
}
