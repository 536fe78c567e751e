/*
 * Lets the user pick images for a video from an album list, a three-column image grid and a
 * sliding panel holding a four-column grid of the images already picked. onCreate reads two intent
 * flags, then calls bindViews, initViews and bindListeners in that order, because initViews needs
 * the views bindViews finds and bindListeners needs the adapters initViews creates. The selection
 * itself lives in the shared MyApplication instance, so after each change the count text and
 * adapters are refreshed from it. Done either returns RESULT_OK to a preview caller or starts
 * ImageEditActivity, finishing this screen in both cases.
 */
package com.melvozo.slideshow.photoslideshowsmusic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.AlbumAdapter;
import com.AlbumSelectListener;
import com.AppPaths;
import com.BaseActivity;
import com.ClearClickListener;
import com.ImageAdapter;
import com.ImageItem;
import com.ImageSelectListener;
import com.PositionRunnable;
import com.SelectedImageAdapter;
import com.SelectedImageListener;
import com.melvozo.slideshow.photoslideshowsmusic.R;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;
import com.melvozo.slideshow.photoslideshowsmusic.view.EmptyRecyclerView;
import com.melvozo.slideshow.photoslideshowsmusic.view.ExpandIconView;
import com.melvozo.slideshow.photoslideshowsmusic.view.VerticalSlidingPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectionActivity extends BaseActivity implements VerticalSlidingPanel.PanelSlideListener {

    public static boolean isActive = false;

    public RecyclerView albumRecyclerView;
    public RecyclerView imageRecyclerView;

    public Toolbar toolbar;

    public Button clearButton;

    public EmptyRecyclerView selectedImagesList;
    public ExpandIconView expandIcon;
    public VerticalSlidingPanel slidingPanel;

    public static ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
    /**
     * flag for indicate called from notification
     */
    public boolean fromCameraNotification = false;

    public TextView imageCountText;

    public View defaultHomeScreenPanel;

    // variables
    public AlbumAdapter albumAdapter;
    public ImageAdapter imageAdapter;
    public SelectedImageAdapter selectedAdapter;

    public MyApplication app;
    /**
     * where the activity is called from preview
     */
    public boolean fromPreview = false;

    /**
     * Static accessors that take the activity as an argument, so classes outside it, such as the
     * listeners and runnable built with this activity, can reach its views, adapters and app
     * instance.
     */
    public static RecyclerView getAlbumRecyclerView(ImageSelectionActivity activity) {
        return activity.albumRecyclerView;
    }

    public static TextView getImageCountText(ImageSelectionActivity activity) {
        return activity.imageCountText;
    }

    public static ImageAdapter getImageAdapter(ImageSelectionActivity activity) {
        return activity.imageAdapter;
    }

    public static SelectedImageAdapter getSelectedAdapter(ImageSelectionActivity activity) {
        return activity.selectedAdapter;
    }

    public static MyApplication getApp(ImageSelectionActivity activity) {
        return activity.app;
    }

    public static void styleMenuItem(Context context, MenuItem item) {
        SpannableString spannableString = new SpannableString(item.getTitle());

        item.setTitle(spannableString);
    }

    /**
     * Static entry point to clearSelection for code that holds only a reference to the activity.
     */
    public static void clearSelectedImages(ImageSelectionActivity activity) {
        activity.clearSelection();
    }

    /**
     * Posts a PositionRunnable carrying this activity and the position to the album list's message
     * queue, so it runs on the UI thread about 300 ms later rather than at once.
     */
    public void scheduleUpdate(int position) {
        albumRecyclerView.postDelayed(new PositionRunnable(this, position), 300);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // The arrow's expand progress is set straight from the slide offset on every slide
        // callback.
        if (expandIcon != null)
            expandIcon.setExpandProgress(slideOffset, false);

        // An offset of 0.005 or more shows the home panel and anything lower hides it: 0.01 shows
        // it, 0.003 hides it. The visibility checks skip redundant setVisibility calls on each
        // slide frame.
        if (slideOffset >= .005f) {
            if (defaultHomeScreenPanel != null)
                if (defaultHomeScreenPanel.getVisibility() != View.VISIBLE)
                    defaultHomeScreenPanel.setVisibility(View.VISIBLE);
        } else {
            if (defaultHomeScreenPanel != null)
                if (defaultHomeScreenPanel.getVisibility() == View.VISIBLE)
                    defaultHomeScreenPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_selection, menu);

        // When opened from preview the clear action is removed, before the remaining items are
        // styled.
        if (fromPreview) {
            menu.removeItem(R.id.menu_clear);
        }

        // Each top-level item and every item of its submenu is passed through styleMenuItem.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    styleMenuItem(getApplicationContext(), subMenu.getItem(j));
                }
            }

            styleMenuItem(getApplicationContext(), item);
        }

        return true;
    }

    public final boolean hasCameraFile() {
        // check if camera file created
        boolean fileExists = false;
        // A null camera path means there is no camera file, so the result stays false without
        // touching the file system.
        if (AppPaths.cameraFilePath != null) {
            File cameraFile = new File(AppPaths.cameraFilePath);
            fileExists = cameraFile.exists();
        }

        return fileExists;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_clear:
                clearSelection();
                break;
            case R.id.menu_done:

                // More than 2 means at least 3 images. With exactly 2 the toast is shown and the
                // screen stays open.
                if (app.getSelectedImages().size() > 2) {
                    // Records which menu action started the finishing step.
                    pendingMenuId = R.id.menu_done;

                    finishSelection();
                } else
                    Toast.makeText(ImageSelectionActivity.this, R.string.select_more_than_2_images_for_create_video, Toast.LENGTH_SHORT).show();

                break;

        }

        // Every case falls through to the superclass, so the return value comes from it rather
        // than from the handled case.
        return super.onOptionsItemSelected(item);
    }

    /**
     * current pending menu id for further usage
     */
    public int pendingMenuId;

    /**
     * finish activity and return result, or go to ImageEditActivity
     *
     * @return finished from this activity
     */
    public final boolean finishSelection() {
        // Returns true only on the preview path. The edit path returns false even though this
        // activity also finishes there.
        boolean finished = false;
        if (fromPreview) {
            // we're looking for camera file path
            if (hasCameraFile()) {
                // copy app.selectedItems items to new ArrayList
                List<ImageItem> selectedItems = new ArrayList<ImageItem>();
                // A copy is taken first because app.selectedItems is cleared next and rebuilt from
                // this copy.
                selectedItems.addAll(app.selectedItems);

                // clear app.selectedItems and re-add back in correct order
                app.selectedItems.clear();
                ImageItem cameraItem = null;
                // Moves the image whose path equals AppPaths.cameraFilePath to the end and keeps
                // the others in their order, so [A, Cam, B] becomes [A, B, Cam].
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).path.equals(AppPaths.cameraFilePath)) {
                        cameraItem = selectedItems.get(i);
                    } else {
                        app.selectedItems.add(selectedItems.get(i));
                    }
                }

                if (cameraItem != null) {
                    app.selectedItems.add(cameraItem);
                }
            }

            // Whether or not a camera file exists, a preview caller gets RESULT_OK and this screen
            // closes.
            setResult(RESULT_OK);
            finish();

            finished = true;
        } else {
            // Outside preview the edit screen opens with KEY set to FromImageSelection and the
            // camera-notification extra set to false. This activity then finishes, so going back
            // from the edit screen does not land here.
            Intent startEdit = new Intent(this,
                    ImageEditActivity.class);

            // pass to edit screen
            startEdit.putExtra("isFromCameraNotification", false);
            startEdit.putExtra("KEY", "FromImageSelection");
            startActivity(startEdit);

            finish();
            finished = false;
        }

        return finished;
    }

    /**
     * interface listeners
     */
    public final void bindListeners() {
        // Must run after bindViews and initViews, since it uses clearButton and the three adapters
        // they set up. Each listener receives this activity.
        clearButton
                .setOnClickListener(new ClearClickListener(ImageSelectionActivity.this));

        albumAdapter
                .setOnAlbumSelectListener(new AlbumSelectListener(ImageSelectionActivity.this));

        imageAdapter
                .setOnImageSelectListener(new ImageSelectListener(ImageSelectionActivity.this));

        selectedAdapter
                .setOnSelectedImageListener(new SelectedImageListener(ImageSelectionActivity.this));
    }

    /**
     * interface widgets
     */
    public final void bindViews() {
        imageCountText = (TextView) findViewById(R.id.tvImageCount);
        expandIcon = (ExpandIconView) findViewById(R.id.settings_drag_arrow);
        albumRecyclerView = (RecyclerView) findViewById(R.id.rvAlbum);
        imageRecyclerView = (RecyclerView) findViewById(R.id.rvImageAlbum);

        // selected image List
        selectedImagesList = (EmptyRecyclerView) findViewById(R.id.rvSelectedImagesList);

        // sliding panel
        slidingPanel = (VerticalSlidingPanel) findViewById(R.id.overview_panel);
        // Only the pane header starts a drag, and this activity receives the slide, expand and
        // collapse callbacks.
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(findViewById(R.id.settings_pane_header));
        slidingPanel.setPanelSlideListener(this);

        defaultHomeScreenPanel = findViewById(R.id.default_home_screen_panel);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        clearButton = (Button) findViewById(R.id.btnClear);
    }

    /**
     * clear selected images list
     */
    public final void clearSelection() {
        // remove all images
        for (int i = app.getSelectedImages().size() - 1; i >= 0; i--) {
            // Removing from the last index down keeps the remaining indices valid, so with 4 items
            // it removes 3, 2, 1, 0. Counting upward would skip items as later ones shift left.
            app.removeSelectedImage(i);
        }

        // The count resets to 0 and both adapters redraw, since the grid and the panel both show
        // the selection.
        imageCountText.setText("0");
        selectedAdapter.notifyDataSetChanged();
        imageAdapter.notifyDataSetChanged();

    }

    /**
     * init views after binding
     */
    public final void initViews() {
        setSupportActionBar(toolbar);

        // The title goes into the toolbar's own TextView, and the action bar's default title is
        // hidden so the title does not appear twice.
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(getString(R.string.select_images));

        // When launched from the camera notification, images are loaded here before the adapters
        // are created.
        if (fromCameraNotification)
            app.loadImages();

        albumAdapter = new AlbumAdapter(ImageSelectionActivity.this);
        imageAdapter = new ImageAdapter(ImageSelectionActivity.this);
        selectedAdapter = new SelectedImageAdapter(ImageSelectionActivity.this);

        // The album list is vertical with fixed size, the image grid has 3 columns and the
        // selected panel 4, with list_empty shown while the selection is empty.
        albumRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
        albumRecyclerView.setHasFixedSize(true);
        albumRecyclerView.setItemAnimator(new DefaultItemAnimator());
        albumRecyclerView.setAdapter(albumAdapter);

        imageRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        imageRecyclerView.setAdapter(imageAdapter);

        // selected images
        selectedImagesList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        selectedImagesList.setItemAnimator(new DefaultItemAnimator());
        selectedImagesList.setAdapter(selectedAdapter);
        selectedImagesList.setEmptyView(findViewById(R.id.list_empty));

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The initial count comes from the shared selection, so images picked earlier are counted.
        imageCountText.setText(String.valueOf(app.getSelectedImages().size()));
    }


    /**
     * Replaces the selected-images adapter with a fresh one and reattaches its listener, layout
     * manager, animator and empty view, so the panel redraws from the current app.selectedItems
     * after an item has been swapped.
     */
    public final void rebuildSelectedAdapter() {
        selectedAdapter = new SelectedImageAdapter(ImageSelectionActivity.this);
        selectedAdapter.setOnSelectedImageListener(new SelectedImageListener(ImageSelectionActivity.this));
        // selected images
        selectedImagesList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        selectedImagesList.setItemAnimator(new DefaultItemAnimator());
        selectedImagesList.setAdapter(selectedAdapter);
        selectedImagesList.setEmptyView(findViewById(R.id.list_empty));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 999 is handled; anything else reaches only the
        // superclass.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            // Removing and then inserting at editPosition puts the edited image in the same slot,
            // so editPosition 1 in [A, B, C] gives [A, B', C]. The new ImageItem carries only the
            // path from the ImgPath extra.
            app.selectedItems.remove(MyApplication.editPosition);

            ImageItem image = new ImageItem();
            Bundle bundle = data.getExtras();
            String imagePath = bundle.getString("ImgPath");

            image.setPath(imagePath);
            app.selectedItems.add(MyApplication.editPosition, image);
            rebuildSelectedAdapter();

        }
    }

    @Override
    public void onBackPressed() {

        // The first back press only collapses an expanded panel and leaves the screen open.
        if (slidingPanel.isPanelExpanded()) {
            slidingPanel.collapsePanel();
        } else {// slidingPanel NOT Expanded
            // from notification, go back to home
            if (fromCameraNotification) {
                // From the camera notification the selection is saved and the activity finishes
                // with no result set.
                app.saveSelection();
            } else {
                // When opened from neither the notification nor preview, temporary images are
                // dropped and the selection saved. The method then returns early, so the finish
                // below is not reached twice.
                if (!fromPreview) {
                    // not from preview, clear selection
                    app.tempImages.clear();

                    app.saveSelection();
                    finish();

                    super.onBackPressed();

                    return;
                } else {
                    // From preview the caller receives RESULT_OK before the finish below.
                    setResult(RESULT_OK);
                }
            }

            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_select_activity);
        app = MyApplication.getInstance();

        // Both flags test only whether the extra is present, not its value, so an extra set to
        // false still sets the flag.
        fromPreview = getIntent().hasExtra("extra_from_preview");

        fromCameraNotification = (getIntent()
                .hasExtra("isFromCameraNotification"));

        bindViews();
        initViews();
        bindListeners();
    }

    @Override
    public void onPanelCollapsed(View view) {
        // On collapse the home panel is shown and the adapter's expanded flag cleared, then the
        // adapter redraws with that flag.
        if (defaultHomeScreenPanel != null) {
            defaultHomeScreenPanel.setVisibility(View.VISIBLE);
        }

        selectedAdapter.expanded = false;
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelExpanded(View view) {
        // On expand the reverse happens: the home panel is hidden and the adapter's expanded flag
        // is set before it redraws.
        if (defaultHomeScreenPanel != null) {
            defaultHomeScreenPanel.setVisibility(View.GONE);
        }
        selectedAdapter.expanded = true;
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelAnchored(View view) {

    }

    public void onPanelShown(View view) {

    }

    /**
     * flag to indicate this activity already paused
     */
    public boolean wasPaused = false;

    @Override
    public void onPause() {
        super.onPause();

        // Marks the pause so the next onResume refreshes. The first resume after onCreate skips
        // the refresh because initViews has already filled the views.
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // After a pause the shared selection may have changed on another screen, so the count and
        // both adapters are refreshed from it.
        if (wasPaused) {
            wasPaused = false;

            // refresh UI
            imageCountText.setText(String.valueOf(app.getSelectedImages().size()));
            imageAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
        }
    }
}
