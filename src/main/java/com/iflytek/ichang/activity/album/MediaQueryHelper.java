/*
 * Builds MediaStore queries for the photo album screens: one for the albums (buckets), one for the
 * images in a bucket and one for the thumbnails of given image ids. Each query counts only images
 * larger than 20 × 1024 = 20480 bytes. The caller owns each returned cursor and must close it.
 */
package com.iflytek.ichang.activity.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Iterator;
import java.util.List;

public final class MediaQueryHelper {
    private static final Uri EXTERNAL_IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri THUMBNAIL_URI = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;

    /**
     * Returns one row per bucket, newest modified first, with a sample file path, the bucket id
     * and name, the date taken and the bucket's image count.
     */
    public static Cursor queryBuckets(Context context)
    {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[5];
        projection[0] = "_data";
        projection[1] = "bucket_id";
        projection[2] = "bucket_display_name";
        projection[3] = "datetaken";
        // The leading and trailing spaces keep count(*) apart from the other columns when the
        // provider builds the column list.
        projection[4] = " count(*) ";
        // the selection closes the WHERE parenthesis so that a GROUP BY clause can be appended
        String selection = "_size" + " >" + (20 * 1024) + ")  GROUP BY (" + "bucket_id";
        // Order is by modification date, so the newest album comes first.
        String sortOrder = "date_modified DESC ";
        return resolver.query(EXTERNAL_IMAGE_URI, projection, selection, null, sortOrder);
    }

    public static Cursor queryBucketImages(Context context, String bucketId)
    {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[5];
        projection[0] = "_id";
        projection[1] = "_data";
        projection[2] = "datetaken";
        projection[3] = "_display_name";
        projection[4] = "_size";
        // Closes the bucket test and opens the size test, so that once the provider wraps the
        // selection in parentheses it reads "(bucket_id=?) AND (_size >20480 )".
        String bucketClause = "bucket_id=?" + ")" + " AND " + "(";
        String sizeClause = "_size" + " >" + (20 * 1024) + " ";
        String selection = bucketClause + sizeClause;
        String sortOrder = "date_modified DESC";
        // The bucket id is passed as a bound argument rather than joined into the SQL text.
        return resolver.query(EXTERNAL_IMAGE_URI, projection, selection, new String[]{bucketId}, sortOrder);
    }

    /**
     * Finds the thumbnail rows for the given image ids, matched with one IN list of parameters.
     */
    public static Cursor queryThumbnailsForImages(Context context, List<String> imageIds)
    {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[3];
        projection[0] = "_id";
        projection[1] = "_data";
        projection[2] = "image_id";
        // Adds one "?," per id; for three ids the selection becomes "image_id IN (?,?,?)".
        StringBuilder placeholders = new StringBuilder();
        Iterator iterator = imageIds.iterator();
        while (iterator.hasNext())
        {
            iterator.next();
            placeholders.append("?,");
        }
        // drop the trailing ","
        String selection = "image_id" + " IN (" + placeholders.toString().substring(0, placeholders.length() - 1) + ")";
        // The ids fill the placeholders in list order; no sort order is requested.
        return resolver.query(THUMBNAIL_URI, projection, selection, imageIds.toArray(new String[0]), null);
    }
}
