// Stand-in for the Google Play services Tasks library (not available here): replaces
// com.google.android.gms.tasks.Task. Only already-finished, successful tasks exist here (the
// in-memory database stand-in writes at once and cannot fail), so success listeners are always
// called, posted to the main looper, and failure listeners never are.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    private Task(TResult result) {
        this.result = result;
    }

    /** Stand-in helper: a task that has already succeeded with the given result. */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    /** Calls the listener with the result, posted to the main looper. Returns this task. */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }

    /** These tasks do not fail, so the listener is never called. Returns this task. */
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
