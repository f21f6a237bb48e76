/*
 * Queries the MediaStore for images and videos, turns each row into an ImageItem or a VideoItem,
 * and groups them into ImageBucket albums by their MediaStore bucket id. The load methods read
 * full item lists, group them in first-seen order and put the synthetic all buckets in front. Each
 * bucket keeps a StoreLoader that can re-query items by bucket id later. Reading videos also fills
 * the static thumbnails map that hasThumbnail and getThumbnail use, so both find nothing until a
 * video read has run. Items are Parcelable through writeToParcel and the two creator classes,
 * which must agree field by field.
 */
package com.melbeza.steel.photoalbum.avatar;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.melbeza.steel.photoalbum.ResourceStrings;
import com.melbeza.steel.photoalbum.mode.ImageMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's media as the album shows it: images and videos read from the MediaStore, and the
 * albums (buckets, one per folder) they fall into, newest first.
 */
public class Media {

    /**
     * Id of the bucket that heads a list and holds all of its items ("all images", "images and
     * videos").
     */
    public static final int ALL_BUCKET_ID = 4096;

    /**
     * Id of the bucket that holds all videos. The album treats this bucket as its video bucket.
     */
    public static final int VIDEO_BUCKET_ID = 4097;

    /**
     * Video path to the path of its thumbnail, filled while videos are read.
     */
    private static final Map<String, String> thumbnails = new ConcurrentHashMap<>();

    /**
     * Orders by time, descending. Long.compare avoids the overflow that casting a difference of
     * two longs to int could cause. Collections.sort is stable, so items with equal times keep
     * their relative order.
     */
    private static final Comparator<MediaItem> NEWEST_FIRST = new Comparator<MediaItem>() {
        @Override
        public int compare(MediaItem a, MediaItem b) {
            return Long.compare(b.time, a.time);
        }
    };

    /**
     * True only when a thumbnail path was recorded for this video path and a regular file still
     * exists there. A path never recorded, or a deleted thumbnail file, gives false.
     */
    public static boolean hasThumbnail(String path) {
        String thumbPath = thumbnails.get(path);
        return thumbPath != null && new File(thumbPath).isFile();
    }

    /**
     * Decodes the thumbnail at full size. The result is null when no path is recorded, and
     * BitmapFactory.decodeFile also returns null for a file it cannot decode.
     */
    public static Bitmap getThumbnail(String path) {
        String thumbPath = thumbnails.get(path);
        return thumbPath == null ? null : BitmapFactory.decodeFile(thumbPath);
    }

    /**
     * Images and videos: the "images and videos" bucket, the video bucket, then one bucket per
     * folder. Empty when there is no media at all.
     */
    public static List<ImageBucket> loadAllBuckets(Context context) {
        // Both reads pass ALL_BUCKET_ID, which readItems treats as no bucket filter.
        List<MediaItem> items = readItems(context, false, ALL_BUCKET_ID);
        List<MediaItem> videos = readItems(context, true, ALL_BUCKET_ID);
        // addAll copies references, so videos stays a list of videos only. It is still newest
        // first from its own query and supplies the video bucket's count and cover below.
        items.addAll(videos);
        // Each query is newest first on its own, but the merged list needs this sort. Without it,
        // folder order and folder covers would favour images over newer videos.
        Collections.sort(items, NEWEST_FIRST);
        // Folder buckets get a loader that reads both images and videos, so reopening a folder
        // shows both kinds again.
        List<ImageBucket> buckets = group(items, new StoreLoader(true, true));
        // Tested on the merged list. With images but no videos, the video bucket is still added,
        // with count 0 and a null cover.
        if (!items.isEmpty()) {
            // Inserted at 0 before the all-media bucket, which is then inserted at 0 and so ends
            // up first. The result is [all media, all videos, folder buckets...].
            buckets.add(0, new ImageBucket(VIDEO_BUCKET_ID,
                context.getString(ResourceStrings.photo_album_bucket_title_all_video), null, videos,
                new StoreLoader(false, true)));
            buckets.add(0, new ImageBucket(ALL_BUCKET_ID,
                context.getString(ResourceStrings.photo_album_bucket_title_all_media), null, items,
                new StoreLoader(true, true)));
        }
        return buckets;
    }

