// Stand-in for the music player library com.music.player.lib: the player's starting play model
// and alarm model, built with new MusicPlayerConfig.Build().setDefaultAlarmModel(..).setDefaultPlayModel(..).
package com.music.player.lib.model;

public class MusicPlayerConfig {

    private int defaultPlayModel;
    private int defaultAlarmModel;

    public int getDefaultPlayModel() { return defaultPlayModel; }

    public MusicPlayerConfig setDefaultPlayModel(int playModel) {
        this.defaultPlayModel = playModel;
        return this;
    }

    public int getDefaultAlarmModel() { return defaultAlarmModel; }

    public MusicPlayerConfig setDefaultAlarmModel(int alarmModel) {
        this.defaultAlarmModel = alarmModel;
        return this;
    }

    public static class Build extends MusicPlayerConfig {
    }
}
