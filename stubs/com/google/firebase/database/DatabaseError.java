// Stand-in for the Firebase Realtime Database library (not available here): replaces
// com.google.firebase.database.DatabaseError. The in-memory stand-in never cancels a listener,
// so no instance is ever created; the type exists for ValueEventListener.onCancelled.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
