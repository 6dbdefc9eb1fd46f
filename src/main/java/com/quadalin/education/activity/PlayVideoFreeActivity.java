/*
 * Same player, but it shows the "title" extra as the note.
 */
package com.quadalin.education.activity;

/**
 * 播放免费视频（extra url），下方显示简介（extra title）
 */
public class PlayVideoFreeActivity extends PlayVideoActivity {

    @Override
    protected String noteKey() {
        return "title";
    }
}
