/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served).
 * Written from this app's callers: a path into the in-memory FirebaseDatabase; get() answers the
 * value stored there now, setValue() stores one (null removes it). Both tasks are already complete.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path.addAll(DataSnapshot.segments(path));
    }

    public DatabaseReference child(String pathString) {
        // Path characters go unchecked here, whereas the library throws on '.', '#', '$', '[' or
        // ']'.
        return new DatabaseReference(database, String.join("/", path) + "/" + pathString);
    }

    public Task<DataSnapshot> get() {
        synchronized (database) {
            Object value = database.root;
            for (String name : path) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(name) : null;
            }
            return Tasks.forResult(new DataSnapshot(DataSnapshot.copy(value)));
        }
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            Object stored = DataSnapshot.copy(value);
            if (path.isEmpty()) {
                database.root.clear();
                if (stored instanceof Map) {
                    database.root.putAll((Map<String, Object>) stored);
                }
                return Tasks.forResult(null);
            }
            Map<String, Object> node = database.root;
            for (String name : path.subList(0, path.size() - 1)) {
                Object next = node.get(name);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(name, next);
                }
                node = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            if (stored == null) {
                node.remove(last);
            } else {
                node.put(last, stored);
            }
            return Tasks.forResult(null);
        }
    }
}
