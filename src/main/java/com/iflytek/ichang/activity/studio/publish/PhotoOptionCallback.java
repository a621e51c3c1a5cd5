/*
 * Carries out the option picked for one photo. Index 0 makes it the cover: in action 0, or for a
 * local file in action 1, the file is copied over poster.jpeg in the work's photo dir and the
 * poster is reloaded, while a network photo in action 1 goes to changePosterUrl with the domain
 * stripped. Index 1 removes it from photoPaths. A local file is then deleted from disk, and in
 * action 1 also from localPhotoPaths, while a network photo in action 1 is queued in deletedUrls
 * for the server.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;
import android.webkit.URLUtil;

import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.ItemClickCallback;

import java.io.File;

final class PhotoOptionCallback implements ItemClickCallback
{
    final PhotoItemClickListener parent;
    /**
     * Index into photoPaths captured when the dialog opened; it must still point at the same photo
     * when an option is picked.
     */
    final int position;

    PhotoOptionCallback(PhotoItemClickListener parent, int position)
    {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onClickItem(View view, int which, Object data)
    {
        if (which == 0)
        {
            if (this.parent.activity.action== 0)
            {
                FileUtils.copyFileOptions(new File(this.parent.activity.photoPaths.get(this.position)), new File(this.parent.activity.currentWorks.getPhotoDir() + "poster.jpeg"), true, false);
                this.parent.activity.loadPoster(this.parent.activity.currentWorks.getCoverImagePath());
            }
            else
            {
            	String current = this.parent.activity.photoPaths.get(this.position);
                boolean isNetworkUrl = URLUtil.isNetworkUrl(current);
                if (isNetworkUrl)
                {
                    String posterUrl = current;
                    if (current.startsWith(this.parent.activity.worksInfo.domain))
                    {
                        posterUrl = current.replace(this.parent.activity.worksInfo.domain, "");
                    }
                    this.parent.activity.changePosterUrl(posterUrl);
                }
                else
                {
                    FileUtils.copyFileOptions(new File(current), new File(this.parent.activity.currentWorks.getPhotoDir() + "poster.jpeg"), true, false);
                    this.parent.activity.loadPoster(this.parent.activity.currentWorks.getCoverImagePath());
                }
            }
        }
        else if (which == 1)
        {
            if (this.parent.activity.action == 0)
            {
                // remove(int) shifts the later items down by one, so any other position captured
                // earlier now points one item further on.
                String path = (String) this.parent.activity.photoPaths.remove(this.position);
                File pathFile = new File(path);
                if (pathFile.exists())
                {
                    pathFile.delete();
                }
                this.parent.activity.photoAdapter.notifyDataSetChanged();
            }
            else if (this.parent.activity.action == 1)
            {
            	String positionItem = (String) this.parent.activity.photoPaths.remove(this.position);
                boolean isNetworkUrl = URLUtil.isNetworkUrl(positionItem);
                if (!isNetworkUrl)
                {
                    File file = new File(positionItem);
                    if (file.exists())
                    {
                        file.delete();
                    }
                    this.parent.activity.localPhotoPaths.remove(positionItem);
                }
                else
                {
                    String url = positionItem;
                    if (positionItem.startsWith(this.parent.activity.worksInfo.domain))
                    {
                        url = positionItem.replace(this.parent.activity.worksInfo.domain, "");
                    }
                    this.parent.activity.deletedUrls.add(url);
                }
                this.parent.activity.photoAdapter.notifyDataSetChanged();
            }
            // Runs after a delete in any action, so the selected-count display follows the shorter
            // list.
            this.parent.activity.updateSelectedCount();
        }
    }
    

}
