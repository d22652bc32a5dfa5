/*
 * Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database is
 * not served on Maven Central). Written from this app's callers: one in-memory database per process,
 * a tree of values that references read and write by path. Nothing is synced to a server.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The root node: child name to value (String, Boolean, Long, Double or a nested Map). */
    final Map<String, Object> root = new LinkedHashMap<>();

    /**
     * Unlike the library, works without an initialized FirebaseApp.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
