package com.ralbenor.nstream.ui.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prirador.domain.entities.ids.AlbumId;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoAlbums;
import com.ralbenor.nstream.AppPrefs;

/**
 * The album metadata editor. While it is open, "editMetaDataWasActive" says so, which keeps the
 * product connection up while the app is in the background; on leaving, it holds JUST_LEFT_EDITOR
 * so the browsers can restore their orientation and reload the edited album.
 */
public class ActivityEditMetadata extends AppCompatActivity {

    public static final String EDITING = "EDITING";
    public static final String JUST_LEFT_EDITOR = "JUST_LEFT_EDITOR";
    public static final String IMAGE_STORED = "IMAGE_STORED";
    public static final String URL_STORED = "URL_STORED";
    public static final String CROPPED_IMAGE = "CROPPED_IMAGE";

    private static final String EXTRA_ALBUM_ID = "com.ralbenor.nstream.ui.browse.ActivityEditMetadata.ALBUM_ID";

    public static void start(Activity activity, AlbumId albumId) {
        Intent intent = new Intent(activity, ActivityEditMetadata.class);
        intent.putExtra(EXTRA_ALBUM_ID, albumId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPrefs.setPreference("editMetaDataWasActive", EDITING);

        TextView title = new TextView(this);
        LeoAlbum album = LeoAlbums._albumForMetaEditing;
        if (album != null) {
            title.setText(album.getName() + "\n" + album.artistName());
        }
        setContentView(title);
    }

    @Override
    public void finish() {
        AppPrefs.setPreference("editMetaDataWasActive", JUST_LEFT_EDITOR);
        super.finish();
    }
}
