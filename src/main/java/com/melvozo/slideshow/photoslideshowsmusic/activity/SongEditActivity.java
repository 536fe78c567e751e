/*
 * Queries the device's audio in onCreate and fills two parallel lists, the SongInfo objects and
 * their titles, so a row's position in the list view indexes the same song. onItemClick hands that
 * song to the MyApplication singleton, where the export reads it, then closes. The caller learns
 * only that a choice was made; the choice itself travels through shared state, not through an
 * Intent extra.
 */
package com.melvozo.slideshow.photoslideshowsmusic.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.BaseActivity;
import com.SongInfo;
import com.melvozo.slideshow.photoslideshowsmusic.R;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;

import java.util.ArrayList;

/**
 * Song picker: the device's songs from MediaStore; a tap makes it the app's song and returns
 * RESULT_OK.
 */
public class SongEditActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public ArrayList<SongInfo> songs = new ArrayList<SongInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_edit);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.picker_songs);

        ArrayList<String> titles = new ArrayList<String>();
        // Columns come back in projection order, so index 0 below is the file path and index 1 the
        // title.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE}, null, null, null);
        while (cursor.moveToNext()) {
            SongInfo song = new SongInfo();
            song.path = cursor.getString(0);
            song.title = cursor.getString(1);
            songs.add(song);
            titles.add(song.title);
        }
        cursor.close();

        ListView songList = (ListView) findViewById(R.id.lvSongs);
        songList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        songList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes songs directly because the adapter was built from titles added in the
        // same order.
        MyApplication.getInstance().setSongInfo(songs.get(position));
        setResult(RESULT_OK);
        finish();
    }
}
