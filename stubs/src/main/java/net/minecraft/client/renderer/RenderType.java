// Stand-in for Minecraft 1.16.5: a render type, known by its name and texture (equal when both are).
package net.minecraft.client.renderer;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/**
 * Unlike Minecraft, no render state is set up or drawn; a type here is only a name plus an
 * optional texture.
 */
public class RenderType {
    private static final RenderType TRANSLUCENT = new RenderType("translucent", null);

    private final String name;
    @Nullable
    private final ResourceLocation texture;

    public RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** getEntityTranslucent: "entity_translucent" over the given texture. */
    public static RenderType func_228644_e_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    /** getTranslucent: the translucent block layer. */
    public static RenderType func_228645_f_() {
        return TRANSLUCENT;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public ResourceLocation getTexture() {
        return texture;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RenderType)) {
            return false;
        }
        RenderType other = (RenderType) o;
        return name.equals(other.name) && Objects.equals(texture, other.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
