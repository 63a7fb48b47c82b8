package com.dravara.milu.player;

/**
 * One clarity of a video: its grade (e.g. "高清"), its lines ("720P") and the URL at that clarity.
 */
public class Clarity {

    public String grade;
    public String p;
    public String videoUrl;

    public Clarity(String grade, String p, String videoUrl) {
        this.grade = grade;
        this.p = p;
        this.videoUrl = videoUrl;
    }
}
