/*
 * Supplies the rows of the album list. setBuckets stores the list and moves a camera folder near
 * the top. getView fills each row with a name, a count and a cover requested from the
 * ThumbnailLoader, and highlights the row whose id matches the selected bucket id.
 * setSelectedBucketId and updateBucketCount call notifyDataSetChanged so the visible rows redraw
 * after either change.
 */
package com.melbeza.steel.photoalbum;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbeza.steel.photoalbum.avatar.Media.ImageBucket;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于展示相册列表的Adapter
 *
 */
public class AlbumListAdapter extends BaseAdapter {

    /**
     * Replaced wholesale by setBuckets, which may store null; getBuckets puts an empty list back
     * in that case.
     */
    private List<ImageBucket> buckets = new ArrayList<>();
    private ThumbnailLoader thumbnailLoader;
    private LayoutInflater inflater;
    private int selectedBucketId;

    /**
     * Read once when the class loads, and it already ends in a slash, so the camera folder paths
     * are built by appending only the folder name.
     */
    private static final String dcimPath =  Environment.getExternalStorageDirectory().getPath() + "/DCIM/";

    private Context context;

    /**
     * Called from getView each time a row is bound, recycled rows included, so the same image view
     * can be passed many times for different buckets.
     */
    public static interface ThumbnailLoader {
        public void loadThumbnail(ImageView thumbnailView, ImageBucket imageBucket);
    }

    public AlbumListAdapter(Context context, ThumbnailLoader thumbnailLoader){
        this.thumbnailLoader = thumbnailLoader;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    private boolean isChecked(String bucketPath, int bucketId){
        return false;
    }

    /**
     * Moves the camera album to the third position of the list.
     */
    private void promoteCameraAlbum() {
        if (null == buckets) {
            return;
        }

        ImageBucket cameraBucket = null;
        int count = buckets.size();
        // Only the first bucket whose path equals DCIM/Camera, DCIM/100ANDRO or DCIM/100MEDIA is
        // moved; removing inside the loop works because the loop breaks right after.
        for (int pos = 0; pos < count; ++pos) {
            String bucketPath = buckets.get(pos).getBucketPath();
            String cameraPath = new StringBuilder().append(dcimPath).append("Camera").toString();
            String path100Andro = new StringBuilder().append(dcimPath).append("100ANDRO").toString();
            String path100Media = new StringBuilder().append(dcimPath).append("100MEDIA").toString();
            if (cameraPath.equals(bucketPath) || path100Andro.equals(bucketPath) ||
                    path100Media.equals(bucketPath)) {
                cameraBucket = buckets.get(pos);
                buckets.remove(pos);
                break;
            }
        }
        if (cameraBucket != null) {
            // Index 2 is clamped to the list size, so when only one other bucket remains the
            // camera bucket is appended at index 1.
            buckets.add(Math.min(2, buckets.size()), cameraBucket);
        }
    }

    public List<ImageBucket> getBuckets() {
        if (buckets == null) {
            buckets = new ArrayList<>();
        }
        return buckets;
    }

    public void setSelectedBucketId(int bucketId){
        this.selectedBucketId = bucketId;
        notifyDataSetChanged();
    }

    /**
     * Brings the count of the bucket with this id to the number of items just loaded for it.
     */
    public void updateBucketCount(int bucketId, int count) {
        ImageBucket operateItem = null;
        // Only the first bucket with a matching id is changed; with no match nothing is redrawn.
        for (ImageBucket temp : getBuckets()) {
            if (bucketId == temp.getBucketId()) {
                operateItem = temp;
                break;
            }
        }
        if (operateItem != null) {
            // The difference is passed, so a bucket that holds 10 and has 7 loaded gets -3.
            operateItem.addImageCount(count - operateItem.getImageCount());
            notifyDataSetChanged();
        }
    }

    public void setBuckets(List<ImageBucket> buckets){
        this.buckets = buckets;
        // The reordering works on the very list passed in, so the caller's list changes order too.
        promoteCameraAlbum();
    }

    public int getSelectedBucketId(){
        return this.selectedBucketId;
    }

    @Override
    public int getCount() {
        return getBuckets().size();
    }

    @Override
    public Object getItem(int i) {
        return this.buckets.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids shift whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag. Its thumbnail is reset to the
        // empty placeholder so the previous bucket's cover does not show while the loader works.
        if (view != null && view instanceof ViewGroup) {
            holder = (ViewHolder) view.getTag();
            holder.thumbnail.setImageDrawable(context.getResources().getDrawable(ResourceDrawables.photo_filter_image_empty));
        } else {
            holder = new ViewHolder();
            // Inflated without a parent. The checkbox drawable and both text colours are set only
            // here, since recycled rows keep them.
            view = this.inflater.inflate(R.layout.photo_album_listview_item, null);
            holder.thumbnail = (ImageView) view.findViewById(R.id.photo_album_listeview_item_image);
            holder.nameView = (TextView) view.findViewById(R.id.photo_album_listview_item_name);
            holder.countView = (TextView) view.findViewById(R.id.photo_album_listview_item_count);
            holder.checkBox = (ImageView) view.findViewById(R.id.photo_album_listeview_item_select);

            holder.thumbnail.setImageDrawable(context.getResources().getDrawable(ResourceDrawables.photo_filter_image_empty));
            holder.checkBox.setImageDrawable(context.getResources().getDrawable(ResourceDrawables.compose_photo_filter_checkbox_checked));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.main_content_text_color));
            holder.countView.setTextColor(context.getResources().getColor(R.color.main_content_text_color));

            view.setTag(holder);
        }

        final ImageBucket imageBucket = this.buckets.get(i);

        // The row position is kept as the bucket's index, which the cover loader checks for
        // visibility.
        imageBucket.setIndex(i);
        if (this.thumbnailLoader != null) {
            this.thumbnailLoader.loadThumbnail(holder.thumbnail, imageBucket);
        }
        holder.nameView.setText(imageBucket.getBucketName());
        holder.countView.setText(String.format(context.getString(R.string.image_album_pic_num), imageBucket.getImageCount()));
        // Selection is matched by bucket id rather than by position, so the highlight stays on the
        // same bucket after promoteCameraAlbum reorders the list.
        if (this.selectedBucketId == imageBucket.getBucketId()) {
            view.setBackgroundDrawable(context.getResources().getDrawable(ResourceDrawables.photos_list_item_background_highlighted));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(ResourceDrawables.photos_list_item_bg));
        }
        if (isChecked(imageBucket.getBucketPath(), imageBucket.getBucketId())){
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    public static final class ViewHolder {
        private ImageView thumbnail;
        private TextView nameView;
        private TextView countView;
        private ImageView checkBox;
    }
}
