// Stand-in for the music player library com.music.player.lib: one track as the server sends it
// (Gson fills the fields by these JSON names).
package com.music.player.lib.bean;

import java.io.Serializable;

public class BaseAudioInfo implements Serializable {

    private long audioId;
    private String audioName;
    private String audioCover;
    /** Playable URL or file path. */
    private String audioPath;
    /** Length in milliseconds. */
    private long audioDurtion;
    private String nickname;
    private String userid;
    private String avatar;
    private String audioAlbumName;
    private String audioDescribe;

    public long getAudioId() { return audioId; }
    public void setAudioId(long audioId) { this.audioId = audioId; }
    public String getAudioName() { return audioName; }
    public void setAudioName(String audioName) { this.audioName = audioName; }
    public String getAudioCover() { return audioCover; }
    public void setAudioCover(String audioCover) { this.audioCover = audioCover; }
    public String getAudioPath() { return audioPath; }
    public void setAudioPath(String audioPath) { this.audioPath = audioPath; }
    public long getAudioDurtion() { return audioDurtion; }
    public void setAudioDurtion(long audioDurtion) { this.audioDurtion = audioDurtion; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getAudioAlbumName() { return audioAlbumName; }
    public void setAudioAlbumName(String audioAlbumName) { this.audioAlbumName = audioAlbumName; }
    public String getAudioDescribe() { return audioDescribe; }
    public void setAudioDescribe(String audioDescribe) { this.audioDescribe = audioDescribe; }

    @Override
    public String toString() {
        return "BaseAudioInfo(audioId=" + audioId + ", audioName='" + audioName + "', audioCover='" + audioCover
                + "', audioPath='" + audioPath + "', audioDurtion=" + audioDurtion + ", nickname='" + nickname
                + "', userid='" + userid + "', avatar='" + avatar + "', audioAlbumName='" + audioAlbumName
                + "', audioDescribe='" + audioDescribe + "')";
    }
}
