// Stand-in for Minecraft 1.16.5: the client singleton; its atlases hand out one sprite per texture name, each in its own 1/16 cell.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.ResourceLocation;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final Map<ResourceLocation, Map<ResourceLocation, TextureAtlasSprite>> atlases = new HashMap<>();

    /** getInstance. */
    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    /** getAtlasSpriteGetter: texture name -> its sprite in that atlas (made on first use). */
    public Function<ResourceLocation, TextureAtlasSprite> func_228015_a_(ResourceLocation atlas) {
        Map<ResourceLocation, TextureAtlasSprite> sprites = atlases.computeIfAbsent(atlas, a -> new HashMap<>());
        return name -> sprites.computeIfAbsent(name, n -> {
            int cell = sprites.size() % 256;
            float u = (cell % 16) / 16F;
            float v = (cell / 16) / 16F;
            return new TextureAtlasSprite(n, u, u + 1 / 16F, v, v + 1 / 16F);
        });
    }
}
