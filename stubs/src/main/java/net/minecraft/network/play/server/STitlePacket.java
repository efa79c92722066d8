// Stand-in for Minecraft 1.16.5: a title, subtitle or title timing sent to a client.
package net.minecraft.network.play.server;

import net.minecraft.network.IPacket;
import net.minecraft.util.text.ITextComponent;

import javax.annotation.Nullable;

public class STitlePacket implements IPacket<Object> {
    private final Type type;
    @Nullable
    private final ITextComponent message;

    public STitlePacket(Type type, @Nullable ITextComponent message) {
        this.type = type;
        this.message = message;
    }

    /** Times (fade in, stay, fade out, in ticks); not kept. */
    public STitlePacket(int fadeIn, int stay, int fadeOut) {
        this(Type.TIMES, null);
    }

    public Type getType() {
        return type;
    }

    @Nullable
    public ITextComponent getMessage() {
        return message;
    }

    public enum Type {
        TITLE, SUBTITLE, TIMES
    }
}
