// Stand-in for the Firebase Realtime Database library (not available here): replaces
// com.google.firebase.database.Query, a location with optional ordering and a [start, end] range,
// read through value listeners on the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    /** Child path the children are ordered by; null means ordered by key. */
    final List<String> orderBy;
    final String start;
    final String end;

    Query(FirebaseDatabase db, List<String> path, List<String> orderBy, String start, String end) {
        this.db = db;
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public Query orderByChild(String childPath) {
        return new Query(db, path, FirebaseDatabase.parsePath(childPath), start, end);
    }

    /** Keeps children whose ordering value, as text, is at or after {@code value}. */
    public Query startAt(String value) {
        return new Query(db, path, orderBy, value, end);
    }

    /** Keeps children whose ordering value, as text, is at or before {@code value}. */
    public Query endAt(String value) {
        return new Query(db, path, orderBy, start, value);
    }

    /** Delivers the data now and after every later write touching it (on the main looper). */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addListener(this, listener, false);
        return listener;
    }

    /** Delivers the data once (on the main looper). */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.addListener(this, listener, true);
    }

    /** Stops the deliveries of a listener added at this location. */
    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(path, listener);
    }

    // ---- selection ----

    private boolean plain() {
        return orderBy == null && start == null && end == null;
    }

    /** The ordering value of one child: the value at orderBy under it, or its key. */
    private Object orderValue(String key, Object child) {
        if (orderBy == null) return key;
        Object v = child;
        for (String k : orderBy) v = v instanceof Map ? ((Map<?, ?>) v).get(k) : null;
        return v;
    }

    private static int typeRank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    /** Firebase value order: null, booleans, numbers, strings, nodes. */
    private static int compareValues(Object a, Object b) {
        int ra = typeRank(a), rb = typeRank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 1) return Boolean.compare((Boolean) a, (Boolean) b);
        if (ra == 2) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 3) return ((String) a).compareTo((String) b);
        return 0;
    }

    /** An ordered copy of the raw data at this location with this query's range applied. */
    Object select(Object raw) {
        if (plain()) return DataSnapshot.copy(raw);
        if (!(raw instanceof Map)) return null;
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) raw).entrySet()) {
            String key = (String) e.getKey();
            Object ov = orderValue(key, e.getValue());
            if (start != null || end != null) {
                if (ov == null || ov instanceof Map) continue;
                String text = DataSnapshot.leafText(ov);
                if (start != null && text.compareTo(start) < 0) continue;
                if (end != null && text.compareTo(end) > 0) continue;
            }
            kept.add(Map.entry(key, e.getValue()));
        }
        if (orderBy != null) {
            Comparator<Map.Entry<String, Object>> byValue = (x, y) ->
                    compareValues(orderValue(x.getKey(), x.getValue()), orderValue(y.getKey(), y.getValue()));
            kept.sort(byValue.thenComparing(Map.Entry::getKey, FirebaseDatabase.KEY_ORDER));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept) out.put(e.getKey(), DataSnapshot.copy(e.getValue()));
        return out.isEmpty() ? null : out;
    }
}