    /**
     * One bucket per folder that holds images, headed by the "all images" bucket when withAll is
     * set and there are images.
     */
    public static List<ImageBucket> loadImageBuckets(Context context, boolean withAll) {
        return loadBuckets(context, false, withAll, ALL_BUCKET_ID,
            ResourceStrings.photo_album_bucket_title_all_image);
    }

    /**
     * One bucket per folder that holds videos, headed by the video bucket when withAll is set and
     * there are videos.
     */
    public static List<ImageBucket> loadVideoBuckets(Context context, boolean withAll) {
        return loadBuckets(context, true, withAll, VIDEO_BUCKET_ID,
            ResourceStrings.photo_album_bucket_title_all_video);
    }

    private static List<ImageBucket> loadBuckets(Context context, boolean video, boolean withAll,
                                                 int allId, int allName) {
        // Always passes ALL_BUCKET_ID, even for videos. readItems treats both special ids as
        // unfiltered, so the query is the same either way.
        List<MediaItem> items = readItems(context, video, ALL_BUCKET_ID);
        // Reads only one kind, chosen by video. With a single kind, the loader skips the merge
        // sort because one query is already newest first.
        StoreLoader loader = new StoreLoader(!video, video);
        List<ImageBucket> buckets = group(items, loader);
        // The all bucket shares the folder buckets' loader. If it is later called with this
        // bucket's id, either ALL_BUCKET_ID or VIDEO_BUCKET_ID, readItems runs an unfiltered
        // query.
        if (withAll && !items.isEmpty()) {
            buckets.add(0, new ImageBucket(allId, context.getString(allName), null, items, loader));
        }
        return buckets;
    }

    /**
     * Buckets in the order of their newest item; each one's cover is that item.
     */
    private static List<ImageBucket> group(List<MediaItem> items, ItemLoader loader) {
        // LinkedHashMap keeps buckets in the order their first item is met. Bucket order and
        // covers follow the newest item only when the input list is already sorted newest first,
        // as every caller here ensures.
        Map<Integer, List<MediaItem>> folders = new LinkedHashMap<>();
        Map<Integer, String> names = new LinkedHashMap<>();
        for (MediaItem item : items) {
            if (!folders.containsKey(item.bucketId)) {
                folders.put(item.bucketId, new ArrayList<MediaItem>());
                // The name comes from the first item seen. Later items with the same id but a
                // different display name do not change it.
                names.put(item.bucketId, item.bucketName);
            }
            folders.get(item.bucketId).add(item);
        }
        List<ImageBucket> buckets = new ArrayList<>();
        for (Map.Entry<Integer, List<MediaItem>> folder : folders.entrySet()) {
            // Each list holds at least one item, because a list is created only when an item is
            // added to it. getParent returns null for a path with no directory part.
            String path = new File(folder.getValue().get(0).path).getParent();
            buckets.add(new ImageBucket(folder.getKey(), names.get(folder.getKey()), path,
                folder.getValue(), loader));
        }
        return buckets;
    }

