// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;
    public Event(Function<List<T>, T> invokerFactory) { this.invoker = invokerFactory.apply(listeners); }
    /**
     * No phase overload here, unlike Fabric's Event.register(phase, listener).
     */
    public void register(T listener) { listeners.add(listener); }
    public T invoker() { return invoker; }
}
