/*
 * Groups the device's images by folder and lets the user open one folder to pick photos from it.
 * loadAlbums queries the media store once in onCreate and fills albums before the adapter is
 * attached. A tap stores the chosen Album in DataStore under "album" and starts the gallery. On
 * RESULT_OK, the picked paths are mapped back to Photo objects of that same stored album, and this
 * screen finishes with RESULT_OK.
 */
package com.midalia.szd.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.DataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's image folders, newest first. A tapped folder opens DragSelectGalleryActivity
 * with the caller's "limit"; its picks come back in DataStore "photos_return" (path to preview)
 * and are also handed on as a LinkedList of Photo in DataStore "photo_list_return".
 */
public class AlbumListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code that onActivityResult checks before reading the picker's DataStore entries.
     */
    private static final int REQUEST_GALLERY = 1;
    private final List<Album> albums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        loadAlbums();
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, albums));
        listView.setOnItemClickListener(this);
    }

    private void loadAlbums() {
        // The order of these columns fixes the indexes 0, 1 and 2 that the loop below reads.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // With a null cursor nothing is added, and the list stays empty.
        if (cursor == null) {
            return;
        }
        // Folders keep the order in which they are first seen. Because rows arrive newest first,
        // the folder holding the newest image comes first, and each folder's photos stay newest
        // first.
        Map<String, Album> byName = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            Photo photo = new Photo();
            photo.id = cursor.getLong(0);
            photo.data = cursor.getString(1);
            String name = cursor.getString(2);
            Album album = byName.get(name);
            if (album == null) {
                album = new Album();
                album.name = name;
                byName.put(name, album);
            }
            album.photos.add(photo);
        }
        cursor.close();
        // The list is filled before onCreate sets the adapter, so no change notification is
        // needed.
        albums.addAll(byName.values());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataStore.put("album", albums.get(position));
        Intent intent = new Intent(this, DragSelectGalleryActivity.class);
        // The caller's limit is passed on unchanged. A missing extra becomes 0, which the gallery
        // adapter treats as no limit.
        intent.putExtra("limit", getIntent().getIntExtra("limit", 0));
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            // The picks come back through DataStore, not through the result Intent.
            Map<?, ?> picked = (Map<?, ?>) DataStore.get("photos_return");
            Map<String, Photo> byPath = new HashMap<>();
            // Builds a path-to-Photo lookup over the album stored at click time. If two photos
            // share a path, the later one wins.
            for (Photo photo : ((Album) DataStore.get("album")).photos) {
                byPath.put(photo.data, photo);
            }
            // Keeps the order in which the photos were picked.
            LinkedList<Photo> photos = new LinkedList<>();
            for (Object path : picked.keySet()) {
                photos.add(byPath.get(path));
            }
            DataStore.put("photo_list_return", photos);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public static class Album {
        public String name;
        public List<Photo> photos = new ArrayList<>();

        @Override
        public String toString() {
            // The ArrayAdapter uses this as the row text, for example a folder named Camera with
            // 12 photos shows "Camera (12)".
            return name + " (" + photos.size() + ")";
        }
    }

    public static class Photo {
        public long id;
        public String data;
    }
}
