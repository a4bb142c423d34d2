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
import com.bumptech.glide.RequestBuilder;
import com.cytano.gallery.MyApplication;
import com.cytano.gallery.release.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import widget.PhotoImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ViewPagerActivity extends AppCompatActivity {

    public ViewPager viewPager;

    public static final class PhotoPagerAdapter extends PagerAdapter {
        private List<Photo> photos;

        /**
         * Stores the caller's list itself, not a copy, so getCount and instantiateItem see later
         * changes to it.
         */
        public PhotoPagerAdapter(List<Photo> list) {
            super();
            new ArrayList();
            this.photos = list;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return this.photos.size();
        }

        @Override
        public View instantiateItem(ViewGroup viewGroup, int i) {
            PhotoImageView imageView = new PhotoImageView(viewGroup.getContext());
            Photo photo = this.photos.get(i);
            long photoId = photo.getPhotoId();
            int mediaType = photo.getMediaType();
            // The photo id is appended as the last path segment: id 42 gives the media type's
            // content URI plus /42.
            Uri uriWithAppendedId = ContentUris.withAppendedId(MediaUris.instance.contentUri(mediaType), photoId);
            try {
                RequestBuilder request = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(imageView).load(uriWithAppendedId).diskCacheStrategy(DiskCacheStrategy.ALL)).error(R.drawable.ic_baseline_image_not_supported_24)).dontAnimate();
                request.into(imageView);
                // Added with MATCH_PARENT (-1) width and height. If the load setup throws, the
                // view is returned but never added.
                viewGroup.addView(imageView, -1, -1);
            } catch (Exception unused) {
            }
            // The page key is the view itself; isViewFromObject and destroyItem rely on that.
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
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
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_view_pager);
        // A mediaId of -1 searches sortedPhotos by imageId. Any other value, with 0 as the default,
        // searches photos by mediaId.
        long longExtra = getIntent().getLongExtra("mediaId", 0L);
        long longExtra2 = getIntent().getLongExtra("imageId", -1L);
        List photos;
        int i;
        if (longExtra == -1) {
            photos = MyApplication.getInstance().sortedPhotos;
            Iterator it = photos.iterator();
            // The last matching item wins. With no match, i stays -1, so the lookups below need a
            // match.
            i = -1;
            int i2 = 0;
            while (it.hasNext()) {
                Object next = it.next();
                int i3 = i2 + 1;
                if (Long.valueOf(((Photo) next).getItemId()).equals(longExtra2)) {
                    i = i2;
                }
                i2 = i3;
            }
        } else {
            photos = MyApplication.getInstance().photos;
            Iterator it = photos.iterator();
            i = -1;
            int i2 = 0;
            while (it.hasNext()) {
                Object next = it.next();
                int i3 = i2 + 1;
                if (((Photo) next).getItemId() == longExtra) {
                    i = i2;
                }
                i2 = i3;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("相册名字");
        sb.append(photos.get(i));
        System.out.println(sb.toString());
        Toast.makeText(this, "相册名字：" + ((Photo) photos.get(i)).getName() + " " + ((Photo) photos.get(i)).getDateStr() + " ", 0).show();
        View viewFindViewById = findViewById(R.id.view_pager);
        setViewPager((ViewPager) viewFindViewById);
        getViewPager().setAdapter(new PhotoPagerAdapter(photos));
        // Set after the adapter, so index i exists in the pager.
        getViewPager().setCurrentItem(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
