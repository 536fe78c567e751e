/*
 * Arrange screen over MyApplication's selected items, shown in a three-column grid through
 * SelectedImageAdapter. ImageMoveCallback is attached with an ItemTouchHelper and given this
 * activity; moveImage reorders the shared selection and notifies the adapter. The Done menu item
 * either opens the preview or returns RESULT_OK, depending on the intent's KEY extra.
 */
package com.melvozo.slideshow.photoslideshowsmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;

import com.BaseActivity;
import com.ImageMoveCallback;
import com.SelectedImageAdapter;
import com.melvozo.slideshow.photoslideshowsmusic.R;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;

/**
 * Arrange screen: the selection in order; dragging a photo moves it in the selection. Done opens
 * the preview when called from the picker, and returns RESULT_OK when called from the preview.
 */
public class ImageEditActivity extends BaseActivity {
    public MyApplication app;
    public RecyclerView imageList;
    public SelectedImageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        app = MyApplication.getInstance();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.picker_arrange);

        imageList = (RecyclerView) findViewById(R.id.rvEditImages);
        imageList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        adapter = new SelectedImageAdapter(this);
        imageList.setAdapter(adapter);
        // The callback gets this activity, through which moveImage can be called during a drag.
        new ItemTouchHelper(new ImageMoveCallback(this)).attachToRecyclerView(imageList);
    }

    /**
     * Moves the photo at from to to; the others keep their order.
     */
    public void moveImage(int from, int to) {
        // For example, [A, B, C, D] with from 1 and to 3: removing B leaves [A, C, D], and adding
        // at 3 gives [A, C, D, B]. Both indices must be valid for the list.
        app.selectedItems.add(to, app.selectedItems.remove(from));
        // notifyItemMoved animates the one item instead of rebinding the whole grid.
        adapter.notifyItemMoved(from, to);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        // The selection menu is reused, minus its clear item.
        menu.removeItem(R.id.menu_clear);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            // Compared with the literal first, so a missing extra simply counts as the other case.
            if ("FromImageSelection".equals(getIntent().getStringExtra("KEY"))) {
                startActivity(new Intent(this, PreviewActivity.class));
            } else {
                setResult(RESULT_OK);
            }
            // Both branches finish this screen; only the picker path also opens the preview.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
