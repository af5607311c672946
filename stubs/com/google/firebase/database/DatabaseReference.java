// Stand-in for the Firebase Realtime Database library (not available here): replaces
// com.google.firebase.database.DatabaseReference, a location in the in-memory tree of
// FirebaseDatabase. Writes happen at once in memory and return an already-successful Task.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, null, null);
    }

    /** The location at {@code path} (which may contain '/') under this one. */
    public DatabaseReference child(String path) {
        return new DatabaseReference(db, FirebaseDatabase.concat(this.path, FirebaseDatabase.parsePath(path)));
    }

    /** Replaces the data here with {@code value}; null deletes it. */
    public Task<Void> setValue(Object value) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        writes.put(path, value);
        db.write(writes);
        return Task.forResult(null);
    }

    /** For each entry, replaces the data at this location + key (a path) with the value; null deletes. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(FirebaseDatabase.concat(path, FirebaseDatabase.parsePath(e.getKey())), e.getValue());
        }
        db.write(writes);
        return Task.forResult(null);
    }
}
