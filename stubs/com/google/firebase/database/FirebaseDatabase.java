// Stand-in for the Firebase Realtime Database library (not available here): replaces
// com.google.firebase.database.FirebaseDatabase. Holds one in-memory tree per process and the
// registered value listeners; listener calls are posted to the main looper as Firebase does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Keeps the whole database as one in-memory tree inside this process, with no server, network,
 * persistence or sync as in the real Firebase library. DatabaseReference writes pass through
 * normalize and setAt under the instance lock. After each write, every repeating listener whose
 * path overlaps a written path gets a fresh snapshot posted through post.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Pattern INT_KEY = Pattern.compile("-?(0|[1-9][0-9]{0,9})");

    /** Firebase key order: 32-bit integer keys first, numerically, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a), ib = intKey(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    /** null, a leaf (String, Long, Double, Boolean) or a TreeMap node ordered by KEY_ORDER. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** Stand-in helper for tests: deletes all data and drops every listener. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.root = null;
            for (Registration r : INSTANCE.registrations) r.active = false;
            INSTANCE.registrations.clear();
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        // Paths are split on '/' with no check of the key characters, unlike Firebase, which
        // throws a DatabaseException for keys containing '.', '#', '$', '[' or ']'.
        return new DatabaseReference(this, parsePath(path));
    }

    // ---- paths and values ----

    static List<String> parsePath(String path) {
        List<String> out = new ArrayList<>();
        if (path == null) return out;
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    static List<String> concat(List<String> a, List<String> b) {
        List<String> out = new ArrayList<>(a);
        out.addAll(b);
        return Collections.unmodifiableList(out);
    }

    private static Integer intKey(String k) {
        if (!INT_KEY.matcher(k).matches() || k.equals("-0")) return null;
        long v = Long.parseLong(k);
        return v < Integer.MIN_VALUE || v > Integer.MAX_VALUE ? null : (int) v;
    }

    /** Turns a written value into the stored form; empty nodes become null (nothing). */
    @SuppressWarnings("unchecked")
    static Object normalize(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (v instanceof Double || v instanceof Float || v instanceof java.math.BigDecimal) {
                double d = n.doubleValue();
                return !Double.isInfinite(d) && d == (double) (long) d ? (Object) (long) d : (Object) d;
            }
            return n.longValue();
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object c = normalize(e.getValue());
                if (c != null) node.put(String.valueOf(e.getKey()), c);
            }
        } else if (v instanceof List || v instanceof Object[]) {
            List<?> list = v instanceof List ? (List<?>) v : Arrays.asList((Object[]) v);
            for (int i = 0; i < list.size(); i++) {
                Object c = normalize(list.get(i));
                if (c != null) node.put(String.valueOf(i), c);
            }
        } else {
            // Only maps, lists, arrays and leaves can be stored here, so a plain Java object makes
            // setValue throw, unlike Firebase, which stores such an object as a node built from
            // its public getters and fields.
            throw new IllegalArgumentException("Cannot store " + v.getClass().getName());
        }
        return node.isEmpty() ? null : node;
    }

    // ---- reading and writing (all under this object's lock) ----

    private Object rawAt(List<String> path) {
        Object node = root;
        for (String k : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(k);
        }
        return node;
    }

    synchronized DataSnapshot snapshot(Query query) {
        List<String> p = query.path;
        return new DataSnapshot(query.select(rawAt(p)));
    }

    @SuppressWarnings("unchecked")
    private void setAt(List<String> path, Object value) {
        if (path.isEmpty()) {
            root = value;
            return;
        }
        if (!(root instanceof TreeMap)) {
            if (value == null) return;
            root = new TreeMap<String, Object>(KEY_ORDER);
        }
        TreeMap<String, Object> node = (TreeMap<String, Object>) root;
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof TreeMap)) {
                if (value == null) return;
                next = new TreeMap<String, Object>(KEY_ORDER);
                node.put(path.get(i), next);
            }
            node = (TreeMap<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value != null) {
            node.put(last, value);
            return;
        }
        node.remove(last);
        for (int i = path.size() - 2; i >= 0 && node.isEmpty(); i--) {
            node = parents.get(i);
            node.remove(path.get(i));
        }
        if (((TreeMap<String, Object>) root).isEmpty()) root = null;
    }

    /** Applies each (absolute path, value) write, then notifies the listeners those paths touch. */
    void write(Map<List<String>, Object> writes) {
        List<Runnable> deliveries = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<List<String>, Object> e : writes.entrySet()) {
                setAt(e.getKey(), normalize(e.getValue()));
            }
            for (Registration r : registrations) {
                if (r.once) continue;
                for (List<String> p : writes.keySet()) {
                    if (related(p, r.query.path)) {
                        deliveries.add(delivery(r));
                        break;
                    }
                }
            }
        }
        for (Runnable d : deliveries) post(d);
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    // ---- listeners ----

    static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    /** A call of the listener with a copy of the data as it is now; skipped after a reset or removal. */
    private Runnable delivery(Registration r) {
        DataSnapshot snap = snapshot(r.query);
        return () -> {
            synchronized (this) {
                if (!r.active) return;
                if (r.once) {
                    r.active = false;
                    registrations.remove(r);
                }
            }
            r.listener.onDataChange(snap);
        };
    }

    void addListener(Query query, ValueEventListener listener, boolean once) {
        Runnable d;
        synchronized (this) {
            Registration r = new Registration(query, listener, once);
            registrations.add(r);
            d = delivery(r);
        }
        post(d);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        registrations.removeIf(r -> {
            boolean match = r.listener == listener && r.query.path.equals(path);
            if (match) r.active = false;
            return match;
        });
    }

    private static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            r.run(); // plain JVM without an Android main looper
        } else {
            new Handler(main).post(r);
        }
    }
}
