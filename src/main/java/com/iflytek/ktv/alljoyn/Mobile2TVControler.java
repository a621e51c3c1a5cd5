/*
 * Builds the JSON text of phone-to-TV commands and hands it to the remote link. Each command
 * method asks getMobile2TV for a Mobile2TV that carries the app version name and an event name. It
 * may then add the logged-in user's info or a params string, and serializes the result with a new
 * Gson. For addsong, delsong, resort and appreciate, params is itself Gson output, so the receiver
 * finds JSON nested inside a string field. The version name is looked up once and kept in a static
 * field shared by all commands, and send forwards any built string to RemoteController.
 */
package com.iflytek.ktv.alljoyn;

import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.ktv.CoverEntity;
import com.iflytek.ichang.domain.ktv.KtvSongEntity;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.domain.ktv.Mobile2TV;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.ArrayList;
import java.util.List;

public class Mobile2TVControler {

    /**
     * 发送命令：开机
     */
    public static String onlineCommand() {
        // User info is attached only when UserManager reports a login; otherwise the online
        // command is serialized without setUserInfo being called.
        Mobile2TV mobile2tv = getMobile2TV("online");
        if (UserManager.getInstance().isLogin()) {
            mobile2tv.setUserInfo(UserManager.getInstance().getIchangUserInfo());
        }
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 发送命令：状态同步
     */
    public static String state() {
        Mobile2TV mobile2tv = getMobile2TV("state");
        return new Gson().toJson(mobile2tv);
    }

    public static String addSongResourceCommand(KtvSongResourceEntity kSEntity) {
        Mobile2TV mobile2tv = getMobile2TV("addsong");
        // The song entity is serialized first and stored as a string, so the outer toJson escapes
        // it and the receiver has to parse params a second time.
        KtvSongEntity ktvSongEntity = new KtvSongEntity(kSEntity);
        // A logged-in user's details go into the song entity itself, not into the Mobile2TV user
        // info as in onlineCommand.
        if (UserManager.getInstance().isLogin()) {
            ktvSongEntity.fillUserInfo(UserManager.getInstance().getCurUser());
        }
        mobile2tv.setParams(new Gson().toJson(ktvSongEntity));
        return new Gson().toJson(mobile2tv);
    }

    public static String deleteSongResourceCommand(long kSEntity) {
        Mobile2TV mobile2tv = getMobile2TV("delsong");
        // The long is narrowed to int through its decimal text: 42 becomes "42", then 42, and
        // params becomes "42". A value outside the int range makes Integer.valueOf throw
        // NumberFormatException.
        int params = Integer.valueOf("" + kSEntity);
        mobile2tv.setParams(new Gson().toJson(params));
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 闪登命令
     * 
     * @throws IllegalStateException 如果没有登录 抛出异常
     */
    public static String fastLoginCommand() {
        // The login check runs before any message is built, so a caller who is not logged in gets
        // the exception and nothing is logged under M2TV_CMD.
        if (!UserManager.getInstance().isLogin()) {
            throw new IllegalStateException("请先登录");
        }
        Mobile2TV mobile2tv = getMobile2TV("fastlogin");
        mobile2tv.setUserInfo(UserManager.getInstance().getIchangUserInfo());
        return new Gson().toJson(mobile2tv);
    }

    public static String resortSongResourceCommand(long kSEntity, long kSEntity2) {
        Mobile2TV mobile2tv = getMobile2TV("resort");
        // Both positions go through the same string-to-int narrowing as deleteSongResourceCommand.
        Integer from = Integer.valueOf("" + kSEntity);
        Integer to = Integer.valueOf("" + kSEntity2);

        // Params holds the pair as a JSON array in from, to order; for example, 3 and 1 give
        // "[3,1]".
        List<Integer> list = new ArrayList<Integer>();
        list.add(from);
        list.add(to);
        mobile2tv.setParams(new Gson().toJson(list));
        return new Gson().toJson(mobile2tv);
    }

    // ==============================================================================================
    //控制命令

    /**
     * 下一首或切歌（正在演唱时）
     */
    public static String nextSingingSongResourceCommand() {
        // Argument-less commands like this one serialize the Mobile2TV exactly as getMobile2TV
        // returns it.
        Mobile2TV mobile2tv = getMobile2TV("next");
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 下一首或切歌（录音后）
     */
    public static String nextEndSongResourceCommand() {
        Mobile2TV mobile2tv = getMobile2TV("next_saving");
        return new Gson().toJson(mobile2tv);
    }

    public static String switchOriginal(boolean original) {
        // The flag picks one of two event names, "original" for true and "echo" for false, rather
        // than setting a params value.
        Mobile2TV mobile2tv = getMobile2TV(original ? "original" : "echo");
        return new Gson().toJson(mobile2tv);
    }

    public static String switchScoreMode(boolean open) {
        Mobile2TV mobile2tv = getMobile2TV(open ? "open_score" : "close_score");
        return new Gson().toJson(mobile2tv);
    }

    public static String switchDanmu(boolean open) {
        Mobile2TV mobile2tv = getMobile2TV(open ? "open_danmu" : "close_danmu");
        return new Gson().toJson(mobile2tv);
    }

    public static String switchPauseMode() {
        Mobile2TV mobile2tv = getMobile2TV("pause_challenge");
        return new Gson().toJson(mobile2tv);
    }

    public static String toback() {
        Mobile2TV mobile2tv = getMobile2TV("toback");
        return new Gson().toJson(mobile2tv);
    }

    public static String toforward() {
        Mobile2TV mobile2tv = getMobile2TV("toforward");
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 重试
     */
    public static String retrySongResourceCommand() {
        Mobile2TV mobile2tv = getMobile2TV("retry");
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 重播
     */
    public static String rePlaySongResourceCommand() {
        Mobile2TV mobile2tv = getMobile2TV("replay");
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 发送命令：保存
     */
    public static String saveSongResourceCommand() {
        Mobile2TV mobile2tv = getMobile2TV("save");
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 发送命令：比心
     */
    public static String appreciateCoverCommand(CoverEntity kSEntity) {
        Mobile2TV mobile2tv = getMobile2TV("appreciate");
        // The cover entity is Gson-encoded into params, so, as with addsong, it arrives as JSON
        // inside a string.
        mobile2tv.setParams(new Gson().toJson(kSEntity));
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 增加音量
     */
    public static String volumeUpCommand() {
        Mobile2TV mobile2tv = getMobile2TV("volumeup");
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 减少音量
     */
    public static String volumeDownCommand() {
        Mobile2TV mobile2tv = getMobile2TV("volumedown");
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 增加麦克音量
     */
    public static String micvolumeUpCommand() {
        Mobile2TV mobile2tv = getMobile2TV("micvolumeup");
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 减少麦克音量
     */
    public static String micvolumeDownCommand() {
        Mobile2TV mobile2tv = getMobile2TV("micvolumedown");
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 同步封面
     */
    public static String saveCoverCommand(String imgbase64) {
        Mobile2TV mobile2tv = getMobile2TV("savecover");
        // The image data is stored in params as given, not passed through Gson like the entity
        // params above.
        mobile2tv.setParams(imgbase64);
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 发送耳返指令
     */
    public static String soundConsoleCommand(String en) {
        Mobile2TV mobile2tv = getMobile2TV("soundconsole");
        // The given text goes into params unchanged, as in saveCoverCommand.
        mobile2tv.setParams(en);
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 混响减
     */
    public static String soundReverbDown() {
        Mobile2TV mobile2tv = getMobile2TV("sound_reverb_down");
        return new Gson().toJson(mobile2tv);
    }

    /**
     * 混响加
     */
    public static String soundReverbUp() {
        Mobile2TV mobile2tv = getMobile2TV("sound_reverb_up");
        return new Gson().toJson(mobile2tv);
    }

    public static String startPlayCommand() {
        Mobile2TV mobile2tv = getMobile2TV("startplay");
        return new Gson().toJson(mobile2tv);
    }

    public static String startISingCommand() {
        Mobile2TV mobile2tv = getMobile2TV("ising");
        return new Gson().toJson(mobile2tv);
    }

    public static String randomListCommand() {
        Mobile2TV mobile2tv = getMobile2TV("randomlist");
        return new Gson().toJson(mobile2tv);
    }

    /**
     * Version name cached for all commands. If the package lookup fails it stays null and is
     * looked up again on the next call.
     */
    private static String mVersionNo;

    protected static Mobile2TV getMobile2TV(String eventNo) {
        // The lookup happens once on first use; a versionName such as 2.1 is then reused by every
        // later command without calling PackageManager.
        if (null == mVersionNo) {
            String pkgname = IchangApplication.getInstance().getPackageName();
            try {
                mVersionNo = IchangApplication.getInstance().getPackageManager().getPackageInfo(pkgname, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Every built command's event name goes through LogUtils.logError with the tag M2TV_CMD.
        LogUtils.logError("M2TV_CMD", eventNo);
        return new Mobile2TV(mVersionNo, eventNo);
    }

    /**
     * The build methods only return strings; this is the step that passes one to the
     * RemoteController singleton.
     */
    public static void send(String msg) {
        RemoteController.getInstance().sendMsg(msg);
    }

}
