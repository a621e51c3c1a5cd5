package com.iflytek.ichang.activity.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Iterator;
import java.util.List;

/**
 * MediaStore queries for the album screens. Images of 20 * 1024 = 20480 bytes or less are left
 * out.
 */
public final class MediaQueryHelper {
    private static final Uri EXTERNAL_IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri THUMBNAIL_URI = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;

    /**
     * Returns one row per bucket, with its image count, newest first. The caller must close the
     * cursor, and it may be null.
     */
    public static Cursor queryBuckets(Context paramContext)
    {
        ContentResolver localContentResolver = paramContext.getContentResolver();
        String[] arrayOfString1 = new String[5];
        arrayOfString1[0] = "_data";
        arrayOfString1[1] = "bucket_id";
        arrayOfString1[2] = "bucket_display_name";
        arrayOfString1[3] = "datetaken";
        // The count(*) column gives the number of images in each bucket once the rows are grouped.
        arrayOfString1[4] = " count(*) ";
        Uri localUri = EXTERNAL_IMAGE_URI;
        String[] arrayOfString2 = arrayOfString1;
        // the selection closes the WHERE parenthesis so that a GROUP BY clause can be appended
        String str1 = "_size" + " >" + (20 * 1024) + ")  GROUP BY (" + "bucket_id";
        String str2 = "date_modified DESC ";
        return localContentResolver.query(localUri, arrayOfString2, str1, null, str2);
    }

    /**
     * Lists the images of one bucket, newest modified first. The bucket id is passed as a bound
     * argument.
     */
    public static Cursor queryBucketImages(Context paramContext, String paramString)
    {
        ContentResolver localContentResolver = paramContext.getContentResolver();
        String[] arrayOfString1 = new String[5];
        arrayOfString1[0] = "_id";
        arrayOfString1[1] = "_data";
        arrayOfString1[2] = "datetaken";
        arrayOfString1[3] = "_display_name";
        arrayOfString1[4] = "_size";
        Uri localUri = EXTERNAL_IMAGE_URI;
        String[] arrayOfString2 = arrayOfString1;
        // The ")" and "(" make the resolver's own parentheses wrap each condition separately.
        // Example: (bucket_id=?) AND (_size >20480 ).
        String str1 = "bucket_id=?" + ")" + " AND " + "(";
        String str2 = "_size" + " >" + (20 * 1024) + " ";
        String str3 = str1 + str2;
        String str4 = "date_modified DESC";
        return localContentResolver.query(localUri, arrayOfString2, str3, new String[]{paramString}, str4);
    }

    /**
     * Finds the thumbnail rows for the given image ids, matched with one IN list of parameters.
     */
    public static Cursor queryThumbnailsForImages(Context paramContext, List<String> paramList)
    {
        ContentResolver localContentResolver = paramContext.getContentResolver();
        String[] arrayOfString1 = new String[3];
        arrayOfString1[0] = "_id";
        arrayOfString1[1] = "_data";
        arrayOfString1[2] = "image_id";
        Uri localUri = THUMBNAIL_URI;
        String[] arrayOfString2 = arrayOfString1;
        StringBuilder localStringBuilder1 = new StringBuilder();
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
            localIterator.next();
            localStringBuilder1.append("?,");
        }
        // drop the trailing ","
        String str1 = "image_id" + " IN (" + localStringBuilder1.toString().substring(0, localStringBuilder1.length() - 1) + ")";
        return localContentResolver.query(localUri, arrayOfString2, str1, paramList.toArray(new String[0]), null);
    }
}
