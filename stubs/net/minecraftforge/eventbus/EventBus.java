// Stand-in for Forge (event bus implementation), written for this mod.
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/** A plain event bus: listeners by event type (supertypes match), priorities, cancel. */
public class EventBus implements IEventBus {
    public static final class Listener {
        public final Object owner;
        public final EventPriority priority;
        public final boolean receiveCanceled;
        /** Null while the type of a lambda listener is not yet known. */
        public Class<?> eventType;
        public final Type genericFilter;
        public final Consumer<Event> handler;
        final long order;

        Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> eventType, Type genericFilter, Consumer<Event> handler, long order) {
            this.owner = owner;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.handler = handler;
            this.order = order;
        }

        @Override
        public String toString() {
            return (eventType == null ? "?" : eventType.getName()) + " <- " + owner;
        }
    }

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();
    private long counter;

    public EventBus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Listener> getListeners() {
        return List.copyOf(listeners);
    }

    private synchronized void add(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Type filter, Consumer<Event> handler) {
        listeners.add(new Listener(owner, priority, receiveCanceled, type, filter, handler, counter++));
        listeners.sort(Comparator.<Listener>comparingInt(l -> l.priority.ordinal()).thenComparingLong(l -> l.order));
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        // Only the methods the class itself declares are scanned, of any access. Forge scans
        // public methods, inherited ones included, so a non-public handler registers here but not
        // in Forge, and an inherited one registers in Forge but not here.
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            }
            m.setAccessible(true);
            Type filter = null;
            Type p = m.getGenericParameterTypes()[0];
            if (GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0]) && p instanceof ParameterizedType pt) {
                filter = pt.getActualTypeArguments()[0];
                if (filter instanceof ParameterizedType fp) filter = fp.getRawType();
            }
            Object instance = isClass ? null : target;
            add(target, sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], filter, e -> invoke(m, instance, e));
        }
    }

    private static void invoke(Method m, Object instance, Event e) {
        try {
            m.invoke(instance, e);
        } catch (InvocationTargetException ex) {
            Throwable c = ex.getCause();
            if (c instanceof RuntimeException re) throw re;
            if (c instanceof Error er) throw er;
            throw new RuntimeException(c);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public synchronized void unregister(Object target) {
        listeners.removeIf(l -> l.owner == target);
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, null, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, null, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        // Forge resolves a lambda's event type when the listener is added and throws if it cannot.
        // Here typeOf gives null for a lambda, so post hands that listener every event until a
        // ClassCastException thrown from it names the type.
        Class<?> type = eventType != null ? eventType : typeOf(consumer);
        add(consumer, priority, receiveCancelled, type, null, (Consumer<Event>) (Consumer<?>) consumer);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, Consumer<T> consumer) {
        addGenericListener(genericClassFilter, EventPriority.NORMAL, false, null, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        Class<?> type = eventType != null ? eventType : typeOf(consumer);
        add(consumer, priority, receiveCancelled, type, genericClassFilter, (Consumer<Event>) (Consumer<?>) consumer);
    }

    /** The event type of a Consumer class that names it; null for lambdas (learnt on first post). */
    private static Class<?> typeOf(Consumer<?> consumer) {
        for (Class<?> c = consumer.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType pt && pt.getRawType() == Consumer.class) {
                    Type a = pt.getActualTypeArguments()[0];
                    if (a instanceof Class<?> ac) return ac;
                    if (a instanceof ParameterizedType ap) return (Class<?>) ap.getRawType();
                }
            }
        }
        return null;
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener l : snapshot) {
            if (l.eventType != null && !l.eventType.isInstance(event)) continue;
            if (l.genericFilter != null && (!(event instanceof GenericEvent<?> ge) || !l.genericFilter.equals(ge.getGenericType()))) continue;
            if (event.isCancelable() && event.isCanceled() && !l.receiveCanceled) continue;
            if (l.eventType != null) {
                l.handler.accept(event);
                continue;
            }
            try {
                l.handler.accept(event);
            } catch (ClassCastException ex) {
                Class<?> learnt = castTarget(ex);
                if (learnt == null) throw ex;
                l.eventType = learnt;
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** A lambda listener's own cast of the event failed: read the type it wants from the message. */
    private Class<?> castTarget(ClassCastException ex) {
        StackTraceElement[] st = ex.getStackTrace();
        if (st.length == 0) return null;
        String top = st[0].getClassName();
        if (!top.equals(EventBus.class.getName()) && !top.contains("$$Lambda")) return null;
        String msg = String.valueOf(ex.getMessage());
        int i = msg.indexOf("cannot be cast to class ");
        if (i < 0) return null;
        String rest = msg.substring(i + "cannot be cast to class ".length());
        int end = rest.indexOf(' ');
        String cn = end < 0 ? rest : rest.substring(0, end);
        try {
            return Class.forName(cn, false, EventBus.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
