/*
 * Shows a swipeable, full-screen pager of photos from the lists shared on MyApplication, opening
 * at the item named by the intent extras. onCreate picks one of the two lists, finds the index of
 * the matching item id, toasts that item's name and date, and then attaches a PhotoPagerAdapter
 * and moves to that index. The adapter creates one PhotoImageView per page and loads it with Glide
 * from a MediaStore content URI. The adapter keeps the list reference it is given, so its count
 * follows that same list.
 */
package com.cytano.gallery.pagerview;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.gallery.MediaUris;
import app.media.Photo;

import com.bumptech.glide.Glide;
import com.cytano.gallery.MyApplication;
import com.cytano.gallery.release.R;

import java.util.Iterator;
import java.util.List;

import widget.PhotoImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ViewPagerActivity extends AppCompatActivity {

    public ViewPager viewPager;

    /**
     * Each page's key is the PhotoImageView itself, because instantiateItem returns the view.
     * isViewFromObject matches keys by identity, so destroyItem can cast the key back to a View
     * and remove it.
     */
    public static final class PhotoPagerAdapter extends PagerAdapter {
        private List<Photo> photos;

        public PhotoPagerAdapter(List<Photo> list) {
            super();
            this.photos = list;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            viewGroup.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.photos.size();
        }

        @Override
        public View instantiateItem(ViewGroup viewGroup, int position) {
            PhotoImageView imageView = new PhotoImageView(viewGroup.getContext());
            Photo photo = this.photos.get(position);
            long photoId = photo.getPhotoId();
            int mediaType = photo.getMediaType();
            // The base URI depends on the photo's media type, and withAppendedId adds the id as
            // the last path segment. For example, photo id 42 gives the base URI followed by
            // "/42".
            Uri uriWithAppendedId = ContentUris.withAppendedId(MediaUris.instance.contentUri(mediaType), photoId);
            try {
                // DiskCacheStrategy.ALL caches both the source data and the decoded result. A
                // failed load shows the image-not-supported drawable, and dontAnimate skips
                // Glide's transition.
                Glide.with(imageView).load(uriWithAppendedId).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_baseline_image_not_supported_24).dontAnimate().into(imageView);
                // ViewPager expects instantiateItem to add the page to the container itself, and
                // MATCH_PARENT makes each page fill the pager.
                viewGroup.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception unused) {
            }
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public final ViewPager getViewPager() {
        return this.viewPager;
    }

    public final void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        // A mediaId of -1 searches sortedPhotos by imageId. Any other value, with 0 as the default,
        // searches photos by mediaId.
        long mediaId = getIntent().getLongExtra("mediaId", 0L);
        long imageId = getIntent().getLongExtra("imageId", -1L);
        List photos;
        int position;
        if (mediaId == -1) {
            photos = MyApplication.getInstance().sortedPhotos;
            Iterator it = photos.iterator();
            // The last matching item wins. With no match, position stays -1, so the lookups below need a
            // match.
            position = -1;
            int index = 0;
            while (it.hasNext()) {
                Object next = it.next();
                int nextIndex = index + 1;
                // imageId is boxed and compared with equals against a boxed Long, so the
                // comparison is by value.
                if (Long.valueOf(((Photo) next).getItemId()).equals(imageId)) {
                    position = index;
                }
                index = nextIndex;
            }
        } else {
            photos = MyApplication.getInstance().photos;
            Iterator it = photos.iterator();
            position = -1;
            int index = 0;
            while (it.hasNext()) {
                Object next = it.next();
                int nextIndex = index + 1;
                // This branch compares each item id against mediaId, not imageId.
                if (((Photo) next).getItemId() == mediaId) {
                    position = index;
                }
                index = nextIndex;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("相册名字");
        // Appends the matched Photo through its toString and prints it to standard output.
        sb.append(photos.get(position));
        System.out.println(sb.toString());
        // Shows the matched photo's name and date string in a short toast.
        Toast.makeText(this, "相册名字：" + ((Photo) photos.get(position)).getName() + " " + ((Photo) photos.get(position)).getDateStr() + " ", Toast.LENGTH_SHORT).show();
        View viewFindViewById = findViewById(R.id.view_pager);
        setViewPager((ViewPager) viewFindViewById);
        getViewPager().setAdapter(new PhotoPagerAdapter(photos));
        // Set after the adapter, so the position exists in the pager.
        getViewPager().setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
