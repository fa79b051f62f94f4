package com.mirera.mirera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirera.mirera.adapter.AlbumAdapter;
import com.mirera.mirera.util.ImageFileUtils;

import java.io.File;

/**
 * The photos and the videos of the app's folder, newest first. A tap opens the item in a viewer
 * through the app's FileProvider.
 */
public class GalleryActivity extends AppCompatActivity implements AlbumAdapter.AlbumItemListener {
    private AlbumAdapter photoAdapter;
    private AlbumAdapter videoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        photoAdapter = new AlbumAdapter(this, this);
        videoAdapter = new AlbumAdapter(this, this);
        RecyclerView photos = findViewById(R.id.gallery_photos);
        photos.setLayoutManager(new GridLayoutManager(this, 3));
        photos.setAdapter(photoAdapter);
        RecyclerView videos = findViewById(R.id.gallery_videos);
        videos.setLayoutManager(new GridLayoutManager(this, 3));
        videos.setAdapter(videoAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so shots taken meanwhile appear.
        photoAdapter.setData(ImageFileUtils.getRecentImagePaths(this), 0);
        videoAdapter.setData(ImageFileUtils.getRecentVideoPaths(this), 1);
    }

    @Override
    public void onPrimaryClick(int position, String imagePath) {
        open(imagePath, "image/*");
    }

    @Override
    public void onSecondaryClick(int position, String videoPath) {
        open(videoPath, "video/*");
    }

    /**
     * File Uris are refused from API 24, so the viewer gets a content Uri with read access.
     */
    private void open(String path, String type) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
