/*
 * A static page whose toolbar title is set in code before the toolbar becomes the action bar. The
 * up arrow returns the same way the back key does.
 */
package com.fenvatec.zona.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvatec.zona.R;

/**
 * Page for copyright holders: a fixed text (pravo_text) under a toolbar.
 */
public class PravoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pravo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Правообладателям");
        setSupportActionBar(toolbar);
        // The null check skips the up arrow if no action bar is attached.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
