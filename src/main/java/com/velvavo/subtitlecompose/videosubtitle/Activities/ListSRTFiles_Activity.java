/*
 * Scans the whole external storage tree when created and shows each file whose lowercased name
 * ends in "srt" in a vertical list with dividers, through SrtAdapter. The back arrow returns
 * RESULT_CANCELED to the caller.
 */
package com.velvavo.subtitlecompose.videosubtitle.Activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.SrtAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.velvavo.subtitlecompose.videosubtitle.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ListSRTFiles_Activity extends AppCompatActivity {

    public ImageView backButton;
    public RecyclerView recyclerView;
    public SrtAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_srtfiles);
        recyclerView = findViewById(R.id.srt_list_rv);
        backButton = findViewById(R.id.back_srt_select);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // The scan runs once here, before the adapter is built, so the list is filled a single
        // time and is not refreshed.
        adapter = new SrtAdapter(this, findSrtFiles(Environment.getExternalStorageDirectory(), true));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns the matching files under dir and descends into subfolders when subdirs is true; a
     * null dir, a non-directory or a dir that can't be listed gives an empty list. A HashSet
     * collects the results, so duplicates collapse and the returned order is not sorted.
     */
    public static ArrayList<File> findSrtFiles(File dir, boolean subdirs) {
        if (dir == null || !dir.isDirectory()) {
            return new ArrayList<File>();
        }

        Set<File> videoFiles = new HashSet<File>();
        File[] dirItems = dir.listFiles(new FileFilter() {
            private final String[] extensions = {"srt"};

            @Override
            public boolean accept(File f) {
                // Directories must pass the filter so the loop below can recurse into them.
                if (f.isDirectory()) {
                    return true;
                }
                String name = f.getName().toLowerCase();
                for (String ext : extensions) {
                    // The test is a bare suffix with no dot: "a.srt" and "A.SRT" both match, as
                    // does any other name ending in those three letters.
                    if (name.endsWith(ext)) {
                        return true;
                    }
                }
                return false;
            }
        });

        // listFiles returns null when the directory can't be read, for example without storage
        // permission.
        if (dirItems == null) {
            return new ArrayList<File>();
        }

        for (File item : dirItems) {
            if (item.isFile()) {
                videoFiles.add(item);
            } else if (subdirs) {
                videoFiles.addAll(findSrtFiles(item, true));
            }
        }

        return new ArrayList<File>(videoFiles);
    }
}
