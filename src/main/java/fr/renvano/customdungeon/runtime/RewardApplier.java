/*
 * Rewards each listed player in turn with XP, items rolled from the reward's loot table, commands
 * run through that player's command source, and a gold chat message, then optionally sends one
 * server-wide announcement. There is no state between calls, and the stateless helper is reached
 * only through its single static entry point.
 */
package fr.renvano.customdungeon.runtime;

import fr.renvano.customdungeon.data.def.DungeonDefinition;

import java.util.List;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.loot.LootParameterSets;
import net.minecraft.loot.LootParameters;
import net.minecraft.loot.LootTable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Util;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

/**
 * Pays out a {@link DungeonDefinition.RewardSet} to a set of players: XP, item loot,
 * commands, a chat message and an optional server-wide announcement.
 *
 * <p>Loot is rolled per player from the reward's {@code lootTable}, so each player
 * gets their own copy. Items the player cannot hold are dropped at their feet.
 */
public final class RewardApplier {
    private RewardApplier() {}

    /**
     * Does nothing when the reward set is null or empty, or when there are no players. Otherwise
     * everything inside the loop is applied separately to each player, so a party of three gets
     * three XP grants and three loot rolls.
     */
    public static void apply(DungeonDefinition.RewardSet rewards, List<ServerPlayerEntity> players, ServerWorld world) {
        if (rewards == null || rewards.empty() || players == null || players.isEmpty()) return;
        MinecraftServer server = world.func_73046_m();

        for (ServerPlayerEntity p : players) {
            if (rewards.xp > 0) p.func_195068_e(rewards.xp);

            if (rewards.lootTable != null) {
                // The table is resolved and rolled once per player, so two players can receive
                // different items from the same reward.
                LootTable table = server.func_200249_aQ().func_186521_a(rewards.lootTable);
                // The context carries this player's position and entity, so loot conditions that
                // depend on the player or where they stand are judged per player.
                LootContext ctx = new LootContext.Builder(world)
                        .func_216015_a(LootParameters.field_237457_g_,
                                Vector3d.func_237489_a_(p.func_233580_cy_()))
                        .func_216015_a(LootParameters.field_216281_a, p)
                        .func_186469_a(p.func_184817_da())
                        .func_216022_a(LootParameterSets.field_216261_b);
                List<ItemStack> stacks = table.func_216113_a(ctx);
                // itemCount caps how many stacks are handed out.
                int given = 0, cap = rewards.itemCount.max;
                for (ItemStack s : stacks) {
                    if (given >= cap) break;
                    if (!p.field_71071_by.func_70441_a(s)) {
                        world.func_217376_c(new ItemEntity(world, p.func_226277_ct_(), p.func_226278_cu_(),
                                p.func_226281_cx_(), s)); // inventory full → drop at feet
                    }
                    // Counted whether the stack went into the inventory or was dropped, so dropped
                    // stacks still use up the cap.
                    given++;
                }
            }

            // Commands run once per player using that player's command source, so a command that
            // targets the executor acts on each player in turn. Null or empty entries are skipped.
            for (String cmd : rewards.commands) {
                if (cmd == null || cmd.isEmpty()) continue;
                // A single leading slash is removed, so "/give ..." and "give ..." dispatch the
                // same command.
                String line = cmd.startsWith("/") ? cmd.substring(1) : cmd;
                CommandSource src = p.func_195051_bN().func_197033_a(2).func_197031_a();
                server.func_195571_aL().func_197059_a(src, line);
            }

            if (rewards.message != null && !rewards.message.isEmpty()) {
                p.func_145747_a(new StringTextComponent(rewards.message)
                        .func_240699_a_(TextFormatting.GOLD), p.func_110124_au());
            }
        }

        // Sent once after the loop, not once per player.
        if (rewards.broadcast && !players.isEmpty()) {
            // Server-wide announcement naming the first player.
            String who = players.get(0).func_146103_bH().getName();
            server.func_184103_al().func_232641_a_(
                    new StringTextComponent("[CustomDungeon] " + who + " and their party cleared a dungeon.")
                            .func_240699_a_(TextFormatting.DARK_PURPLE),
                    ChatType.SYSTEM,
                    Util.field_240973_b_);
        }
    }
}
