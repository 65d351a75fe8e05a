// Stand-in for Fabric API's Event: the registered listeners, which the host fires.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fabric's Event also has invoker(); here callers loop over listeners themselves.
 */
public class Event<T> {
    public final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) { listeners.add(listener); }
}
