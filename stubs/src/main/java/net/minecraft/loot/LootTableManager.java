// Stand-in for Minecraft 1.16.5: loot tables read from data/<ns>/loot_tables/<path>.json.
package net.minecraft.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.item.Item;
import net.minecraft.resources.IResource;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LootTableManager {
    private static final String ROOT = "loot_tables/";

    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    /** getLootTableFromLocation: {@link LootTable#EMPTY} when unknown. */
    public LootTable func_186521_a(ResourceLocation id) {
        return tables.getOrDefault(id, LootTable.EMPTY);
    }

    /** Reads every table; each {@code minecraft:item} entry of each pool gives its {@code name}. A bad file is skipped. */
    public void load(IResourceManager manager) {
        tables.clear();
        for (ResourceLocation file : manager.func_199003_a(ROOT.substring(0, ROOT.length() - 1), n -> n.endsWith(".json"))) {
            String path = file.func_110623_a();
            ResourceLocation id = new ResourceLocation(file.func_110624_b(),
                    path.substring(ROOT.length(), path.length() - ".json".length()));
            try (IResource res = manager.func_199002_a(file);
                 Reader reader = new InputStreamReader(res.func_199027_b(), StandardCharsets.UTF_8)) {
                JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                List<Item> items = new ArrayList<>();
                if (json.has("pools")) {
                    for (JsonElement pool : json.getAsJsonArray("pools")) {
                        JsonObject p = pool.getAsJsonObject();
                        if (!p.has("entries")) continue;
                        for (JsonElement entry : p.getAsJsonArray("entries")) {
                            JsonObject e = entry.getAsJsonObject();
                            String type = e.has("type") ? e.get("type").getAsString() : "";
                            // Only item entries count here, one stack each, and pool rolls,
                            // weights, conditions, functions and other entry types such as tags or
                            // nested tables are ignored, whereas the game rolls them all.
                            if ((type.equals("minecraft:item") || type.equals("item")) && e.has("name")) {
                                items.add(ForgeRegistries.ITEMS.getValue(new ResourceLocation(e.get("name").getAsString())));
                            }
                        }
                    }
                }
                tables.put(id, new LootTable(items));
            } catch (Exception ex) {
                System.err.println("Couldn't parse loot table " + id + ": " + ex);
            }
        }
    }
}
