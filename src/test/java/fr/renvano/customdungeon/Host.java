package fr.renvano.customdungeon;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.dedicated.DedicatedServer;

/**
 * Starts the stand-in host on a server folder the test writes, as the example does.
 * Each test class runs in its own JVM (surefire reuseForks=false): the host and the mod keep static state.
 */
public final class Host {
    /** Where a test datapack's dungeon files go: {@code DUNGEONS + "<folder>/dungeon.json"}. */
    public static final String DUNGEONS = "world/datapacks/test/data/customdungeon/dungeons/";
    /** Where a test datapack's other data goes: {@code DATA + "loot_tables/x.json"}. */
    public static final String DATA = "world/datapacks/test/data/customdungeon/";

    private Host() {}

    /** Writes the files (pairs of relative path and content) under {@code dir}, plus the test pack's pack.mcmeta. */
    public static void write(Path dir, String... pathsAndContents) {
        try {
            Path mcmeta = dir.resolve("world/datapacks/test/pack.mcmeta");
            Files.createDirectories(mcmeta.getParent());
            // Rewritten on every call, even with no pairs, so a start with no files still has the
            // test pack.
            Files.write(mcmeta, "{\"pack\":{\"pack_format\":6,\"description\":\"test\"}}".getBytes(StandardCharsets.UTF_8));
            // Expects an even count; a trailing path with no content throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < pathsAndContents.length; i += 2) {
                Path file = dir.resolve(pathsAndContents[i]);
                Files.createDirectories(file.getParent());
                // Every single quote becomes a double quote, so content cannot hold a literal
                // apostrophe: "it's" is written as it"s.
                Files.write(file, pathsAndContents[i + 1].replace('\'', '"').getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // Rethrown unchecked so static setup methods need not declare IOException.
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the files (single quotes stand for double quotes) and starts the server on {@code dir}. */
    public static DedicatedServer start(Path dir, String... pathsAndContents) {
        write(dir, pathsAndContents);
        return DedicatedServer.start(dir, false, CustomDungeon.class);
    }

    /** Everything the player received so far, one line each. */
    public static String received(ServerPlayerEntity player) {
        return String.join("\n", player.receivedLines());
    }

    /** The last line the player received. */
    public static String last(ServerPlayerEntity player) {
        List<String> lines = player.receivedLines();
        // Empty gives "" so a comparison fails on the text rather than with an index error.
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }

    /** Runs n server ticks. */
    public static void tick(DedicatedServer server, int n) {
        // n of zero or less runs no tick.
        for (int i = 0; i < n; i++) server.tick();
    }
}
