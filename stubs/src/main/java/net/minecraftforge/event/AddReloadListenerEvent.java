// Stand-in for Forge 36: collects data reload listeners; the host runs them on the resource manager.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.IResourceManagerReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final List<IResourceManagerReloadListener> listeners = new ArrayList<>();

    public void addListener(IResourceManagerReloadListener listener) {
        listeners.add(listener);
    }

    /** The listeners added, in order, for the host to run. */
    public List<IResourceManagerReloadListener> getListeners() {
        return Collections.unmodifiableList(listeners);
    }
}
