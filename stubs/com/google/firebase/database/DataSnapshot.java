// Stand-in for the Firebase Realtime Database library (not available here): replaces
// com.google.firebase.database.DataSnapshot, an unchangeable copy of the data at one location,
// with Firebase-like conversion of the stored values to the types the callers ask for.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    /** null, a leaf (String, Long, Double, Boolean) or an ordered Map of such values. */
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** The snapshot at {@code path} (which may contain '/') under this one; empty if missing. */
    public DataSnapshot child(String path) {
        Object v = value;
        for (String part : FirebaseDatabase.parsePath(path)) {
            v = v instanceof Map ? ((Map<?, ?>) v).get(part) : null;
        }
        return new DataSnapshot(v);
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** The child snapshots, ordered by key (or by the query's ordering). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                out.add(new DataSnapshot(child));
            }
        }
        return out;
    }

    /** A leaf's value (String, Long, Double or Boolean), a Map for a node, or null if missing. */
    public Object getValue() {
        return copy(value);
    }

    /** The value converted to {@code type}; null if missing. Beans are filled through setters. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    // ---- helpers shared with the other stand-in classes ----

    /** A deep copy keeping the map order. */
    static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
        return out;
    }

    /** The text of a leaf: "20" for Long 20, "20.5" for Double 20.5, "true" for true. */
    static String leafText(Object leaf) {
        return String.valueOf(leaf);
    }

    private static RuntimeException cannot(Object v, Class<?> type) {
        return new IllegalStateException("Failed to convert a value of type "
                + (v instanceof Map ? "java.util.Map" : v.getClass().getName()) + " to " + type.getName());
    }

    private static Class<?> boxed(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == double.class) return Double.class;
        if (t == long.class) return Long.class;
        if (t == int.class) return Integer.class;
        if (t == boolean.class) return Boolean.class;
        return Void.class;
    }

    static Object convert(Object v, Class<?> type) {
        if (v == null) return null;
        Class<?> t = boxed(type);
        if (t == String.class) {
            if (v instanceof Map) throw cannot(v, type);
            return leafText(v);
        }
        if (Number.class.isAssignableFrom(t)) {
            Number n;
            if (v instanceof Number) {
                n = (Number) v;
            } else if (v instanceof String) {
                String s = ((String) v).trim();
                try {
                    n = Long.parseLong(s);
                } catch (NumberFormatException e) {
                    try {
                        n = Double.parseDouble(s);
                    } catch (NumberFormatException e2) {
                        throw cannot(v, type);
                    }
                }
            } else {
                throw cannot(v, type);
            }
            if (t == Double.class || t == Number.class) return n.doubleValue();
            if (t == Long.class) return n.longValue();
            if (t == Integer.class) return n.intValue();
            throw cannot(v, type);
        }
        if (t == Boolean.class) {
            if (v instanceof Boolean) return v;
            if (v instanceof String && ("true".equalsIgnoreCase((String) v) || "false".equalsIgnoreCase((String) v))) {
                return Boolean.parseBoolean((String) v);
            }
            throw cannot(v, type);
        }
        Object copied = copy(v);
        if (t.isInstance(copied)) return copied; // Object, Map
        if (!(v instanceof Map) || t.isPrimitive() || t.isInterface() || t.isArray()
                || Modifier.isAbstract(t.getModifiers()) || t.getName().startsWith("java.")) {
            throw cannot(v, type);
        }
        return toBean((Map<?, ?>) v, t);
    }

    /** Makes a bean with its no-argument constructor, then sets each key through setKey(...). */
    private static Object toBean(Map<?, ?> node, Class<?> t) {
        Object bean;
        try {
            Constructor<?> c = t.getDeclaredConstructor();
            c.setAccessible(true);
            bean = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Class " + t.getName() + " needs a no-argument constructor", e);
        }
        for (Map.Entry<?, ?> e : node.entrySet()) {
            String name = (String) e.getKey();
            if (name.isEmpty()) continue;
            String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            try {
                Method m = findSetter(t, setter);
                if (m != null) { // no property of that name: ignored, as Firebase only warns
                    m.invoke(bean, convert(e.getValue(), m.getParameterTypes()[0]));
                }
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Could not set " + name + " on " + t.getName(), ex);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> t, String name) {
        for (Method m : t.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) {
                return m;
            }
        }
        return null;
    }
}
