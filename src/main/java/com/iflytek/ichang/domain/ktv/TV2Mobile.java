/*
 * Plain holder that bundles set-top box details, a list of connected users, the song now playing,
 * a song list, a state and an integer type, each exposed through a getter and setter pair.
 */
package com.iflytek.ichang.domain.ktv;

import java.util.List;

public class TV2Mobile {
    private KtvData.STB stb;
    /**
     * Has a getter but no setter, so nothing in this class assigns device.
     */
    private String device;
    private List<AccessUserInfo> userInfos;
    private PlaySong playsongs;
    /**
     * Integer type code with no constants defined here; it defaults to 0.
     */
    private int type;
    private List<KtvSongEntity> songEntitys;
    private KtvData.STATE state;

    public KtvData.STB getStb() {
        return stb;
    }

    public void setStb(KtvData.STB stb) {
        this.stb = stb;
    }

    public String getDevice() {
        return device;
    }

    public List<AccessUserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<AccessUserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public PlaySong getPlaysongs() {
        return playsongs;
    }

    public void setPlaysongs(PlaySong playsongs) {
        this.playsongs = playsongs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<KtvSongEntity> getSongEntitys() {
        return songEntitys;
    }

    public void setSongEntitys(List<KtvSongEntity> songEntitys) {
        this.songEntitys = songEntitys;
    }

    public KtvData.STATE getState() {
        return state;
    }

    public void setState(KtvData.STATE state) {
        this.state = state;
    }

}
