/*
 * Base activity for settings screens that wires up a toolbar whenever content is set: each
 * setContentView overload inflates the layout first, then binds that layout's toolbar and title
 * view. The up arrow closes the screen, and other menu items go to the framework.
 */
package com.zenvivel.weather.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivel.weathergp.R;

public class SettingBaseActivity extends AppCompatActivity {

    private Toolbar toolbar;

    /**
     * Needs R.id.toolbar and R.id.title in the layout. The action bar's own title is cleared so
     * only the TextView shows getTitle(); that title is read once here, so later setTitle calls
     * don't reach the TextView.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initToolbar();
    }
}
