// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.eventbus.EventBus. Written from the mod's calls; no part of the mod.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** A plain in-process event bus: listeners by priority then registration order. */
public class EventBus implements IEventBus {
    /**
     * Keeps one listener list, sorted by priority and then by registration order, and posts each
     * event to a snapshot of it. Forge resolves a lambda listener's event type when it is added
     * and refuses the listener if it cannot. Here an untyped lambda gets no type at registration:
     * it is tried on each event type, and a ClassCastException at its boundary marks that type as
     * not its own. Such a lambda also skips the marker-type check.
     */
    private final Class<?> markerType;
    private final List<Listener> listeners = new ArrayList<>();
    private long sequence;

    public EventBus() {
        this(null);
    }

    /** markerType: when not null, every listener's event type must implement it (Forge's mod bus: IModBusEvent). */
    public EventBus(Class<?> markerType) {
        this.markerType = markerType;
    }

    private final class Listener {
        final Object owner;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> eventType; // null: untyped lambda, its type is found by trying
        final Consumer<Event> call;
        final long order = sequence++;
        final Set<Class<?>> accepted = new HashSet<>();
        final Set<Class<?>> rejected = new HashSet<>();

        Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> eventType,
                Consumer<Event> call) {
            this.owner = owner;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.eventType = eventType;
            this.call = call;
        }
    }

    @Override
    public void register(Object target) {
        if (target instanceof Class<?> clazz) {
            for (Method m : clazz.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.isAnnotationPresent(SubscribeEvent.class)) {
                    addMethod(clazz, null, m);
                }
            }
        } else {
            for (Method m : target.getClass().getMethods()) {
                if (!Modifier.isStatic(m.getModifiers()) && m.isAnnotationPresent(SubscribeEvent.class)) {
                    addMethod(target, target, m);
                }
            }
        }
    }

    private void addMethod(Object owner, Object instance, Method m) {
        Class<?>[] params = m.getParameterTypes();
        if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                    + params.length + " arguments. Event handler methods must require a single argument"
                    + " of a subtype of Event.");
        }
        SubscribeEvent a = m.getAnnotation(SubscribeEvent.class);
        m.setAccessible(true);
        add(new Listener(owner, a.priority(), a.receiveCanceled(), params[0], event -> {
            try {
                m.invoke(instance, event);
            } catch (InvocationTargetException e) {
                throw EventBus.<RuntimeException>sneaky(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        addConsumer(priority, receiveCancelled, declaredType(consumer), consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
            Consumer<T> consumer) {
        addConsumer(priority, receiveCancelled, eventType, consumer);
    }

    @SuppressWarnings("unchecked")
    private void addConsumer(EventPriority priority, boolean receiveCancelled, Class<?> type, Consumer<?> consumer) {
        add(new Listener(consumer, priority, receiveCancelled, type, (Consumer<Event>) consumer));
    }

    /** The event type of a Consumer class that declares accept(X); null for a lambda (its accept takes Object). */
    private static Class<?> declaredType(Consumer<?> consumer) {
        for (Class<?> c = consumer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("accept") && m.getParameterCount() == 1 && !m.isBridge()
                        && m.getParameterTypes()[0] != Object.class
                        && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    return m.getParameterTypes()[0];
                }
            }
        }
        return null;
    }

    private synchronized void add(Listener l) {
        if (markerType != null && l.eventType != null && !markerType.isAssignableFrom(l.eventType)) {
            throw new IllegalArgumentException("This bus only accepts subclasses of " + markerType
                    + ", which " + l.eventType + " is not.");
        }
        listeners.add(l);
        listeners.sort((a, b) -> a.priority != b.priority
                ? a.priority.compareTo(b.priority) : Long.compare(a.order, b.order));
    }

    @Override
    public synchronized void unregister(Object object) {
        listeners.removeIf(l -> l.owner == object);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener l : snapshot) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            Class<?> type = event.getClass();
            if (l.eventType != null) {
                if (!l.eventType.isInstance(event)) continue;
                l.call.accept(event);
            } else if (!l.rejected.contains(type)) {
                try {
                    l.call.accept(event);
                    l.accepted.add(type);
                } catch (ClassCastException e) {
                    if (l.accepted.contains(type) || !atLambdaBoundary(e, event)) throw e;
                    l.rejected.add(type);
                }
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** A cast failure in the lambda's own accept (its frame hidden): the lambda takes another event type. */
    private static boolean atLambdaBoundary(ClassCastException e, Event event) {
        StackTraceElement[] st = e.getStackTrace();
        if (st.length == 0) return true;
        String top = st[0].getClassName();
        String msg = String.valueOf(e.getMessage());
        return (top.equals(EventBus.class.getName()) || top.contains("$$Lambda"))
                && msg.contains(event.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneaky(Throwable t) throws E {
        throw (E) t;
    }
}
