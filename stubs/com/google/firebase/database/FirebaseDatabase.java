// Stand-in for the Firebase Realtime Database client and its server (neither can be had here).
// Each database, known by its URL, is a JSON document in a file on this machine, named by the
// system property "firebase.database.<host of the URL>". No setting or no file is an empty
// database.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    private final String setting;

    private FirebaseDatabase(String url) {
        setting = "firebase.database." + URI.create(url).getHost();
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase database = instances.get(url);
        if (database == null) {
            database = new FirebaseDatabase(url);
            instances.put(url, database);
        }
        return database;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path.split("/"));
    }

    JSONObject read() throws IOException, JSONException {
        File file = file();
        if (file == null || !file.exists()) {
            return new JSONObject();
        }
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    void write(JSONObject root) throws IOException {
        File file = file();
        // With no setting the write is dropped and later reads give an empty object, unlike
        // Firebase, where written data can be read back.
        if (file != null) {
            Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private File file() {
        String path = System.getProperty(setting);
        return path == null ? null : new File(path);
    }
}