    /**
     * Reads the images or the videos of one bucket, or of all buckets for ALL_BUCKET_ID and
     * VIDEO_BUCKET_ID, newest first.
     */
    static List<MediaItem> readItems(Context context, boolean video, int bucketId) {
        List<MediaItem> items = new ArrayList<>();
        // Images and videos come from separate external content tables, with one query per kind.
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Either special id means no bucket filter. For 4096 or 4097, the selection and its
        // arguments are null. For a folder id such as 12345, the query uses BUCKET_ID=? with the
        // argument "12345".
        boolean all = bucketId == ALL_BUCKET_ID || bucketId == VIDEO_BUCKET_ID;
        // A null projection returns every column, which the getColumnIndex lookups below rely on.
        // DATE_ADDED DESC returns rows newest first.
        Cursor cursor = context.getContentResolver().query(uri, null,
            all ? null : MediaStore.Images.ImageColumns.BUCKET_ID + "=?",
            all ? null : new String[]{String.valueOf(bucketId)},
            MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // ContentResolver.query can return null; that case yields an empty list rather than an
        // exception.
        if (cursor == null) {
            return items;
        }
        // The thumbnail table is read once per call, before the loop, and only for videos. For
        // images, thumbs stays null and is never read, because the check below tests video first.
        Map<Integer, String> thumbs = video ? readVideoThumbnails(context) : null;
        try {
            while (cursor.moveToNext()) {
                MediaItem item;
                if (video) {
                    VideoItem entry = new VideoItem();
                    entry.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));
                    entry.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
                    item = entry;
                } else {
                    ImageItem image = new ImageItem();
                    image.setOrientation(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION)));
                    item = image;
                }
                item.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
                item.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
                // MediaStore keeps DATE_ADDED in seconds since the epoch, so time is in seconds.
                // NEWEST_FIRST only compares these values with each other.
                item.setTime(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)));
                item.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)));
                item.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)));
                item.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
                // bucketId and bucketName feed group(). They are not written to a Parcel, so an
                // item rebuilt from one has 0 and null here.
                item.bucketId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                item.bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                // Only videos with a thumbnail row get a thumbPath; the others keep null. The
                // static map is keyed by file path, a repeated path overwrites its entry, and
                // nothing here removes entries.
                if (video && thumbs.containsKey(item.id)) {
                    ((VideoItem) item).setThumbPath(thumbs.get(item.id));
                    thumbnails.put(item.path, thumbs.get(item.id));
                }
                items.add(item);
            }
        } finally {
            // Closes the cursor even when a column read throws.
            cursor.close();
        }
        return items;
    }

    private static Map<Integer, String> readVideoThumbnails(Context context) {
        Map<Integer, String> thumbs = new HashMap<>();
        // Projecting only VIDEO_ID and DATA lets the loop read by the positions 0 and 1.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
            new String[]{MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // When a video has several thumbnail rows, the last one read wins, since put
                // overwrites.
                thumbs.put(cursor.getInt(0), cursor.getString(1));
            }
            cursor.close();
        }
        return thumbs;
    }

    /**
     * Loads the items of a bucket, given its id.
     */
    public interface ItemLoader {
        /**
         * StoreLoader runs fresh MediaStore queries on each call and returns a new list, so the
         * result reflects the store at call time.
         */
        List<MediaItem> loadItems(Context context, int bucketId);
    }

    /**
     * Records which kinds of media a bucket shows, so its items can be read again by bucket id
     * later.
     */
    private static final class StoreLoader implements ItemLoader {
        private final boolean images;
        private final boolean videos;

        StoreLoader(boolean images, boolean videos) {
            this.images = images;
            this.videos = videos;
        }

        @Override
        public List<MediaItem> loadItems(Context context, int bucketId) {
            List<MediaItem> items = new ArrayList<>();
            if (images) {
                items.addAll(readItems(context, false, bucketId));
            }
            if (videos) {
                items.addAll(readItems(context, true, bucketId));
            }
            // Only a list built from two queries needs sorting. For example, images at times 50
            // and 30 plus a video at 40 give [50, 30, 40] before the sort and [50, 40, 30] after
            // it.
            if (images && videos) {
                Collections.sort(items, NEWEST_FIRST);
            }
            return items;
        }
    }

    /**
     * An album: a folder's media, or one of the ALL_BUCKET_ID and VIDEO_BUCKET_ID buckets. The
     * index is the bucket's row in the album list.
     */
    public static class ImageBucket {
        private final int bucketId;
        private final String bucketName;
        private final String bucketPath;
        /**
         * Fixed at construction to the first item's path, which is the newest when the list is
         * sorted; addImageCount does not change it.
         */
        private final String coverPath;
        private final ItemLoader loader;
        /**
         * Starts at items.size() and changes only through addImageCount; it is never recounted
         * from the loader.
         */
        private int imageCount;
        /**
         * The constructor does not set it, so it is 0 until setIndex is called.
         */
        private int index;

        /**
         * The items list is used only for its size and its first path and is not kept. The items
         * themselves are read again through the loader.
         */
        ImageBucket(int bucketId, String bucketName, String bucketPath, List<MediaItem> items, ItemLoader loader) {
            this.bucketId = bucketId;
            this.bucketName = bucketName;
            this.bucketPath = bucketPath;
            this.coverPath = items.isEmpty() ? null : items.get(0).path;
            this.imageCount = items.size();
            this.loader = loader;
        }

        public int getBucketId() {
            return bucketId;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getBucketPath() {
            return bucketPath;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public int getImageCount() {
            return imageCount;
        }

        /**
         * Adds count to the current total; a negative count lowers it.
         */
        public void addImageCount(int count) {
            imageCount += count;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public ItemLoader getLoader() {
            return loader;
        }
    }

    /**
     * One image or video. position is the item's place in the album grid.
     */
    public abstract static class MediaItem implements Parcelable {
        /**
         * The MediaStore _ID when the item comes from readItems.
         */
        int id;
        long time;
        boolean selected;
        int width;
        int height;
        int orientation;
        boolean compressed;
        String path;
        long size;
        /**
         * NORMAL by default. VideoItem has no setMode of its own, and the video parcel does not
         * carry the mode.
         */
        ImageMode mode = ImageMode.NORMAL;
        /**
         * Not written to a Parcel, so it is 0 on an item rebuilt from one.
         */
        int position;
        int bucketId;
        String bucketName;

        /**
         * 1 for an image, 2 for a video.
         */
        public int getType() {
            // VideoItem overrides this to return 2; ImageItem inherits this value.
            return 1;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public ImageMode getMode() {
            return mode;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setCompressed(boolean compressed) {
            this.compressed = compressed;
        }

        public void setSize(long size) {
            this.size = size;
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        /**
         * The fields both creators read first, in their order.
         */
        void writeCommon(Parcel dest) {
            // Both writeToParcel methods call this first. The order here must match the first
            // seven reads in both ImageItemCreator and VideoItemCreator.
            dest.writeInt(id);
            dest.writeLong(time);
            // Written as one-element arrays because both creators read them with readBooleanArray
            // into a length-1 array. Writing a single int instead would shift every later read.
            dest.writeBooleanArray(new boolean[]{selected});
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(orientation);
            dest.writeBooleanArray(new boolean[]{compressed});
        }
    }

    public static class ImageItem extends MediaItem {
        /**
         * Parcelable needs a public static CREATOR field. This one reads the fields in the order
         * writeToParcel below writes them.
         */
        public static final Creator<ImageItem> CREATOR = new ImageItemCreator();

        /**
         * readItems never sets it, so it is false on items read from the store; only a Parcel or
         * setGif changes it.
         */
        private boolean gif;

        public void setGif(boolean gif) {
            this.gif = gif;
        }

        public void setMode(ImageMode mode) {
            this.mode = mode;
        }

        /**
         * A server image: its URL is the path the viewer shows.
         */
        public void setUrl(String url) {
            // Overwrites path, so a later setPath or setUrl replaces the URL; nothing else marks
            // the item as remote.
            this.path = url;
        }

        /**
         * In the order ImageItemCreator reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            writeCommon(dest);
            dest.writeString(path);
            dest.writeBooleanArray(new boolean[]{gif});
            // ImageItemCreator turns this ordinal back into a mode through ImageMode.values().
            dest.writeInt(mode.ordinal());
            dest.writeLong(size);
        }
    }

    /**
     * A video.
     */
    public static class VideoItem extends MediaItem {
        public static final Creator<VideoItem> CREATOR = new VideoItemCreator();

        /**
         * Null unless readItems found a thumbnail row for this video's id.
         */
        private String thumbPath;
        /**
         * Read from the MediaStore DURATION column, which is in milliseconds.
         */
        private long duration;
        private String mimeType;

        @Override
        public int getType() {
            return 2;
        }

        public void setThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        /**
         * In the order VideoItemCreator reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            writeCommon(dest);
            // thumbPath goes before path here, while ImageItem writes path right after the common
            // fields.
            dest.writeString(thumbPath);
            dest.writeString(path);
            dest.writeLong(size);
            dest.writeLong(duration);
            dest.writeString(mimeType);
        }
    }
}
