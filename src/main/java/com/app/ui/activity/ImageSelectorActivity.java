/*
 * Loads every image path from the media store on a background thread, places a camera tile before
 * them and hands the list to the adapter on the main thread. The adapter reports the current
 * selection through a listener that refreshes the confirm label. A camera shot comes back through
 * onActivityResult with the adapter's current photo path. Each way out goes through finishWith,
 * which returns the paths and closes the screen.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.ImageSelectorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos from the device (newest first), with a camera tile first. Extra "selectMaxNum"
 * (default 1): with 1 a tap returns that photo at once, otherwise the confirm button returns the
 * chosen ones. The result holds the paths under "listImage".
 */
public class ImageSelectorActivity extends BCBaseActivity {

    /** The most photos one pick may return (read by the adapter). */
    public static int SELECTED_MAX_IMAGE_NUM = 1;
    /** The adapter's camera tile is the item with this name. */
    private static final String CAMERA_TILE = "所有图片";
    /**
     * Request code a camera result must carry to be accepted as a photo.
     */
    private static final int CAMERA_REQUEST = 0;

    private ImageSelectorAdapter adapter;
    private final List<String> selected = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applogicd_image_selector);
        // The static value is overwritten by each screen's extra, so the adapter sees the limit of
        // the most recently opened screen.
        SELECTED_MAX_IMAGE_NUM = getIntent().getIntExtra("selectMaxNum", 1);
        final TextView confirm = (TextView) findViewById(R.id.applogicd_image_selector_ok);
        adapter = new ImageSelectorAdapter(this);
        // The adapter gets type 1 when the limit is 1 and type 0 otherwise.
        adapter.setType(SELECTED_MAX_IMAGE_NUM == 1 ? 1 : 0);
        adapter.setSelectedImageListener(new ImageSelectorAdapter.ISelectedImage() {
            @Override
            public void onSelectedImages(List<String> imagePathList) {
                // The listener hands over the whole selection each time, so the list is replaced
                // rather than extended.
                selected.clear();
                selected.addAll(imagePathList);
                // Example: 2 photos chosen with a limit of 9 formats the label with 2 and 9.
                confirm.setText(getString(R.string.applogicd_image_selected, selected.size(), SELECTED_MAX_IMAGE_NUM));
            }
        });
        ((GridView) findViewById(R.id.applogicd_image_selector_grid)).setAdapter(adapter);
        // The confirm button appears only when more than one photo may be picked.
        confirm.setVisibility(SELECTED_MAX_IMAGE_NUM > 1 ? View.VISIBLE : View.GONE);
        confirm.setText(getString(R.string.applogicd_image_selected, 0, SELECTED_MAX_IMAGE_NUM));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing chosen does nothing.
                if (!selected.isEmpty()) {
                    finishWith(new ArrayList<String>(selected));
                }
            }
        });
        loadImages();
    }

    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<String>();
                paths.add(CAMERA_TILE);
                // Sorted by modification date, descending, so the newest photo comes right after
                // the camera tile.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows without a path are skipped.
                        if (path != null && path.length() > 0) {
                            paths.add(path);
                        }
                    }
                    cursor.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is dropped if the screen is already closing when the query
                        // ends.
                        if (!isFinishing()) {
                            adapter.setData(paths);
                        }
                    }
                });
            }
        }).start();
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putExtra("listImage", paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted shot with a known path is returned; a cancelled camera leaves the
        // picker open.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && adapter.getmCurrentPhotoPath() != null) {
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(adapter.getmCurrentPhotoPath());
            finishWith(paths);
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter's data is cleared when the screen is destroyed.
        adapter.clearData();
        super.onDestroy();
    }
}
