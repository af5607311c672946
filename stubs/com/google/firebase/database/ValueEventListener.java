// Stand-in for the Firebase Realtime Database library (not available here): replaces
// com.google.firebase.database.ValueEventListener, the callback for the data at a location.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
