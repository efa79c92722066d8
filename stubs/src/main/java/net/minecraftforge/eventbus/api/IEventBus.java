// Stand-in for Forge 36: an event bus (listeners by event type, posted by priority).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Static {@link SubscribeEvent} methods of a Class, or instance ones of an object. */
    void register(Object target);

    /** The event type is the consumer's type argument (resolved with typetools). */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** @return true when the event was canceled */
    boolean post(Event event);
}
