/*
 * Keeps an in-memory cache of the user's local works, keyed by workId and mirrored to the database
 * through AppComponents.dataManager. The singleton constructor loads every stored Works row once.
 * It keeps a row only when its files are on disk and its cover state is accepted, and purges the
 * rest along with their files and download records. Later adds, updates and deletes write to the
 * database first and change the cache only when that write succeeds. Lookups read the cache, and
 * getWorkById falls back to a database query that refills it.
 */
package com.iflytek.ichang.domain.controller;

import android.media.MediaPlayer;

import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.download.manager.DownloadManager;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.FileUtil;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.DeviceUuid;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.IchangApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WorksManager {
    private static WorksManager instance = null;
    /**
     * Cache of works keyed by workId; the concurrent map lets the loops below iterate while other
     * callers add or remove entries, without ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, Works> mAllWorks = new ConcurrentHashMap<String, Works>();

    private WorksManager() {
        this.mAllWorks.clear();
        List<Works> works = AppComponents.dataManager.queryAll(Works.class);
        if (works != null) {
            for (int i = 0; i < works.size(); i++) {
                Works w = works.get(i);
                // A row is kept when both files exist and it either has no coverId (a fresh
                // synthesis) or its coverType is MV or GENERAL; a row with a coverId and any other
                // coverType, or with a missing play file, is deleted from the database and disk.
                if (checkIfFileExists(w)) {
                    // 新合成
                    if (w.coverId == null) {
                        mAllWorks.put(w.workId, w);
                    }
                    // 已下载状态
                    else if ((Works.COVER_TYPE_MV == w.coverType) || (Works.COVER_TYPE_GENERAL == w.coverType)) {
                        mAllWorks.put(w.workId, w);
                    } else {
                        deleteWorkWithRes(w);
                    }
                } else {
                    deleteWorkWithRes(w);
                }
            }
            works.clear();
        }
    }

    /**
     * 检查本地作品的各种文件是否都存在
     */
    private boolean checkIfFileExists(Works w) {
        // Both paths must be non-empty before any File is built, so an unset path counts as a
        // missing file.
        if (StringUtils.isEmpty(w.localPath) ||
                StringUtils.isEmpty(w.getWorkPlayPath())) {
            return false;
        }
        return new File(w.localPath).exists() &&
                new File(w.getWorkPlayPath()).exists();
    }

    /**
     * 删除一条无效作品，并删除这条作品对应的资源文件
     *
     * @param w 无效作品
     */
    private void deleteWorkWithRes(Works w) {
        // Files and the download record are removed only after the database row is deleted, so a
        // failed delete leaves everything in place for the next load.
        if (AppComponents.dataManager.delete(w)) {
            FileUtils.deleteDirectory(w.localPath);
            DownloadManager.getInstance().deleteDownload(w, false);
        }
    }

    /**
     * Creates the single instance lazily under a class lock, so the database scan in the
     * constructor runs once per process.
     */
    public static WorksManager getInstance() {
        if (instance == null) {
            synchronized (WorksManager.class) {
                if (instance == null) {
                    instance = new WorksManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new list, so callers can change it without touching the cache; the order follows
     * the map's iteration and is not defined.
     */
    public List<Works> getAllWorks() {
        List<Works> allWorks = new ArrayList<Works>();
        for (String worksId : this.mAllWorks.keySet()) {
            allWorks.add(this.mAllWorks.get(worksId));
        }
        return allWorks;
    }

    /**
     * 获取所有本地作品
     */
    public List<Works> getLocalWorks() {
        List<Works> lcWorks = new ArrayList<Works>();
        for (String worksId : this.mAllWorks.keySet()) {
            Works w = this.mAllWorks.get(worksId);

            //检查是否在上传队列里
            if (UploadManager.getInstance().getUploadTask(worksId) == null) {
                //加入到结果集
                lcWorks.add(w);
            }
        }
        return lcWorks;
    }

    /**
     * Linear scan that returns the first cached work whose coverId matches; a null or empty
     * coverId returns null without scanning, and if several works match, the one returned depends
     * on map order.
     */
    public Works searchLocalWorksByCoverId(String coverId) {
        if (!StringUtils.isEmpty(coverId)) {
            Iterator<Works> it = this.mAllWorks.values().iterator();
            while (it.hasNext()) {
                Works w = it.next();
                if (coverId.equals(w.coverId)) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Matches the hashCode field of Works, not Object.hashCode(); otherwise it behaves like
     * searchLocalWorksByCoverId.
     */
    public Works searchLocalWorksByMD5(String hashCode) {
        if (!StringUtils.isEmpty(hashCode)) {
            Iterator<Works> it = this.mAllWorks.values().iterator();
            while (it.hasNext()) {
                Works w = it.next();
                if (hashCode.equals(w.hashCode)) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * 添加基本作品
     *
     * @param writeDB 是否写数据库
     */
    public boolean addWork(Works w, boolean writeDB) {
        // With writeDB false the save is skipped and saveResult stays true, so the work is added
        // to the cache only.
        boolean saveResult = true;
        if (writeDB) {
            saveResult = AppComponents.dataManager.save(w);
        }
        if (saveResult) {
            // An existing entry with the same workId is kept rather than replaced; updateWork is
            // the path that overwrites.
            if (!mAllWorks.containsKey(w.workId)) {
                mAllWorks.put(w.workId, w);
            }
        }
        return saveResult;
    }

    /**
     * 将下载的歌曲添加到我的歌曲里
     */
    public void addLocalRecord(Works w, boolean isDelOrigin) {
        if (w == null) {
            return;
        }
        Works match = searchLocalWorksByMD5(w.hashCode);
        // A copy is added only when no cached work has the same hashCode, or when the match is w
        // itself (same workId); a different work with an equal hash means the song is already
        // listed, so nothing is added.
        if (match == null || match.workId.equals(w.workId)) {
            // 需要加入到我的歌曲
            Works copy = new Works();
            // The copy gets a new workId, so it does not replace w in the cache or database.
            copy.workId = DeviceUuid.createDeviceUuid(IchangApplication.getAppContext());
            copy.workName = w.workName;
            copy.worksSampleRate = w.worksSampleRate;
            copy.resNo = w.resNo;
            // The copy points at the same files as the original; nothing on disk is duplicated.
            copy.localPath = w.localPath;
            copy.date = w.date;
            copy.finishType = w.finishType;
            copy.worksTime = w.worksTime;
            copy.coverPoster = w.coverPoster;
            copy.soundType = w.soundType;
            copy.score = w.score;
            // GENERAL lets the constructor keep this copy on the next load even if it carries a
            // coverId.
            copy.coverType = Works.COVER_TYPE_GENERAL; // 标识我下载的歌曲
            copy.hashCode = w.hashCode;
            copy.irc = w.irc;
            copy.actNo = null;
            copy.programNo = "song";
            copy.opusType = w.opusType;
            copy.subIrc = w.subIrc;
            WorksManager.getInstance().addWork(copy, true);
        }
        //是否删除原记录

        if (isDelOrigin) {
            // The original is removed with isDelFile false because the copy still uses the same
            // localPath; deleting files here would leave the copy without its audio.
            WorksManager.getInstance().deleteWorkById(w.workId, false);
        }
    }

    public boolean deleteWorkById(String workId, boolean isDelFile) {
        // getWorkById may first load the row from the database into the cache; the method returns
        // false when the id is found in neither.
        Works w = getWorkById(workId);
        if (null != w) {
            return deleteWork(w, isDelFile);
        }
        return false;
    }

    public boolean deleteWork(Works w, boolean isDelFile) {
        // The database delete runs first, and cache removal and directory deletion follow only on
        // success; a null w returns false.
        boolean result = false;
        if (w != null) {
            result = AppComponents.dataManager.delete(w);
        }
        if (result) {
            this.mAllWorks.remove(w.workId);
            if (isDelFile) {
                FileUtil.deleteDirectory(new File(w.localPath), true);
            }
        }
        return result;
    }

    /**
     * 删除所有本地作品
     *
     * @param isDelFile 是否将本地作品所有文件都删除，包括本地mp3文件
     */
    public void deleteAllLocalWorks(boolean isDelFile) {
        if (EmptyUtils.isNotEmpty(this.mAllWorks)) {
            // An explicit iterator lets entries be removed in place; the ConcurrentHashMap
            // entry-set iterator supports remove. Works whose database delete fails stay cached.
            Iterator it = this.mAllWorks.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Works> entry = (Map.Entry<String, Works>) it.next();
                Works w = entry.getValue();
                if (w != null) {
                    if (AppComponents.dataManager.delete(w)) {
                        // 删除mp3文件
                        if (isDelFile) {
                            FileUtil.deleteDirectory(new File(w.localPath), true);
                        }
                        it.remove();
                    }
                } else {
                    it.remove();
                }

            }
        }
    }

    public boolean updateWork(Works w) {
        boolean result = AppComponents.dataManager.update(w);
        if (result) {
            // Unlike addWork, this replaces any cached object under the same workId.
            mAllWorks.put(w.workId, w);
        }
        return result;
    }

    /**
     * 根据作品ID获取作品
     */
    public Works getWorkById(String workId) {
        // On a cache miss the row is read from the database and kept only if it has no coverId or
        // its coverType is MV; for example, a row with a coverId and coverType GENERAL yields null
        // here.
        Works w = this.mAllWorks.get(workId);
        if (w == null) {
            w = AppComponents.dataManager.queryFirst(Works.class, "workId = ?", new String[]{workId});
            if (w != null) {
                if (w.coverId == null) {
                    // 新合成作品
                } else if (w.coverId != null && w.coverType == Works.COVER_TYPE_MV) {
                    // 下载歌曲
                } else {
                    w = null;
                }
            }
            if (w != null) {
                this.mAllWorks.put(workId, w);
            }
        }
        return w;
    }

    public void clearWorksStatus() {
        // getLocalWorks returns the cached objects themselves, so setting coverType below changes
        // the cache directly; each row is then written by workId.
        List<Works> worksList = getLocalWorks();
        if(worksList == null || worksList.isEmpty()){
            return;
        }
        for(Works works: worksList){
            works.coverType = Works.COVER_TYPE_GENERAL;
            AppComponents.dataManager.updateWhere(works, " workId =? ", new String[]{works.workId});
        }
    }
    /**
     * Reads the play file's duration with a MediaPlayer, stores it in worksTime through
     * updateWork, releases the player and then calls the listener with the same works and params.
     * A missing file returns without a callback, and the error listener releases the player
     * without calling back.
     */
    public void initGeneralWorksTime(final Works works, final IOnGetWorksTime listener, final Object... params){
        File playFile = new File(works.getWorkPlayPath());
        if(!playFile.exists())   return;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(playFile.getPath());
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    return true;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    works.worksTime = mp.getDuration();
                    updateWork(works);
                    mp.release();
                    if(listener != null)
                        listener.onGetWorksTime(works, params);
                }
            });
            // prepare() is synchronous and throws on an unreadable source; the exception is
            // printed and no callback follows.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback invoked once a work's duration has been read and saved.
     */
    public interface IOnGetWorksTime {
        /**
         * 获取到作品时长后回调。
         *
         * @param works  作品
         * @param params 该方法的参数
         */
        void onGetWorksTime(Works works, Object... params);
    }
}
