/*
 * Plays a video from the "url" extra with standard media controls, and shows a text note below it.
 * The note comes from the extra named by noteKey, which subclasses override to read a different
 * key.
 */
package com.quadalin.education.activity;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.quadalin.education.R;
import com.quadalin.education.base.BaseActivity;

/**
 * 播放课程视频（extra url），下方显示讲义（extra lessonnote）
 */
public class PlayVideoActivity extends BaseActivity {

    private VideoView video_view;
    private TextView tv_note;

    @Override
    public void setView() {
        setContentView(R.layout.activity_play_video);
        setTitle("视频播放");
    }

    @Override
    public void initView() {
        video_view = (VideoView) findViewById(R.id.video_view);
        tv_note = (TextView) findViewById(R.id.tv_note);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        // noteKey is called here, so a subclass's override decides which extra is shown.
        tv_note.setText(getIntent().getStringExtra(noteKey()));
        video_view.setMediaController(new MediaController(this));
        video_view.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // Playback starts as soon as the URI is set, without waiting for user input.
        video_view.start();
    }

    protected String noteKey() {
        return "lessonnote";
    }
}
