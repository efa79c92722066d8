/*
 * Each non-blank line from standard input is echoed and handed to run; a failure is printed
 * instead of ending the session. After every pass, main prints only the player's newly received
 * lines, and prints the position line only when it differs from the last one shown. main keeps
 * both of these between passes, while run acts only on the server and the player.
 */
package example;

import fr.renvano.customdungeon.CustomDungeon;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.registries.ForgeRegistries;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the stand-in server on a folder (default {@code example}) with Custom Dungeon, joins one operator,
 * and plays the lines read from standard input:
 * {@code /command}, {@code hold <item id> [count] [snbt]}, {@code use}, {@code click <x> <y> <z>}, {@code tick [n]}.
 * After each line it prints what the player received, and where the player is when that changed.
 */
public final class DungeonServer {
    private DungeonServer() {
    }

    public static void main(String[] args) throws Exception {
        DedicatedServer server = DedicatedServer.start(Paths.get(args.length > 0 ? args[0] : "example"), false,
                CustomDungeon.class);
        ServerPlayerEntity player = server.joinPlayer("Player", 4);
        // Index of the first received line not yet printed; this assumes receivedLines only grows.
        int shown = 0;
        // Starts empty, so the first pass always prints the starting position.
        String where = "";
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Starting from "" gives one pass before any input is read, which shows what arrived on
        // joining. readLine returns null at end of input, and that ends the loop.
        for (String line = ""; line != null; line = in.readLine()) {
            line = line.trim();
            if (!line.isEmpty()) {
                System.out.println("> " + line);
                // Catching every Exception keeps the session going after a bad number or malformed
                // SNBT.
                try {
                    run(server, player, line);
                } catch (Exception e) {
                    System.out.println("  error: " + e);
                }
            }
            List<String> received = player.receivedLines();
            for (; shown < received.size(); shown++) System.out.println("  " + received.get(shown));
            BlockPos pos = player.func_233580_cy_();
            String now = player.field_70170_p.func_234923_W_().func_240901_a_() + " " + pos.func_177958_n() + " "
                    + pos.func_177956_o() + " " + pos.func_177952_p();
            if (!now.equals(where)) System.out.println("  at " + now);
            where = now;
        }
        // Reached only after standard input is exhausted.
        server.stop();
    }

    private static void run(DedicatedServer server, ServerPlayerEntity player, String line) throws Exception {
        // The line is split on single spaces, so doubled inner spaces give empty words.
        String[] w = line.split(" ");
        if (line.startsWith("/")) {
            server.runCommand(player, line.substring(1));
        } else if (w[0].equals("hold") && w.length > 1) {
            // A split limit keeps the tail intact, so SNBT may contain spaces. For example, "hold
            // minecraft:stick 5 {a:1}" gives count 5 and tag {a:1}.
            String rest = w.length > 2 ? line.split(" ", 3)[2] : "";
            int count = 1;
            // Only an all-digit third word is a count. A value too large for int makes parseInt
            // throw, and main reports it.
            if (w.length > 2 && w[2].matches("\\d+")) {
                count = Integer.parseInt(w[2]);
                rest = w.length > 3 ? line.split(" ", 4)[3] : "";
            }
            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(w[1])), count);
            if (!rest.isEmpty()) stack.setTag(JsonToNBT.func_180713_a(rest));
            // Overwrites whatever the main hand held.
            player.func_184201_a(EquipmentSlotType.MAINHAND, stack);
        } else if (w[0].equals("use")) {
            server.useItem(player);
        } else if (w[0].equals("click") && w.length == 4) {
            // Needs exactly three coordinates; any other word count falls through to the
            // unknown-line message.
            server.clickBlock(player, new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
        } else if (w[0].equals("tick")) {
            // Without a count this runs 20 ticks; 0 runs none.
            for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 20; i > 0; i--) server.tick();
        } else {
            System.out.println("  unknown line (use /command, hold, use, click, tick)");
        }
    }
}
