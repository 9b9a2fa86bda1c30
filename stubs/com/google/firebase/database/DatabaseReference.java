// Stand-in for the Firebase Realtime Database client (not served by any registry): a path in a
// database of FirebaseDatabase's stand-in.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String[] more = pathString.split("/");
        String[] childPath = Arrays.copyOf(path, path.length + more.length);
        System.arraycopy(more, 0, childPath, path.length, more.length);
        return new DatabaseReference(database, childPath);
    }

    /** Reads the node once and hands it to the listener on the main thread, after this returns. */
    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            DataSnapshot snapshot;
            try {
                snapshot = new DataSnapshot(database.read()).child(path);
            } catch (IOException | JSONException e) {
                listener.onCancelled(new DatabaseError("Cannot read the database: " + e.getMessage()));
                return;
            }
            listener.onDataChange(snapshot);
        });
    }

    /**
     * Returns nothing and only logs a failure, whereas the real client returns a Task that reports
     * completion or failure. It also writes at once rather than asynchronously.
     */
    public void removeValue() {
        try {
            JSONObject root = database.read();
            Object parent = new DataSnapshot(root).child(Arrays.copyOf(path, path.length - 1)).node;
            if (parent instanceof JSONObject) {
                ((JSONObject) parent).remove(path[path.length - 1]);
                database.write(root);
            }
        } catch (IOException | JSONException e) {
            Log.e("FirebaseDatabase", "Cannot remove " + String.join("/", path), e);
        }
    }
}
