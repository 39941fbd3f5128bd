/*
 * Works as a picker: the caller starts it for a result and passes the user list. The search box
 * narrows the adapter on each change, and the tapped user ends the screen through the adapter's
 * callback. The back arrow finishes without setting a result, so the caller gets RESULT_CANCELED
 * and no extra.
 */
package com.dornenor.miriego.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import com.dornenor.miriego.R;
import com.dornenor.miriego.adapters.UsersAdapter;
import com.dornenor.miriego.model.UserData;

import java.util.ArrayList;

/**
 * Lists the users given in the extra "users", filtered by the text typed above them; the tapped
 * one goes back to the caller as the extra "user" with RESULT_OK.
 */
public class UserListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.screens_titulo_usuarios);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This is an unchecked cast, so the caller must put an ArrayList of UserData under
        // "users". Without extras, getExtras() returns null and onCreate stops with an exception.
        ArrayList<UserData> users = (ArrayList<UserData>) getIntent().getExtras().getSerializable("users");
        UsersAdapter adapter = new UsersAdapter(users, this, userData -> {
            // setResult must come before finish, so the chosen user reaches the caller's
            // onActivityResult.
            setResult(RESULT_OK, new Intent().putExtra("user", userData));
            finish();
        });
        RecyclerView lista = findViewById(R.id.usuarios_lista);
        lista.setLayoutManager(new LinearLayoutManager(this));
        lista.setAdapter(adapter);

        ((EditText) findViewById(R.id.usuarios_filtro)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change passes the whole current text, not just the typed characters.
                // Android's Filter does the filtering on a worker thread and publishes the result
                // on the main thread.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
