// Stand-in for Forge 36: the event bus; posts to matching listeners by priority, skipping canceled events.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Listeners live in one list under a lock; post copies out those whose event type matches, orders
 * them by priority and runs them after releasing the lock, so a listener added during a post
 * misses that event.
 */
public class EventBus implements IEventBus {
    private static final class Listener {
        final Class<?> type;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Consumer<Event> body;

        Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> body) {
            this.type = type;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.body = body;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Object> registered = new HashSet<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) {
            throw new IllegalStateException("Failed to resolve consumer event type: " + consumer);
        }
        add(new Listener(type, EventPriority.NORMAL, false, (Consumer<Event>) consumer));
    }

    @Override
    public void register(Object target) {
        if (!registered.add(target)) return; // Forge ignores a second registration of the same target
        boolean isClass = target instanceof Class;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        for (Method m : clazz.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            // Only an annotation on the method that getMethods returns counts here, whereas Forge
            // also finds @SubscribeEvent on the supertype method that an instance method
            // overrides.
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            }
            Object receiver = isClass ? null : target;
            add(new Listener(params[0], sub.priority(), sub.receiveCanceled(), event -> invoke(m, receiver, event)));
        }
    }

    @Override
    public boolean post(Event event) {
        List<Listener> matching = new ArrayList<>();
        synchronized (listeners) {
            for (Listener l : listeners) {
                if (l.type.isInstance(event)) matching.add(l);
            }
        }
        matching.sort((a, b) -> a.priority.compareTo(b.priority)); // stable: registration order within a priority
        for (Listener l : matching) {
            if (!event.isCanceled() || l.receiveCanceled) l.body.accept(event);
        }
        return event.isCanceled();
    }

    private void add(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
