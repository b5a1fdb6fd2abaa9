// Stand-in for Fabric API's Event: handlers kept in order, one invoker built from them on each register.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final Function<List<T>, T> invokerFactory;
    private List<T> handlers = List.of();
    private T invoker;

    /** invokerFactory turns a fixed list of handlers into one T that calls them with this event's rule. */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        this.invoker = invokerFactory.apply(handlers);
    }

    public synchronized void register(T handler) {
        if (handler == null) throw new NullPointerException("handler");
        List<T> next = new ArrayList<>(handlers);
        next.add(handler);
        handlers = List.copyOf(next);
        invoker = invokerFactory.apply(handlers);
    }

    public synchronized T invoker() {
        return invoker;
    }
}
