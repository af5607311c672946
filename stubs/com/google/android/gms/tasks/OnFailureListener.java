// Stand-in for the Google Play services Tasks library (not available here): replaces
// com.google.android.gms.tasks.OnFailureListener, the callback for a task that failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
