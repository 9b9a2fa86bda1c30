/*
 * Gathers the main layout's LinearLayout root and seven child views (the title, four buttons and
 * two mini terminal text views) into one object with typed fields, so callers avoid lookups by id.
 * inflate builds the layout and hands it to bind; bind finds each view by id and returns the
 * binding or throws naming the first id not found. Field names use camel case while some ids use
 * underscores, so btnOpenOla is found under btn_open_ola.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myapplication.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView appTitle;

    @NonNull
    public final Button btnOpenOla;

    @NonNull
    public final Button btnOpenRapido;

    @NonNull
    public final Button btnOpenSettings;

    @NonNull
    public final Button btnOpenUber;

    @NonNull
    public final TextView miniTerminal;

    @NonNull
    public final TextView miniTerminal2;

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull TextView appTitle,
            @NonNull Button btnOpenOla, @NonNull Button btnOpenRapido,
            @NonNull Button btnOpenSettings, @NonNull Button btnOpenUber,
            @NonNull TextView miniTerminal, @NonNull TextView miniTerminal2) {
        this.rootView = rootView;
        this.appTitle = appTitle;
        this.btnOpenOla = btnOpenOla;
        this.btnOpenRapido = btnOpenRapido;
        this.btnOpenSettings = btnOpenSettings;
        this.btnOpenUber = btnOpenUber;
        this.miniTerminal = miniTerminal;
        this.miniTerminal2 = miniTerminal2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand, so the root still gets layout params from parent
        // while bind receives the layout's own root rather than parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // parent is marked nullable, but passing true for attachToParent requires a non-null
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // Ids are checked in a fixed order from appTitle to mini_terminal2, so when several views
        // are missing only the earliest in that order is reported.
        missingId: {
            id = R.id.appTitle;
            TextView appTitle = ViewBindings.findChildViewById(rootView, id);
            if (appTitle == null) {
                break missingId;
            }

            id = R.id.btn_open_ola;
            Button btnOpenOla = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenOla == null) {
                break missingId;
            }

            id = R.id.btn_open_rapido;
            Button btnOpenRapido = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenRapido == null) {
                break missingId;
            }

            id = R.id.btn_open_settings;
            Button btnOpenSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenSettings == null) {
                break missingId;
            }

            id = R.id.btn_open_uber;
            Button btnOpenUber = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenUber == null) {
                break missingId;
            }

            id = R.id.mini_terminal;
            TextView miniTerminal = ViewBindings.findChildViewById(rootView, id);
            if (miniTerminal == null) {
                break missingId;
            }

            id = R.id.mini_terminal2;
            TextView miniTerminal2 = ViewBindings.findChildViewById(rootView, id);
            if (miniTerminal2 == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new ActivityMainBinding((LinearLayout) rootView, appTitle, btnOpenOla,
                    btnOpenRapido, btnOpenSettings, btnOpenUber, miniTerminal, miniTerminal2);
        }
        // getResourceName returns the full "package:type/entry" form of the id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here rather than returning null means any binding that is returned has every
        // field set.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
