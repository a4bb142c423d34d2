/*
 * Shows the photos of one album in a four-column grid and opens a pager screen when a photo is
 * tapped. onCreate wires the RecyclerView to a GalleryAdapter, a Glide RecyclerViewPreloader and a
 * recycler listener. It then observes the view model's image list and asks the view model to load
 * the album whose id came in the "albumsId" intent extra. Each list the LiveData emits goes to
 * ListAdapter.submitList, which diffs it against the current list. Binding a row stores its Photo
 * as the row view's tag, and PhotoViewHolder reads that tag back to report clicks.
 */
package com.example.pic.gallery;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.album.viewmodel.AlbumShowPhotoViewModel;
import app.gallery.DensityUtils;
import app.gallery.MediaUris;
import app.media.Photo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.gyf.immersionbar.ImmersionBar;
import com.cytano.gallery.MyApplication;
import com.cytano.gallery.pagerview.ViewPagerActivity;
import com.cytano.gallery.release.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import photo.PaddingInsetsListener;

import insets.WindowInsetsHelper;

import java.util.List;

public final class AlbumShowPhotoActivity extends AppCompatActivity {
    /**
     * The view model is created on the first getValue and kept in this activity's ViewModelStore,
     * built by the default factory. Because the extras producer is null, CreationExtrasProvider
     * always falls back to the activity's default extras.
     */
    private final Lazy viewModel = new ViewModelLazy<AlbumShowPhotoViewModel>(Reflection.getOrCreateKotlinClass(AlbumShowPhotoViewModel.class), new ViewModelStoreProvider(this), new DefaultFactoryProvider(this), new CreationExtrasProvider(null, this));

    /**
     * Assigned in onCreate; reading it earlier through getGridView throws.
     */
    public RecyclerView gridView;

    /**
     * 获取到viewModel
     */
    private AlbumShowPhotoViewModel getViewModel() {
        return (AlbumShowPhotoViewModel) this.viewModel.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_photo);
        View findViewById = findViewById(R.id.albumPhotoView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.albumPhotoView)");
        setGridView((RecyclerView) findViewById);
        RecyclerView gridView2 = getGridView();
        // Window inset changes on the grid are handled by a PaddingInsetsListener built from the
        // view and the insets WindowInsetsHelper reports for it.
        getGridView().setOnApplyWindowInsetsListener(new PaddingInsetsListener(gridView2, WindowInsetsHelper.instance.getInsets(gridView2)));
        ImmersionBar with = ImmersionBar.with(this, false);
        with.statusBarColor(R.color.colorPrimary);
        with.navigationBarColor(R.color.colorPrimary);
        //这些按钮需要做成黑色的
        with.statusBarDarkFont(true, 0.2f);
        // The colour and font settings above are applied by init, so it must stay after them.
        with.init();

        // The click callback handed to every PhotoViewHolder; extending Lambda and implementing
        // Function1 lets it stand where the adapter expects a one-argument Kotlin function.
        final class ImageClickCallback extends Lambda implements Function1 {
            ImageClickCallback() {
                super(1);
            }

            public final void onImageClick(Photo image) {
                Intrinsics.checkNotNullParameter(image, "image");

                Intent intent = new Intent(
                        AlbumShowPhotoActivity.this, ViewPagerActivity.class);
                // ViewPagerActivity receives only the photo's item id under "mediaId", not the
                // Photo itself.
                intent.putExtra("mediaId", image.getItemId());
                AlbumShowPhotoActivity.this.startActivity(intent);
            }

            @Override
            public Object invoke(Object p1) {
                onImageClick((Photo) p1);
                // Function1 has to return a value; Unit.INSTANCE stands for no result.
                return Unit.INSTANCE;
            }
        }

        GalleryAdapter galleryAdapter = new GalleryAdapter(new ImageClickCallback(), Glide.with((FragmentActivity) this));
        // Every preload request uses the same fixed 128dp by 128dp size, converted to pixels.
        FixedPreloadSizeProvider preloadSizeProvider = new FixedPreloadSizeProvider<>(
                DensityUtils.dpToPx(128.0F),
                DensityUtils.dpToPx(128.0F));
        // Preloads up to 20 items ahead in the scroll direction, taking models from
        // getPreloadItems and requests from getPreloadRequestBuilder. It only runs once it is
        // added as a scroll listener below.
        RecyclerViewPreloader preloader = new RecyclerViewPreloader(this, galleryAdapter, preloadSizeProvider, 20);
        {
            getGridView().setLayoutManager(new GridLayoutManager(getBaseContext(), 4));
            getGridView().setAdapter(galleryAdapter);
            getGridView().addOnScrollListener(preloader);
            // When a row is recycled, its Glide load is cleared so an old request cannot finish
            // into a reused ImageView.
            getGridView().setRecyclerListener(viewHolder->clearRecycledImage(this, viewHolder));

            // Defaults to 0 when the extra is missing, and that 0 is passed to loadImages
            // unchanged.
            long albumId = getIntent().getLongExtra("albumsId", 0);
            // The observer is tied to this activity's lifecycle, so lists are delivered only while
            // it is started and the observer is dropped on destroy.
            getViewModel().getImages().observe(this, photos -> {
                submitAlbumList(galleryAdapter, photos);
            });
            getViewModel().loadImages(albumId);
        }
    }


    /**
     * The cast holds because the adapter only creates PhotoViewHolder. Any exception from
     * Glide.with or clear is swallowed so that recycling carries on.
     */
    static private void clearRecycledImage(
            AlbumShowPhotoActivity activity,
            RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        PhotoViewHolder photoViewHolder=(PhotoViewHolder) holder;
        try {
            RequestManager requestManager=Glide.with(activity);
            requestManager.clear(photoViewHolder.getImageView());
        } catch (Exception unused) {
        }
    }




    /**
     * submitList diffs the new list against the current one with the Photo diff callback before
     * updating rows. Submitting the same list instance again does nothing.
     */
    static private void submitAlbumList(GalleryAdapter galleryAdapter, List<Photo> list) {
        galleryAdapter.submitList(list);
    }


    /**
     * Serves as both the grid's adapter and the preloader's model provider, so rows and preloads
     * are built from the same current list.
     */
    final private class GalleryAdapter extends ListAdapter<Photo, PhotoViewHolder> implements ListPreloader.PreloadModelProvider<Photo> {
        private final Function1<Photo, Unit> onClick;
        private final RequestManager glideRequests;

        public GalleryAdapter(
                Function1<? super Photo, Unit> onClick,
                RequestManager requestManager) {
            // Photo's diff callback decides which items were added, removed or changed between
            // submitted lists.
            super(Photo.Companion.getDiffCallback());
            Intrinsics.checkNotNullParameter(onClick, "onClick");
            Intrinsics.checkNotNullParameter(requestManager, "glideRequests");
            this.onClick = (Function1<Photo, Unit>) onClick;
            this.glideRequests = requestManager;
        }


        @Override
        public RequestBuilder<Drawable> getPreloadRequestBuilder(Photo item) {
            Intrinsics.checkNotNullParameter(item, "item");
            if (Intrinsics.areEqual(item.getMimeType(), "image/heif")) {
                return null;
            } else {
                Uri withAppendedId =
                        ContentUris.withAppendedId(MediaUris.instance.contentUri(
                                item.getMediaTypeCode()), item.getItemId());
                Intrinsics.checkNotNullExpressionValue(withAppendedId, "withAppendedId(\n        \u2026item.id\n                )");
                return ((RequestBuilder) ((RequestBuilder) this.glideRequests.asDrawable().thumbnail(0.3f).transition(MyApplication.getInstance().transitionOptions)).apply(MyApplication.getInstance().requestOptions)).load(withAppendedId);
            }
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Photo item = (Photo) getItem(position);
            // Holders are reused for other positions, so the tag must be reset on every bind;
            // PhotoViewHolder reads it back to know which Photo was tapped.
            holder.getView().setTag(item);
            Uri withAppendedId;
            {
                withAppendedId =
                        ContentUris.withAppendedId(MediaUris.instance.contentUri(
                                item.getMediaTypeCode()), item.getItemId());
                Intrinsics.checkNotNullExpressionValue(withAppendedId, "withAppendedId(\n        \u2026ediaInfo.id\n            )");
            }
            {
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(holder.getImageView()).load(withAppendedId).thumbnail(0.3f).clone()).transition(MyApplication.getInstance().transitionOptions)).apply(MyApplication.getInstance().requestOptions).error(R.drawable.ic_baseline_image_not_supported_24)).into(holder.getImageView());
            }
        }


        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            LayoutInflater from = LayoutInflater.from(parent.getContext());
            View inflate = from.inflate(R.layout.album_photo_item, (ViewGroup) null);
            Intrinsics.checkNotNullExpressionValue(inflate, "view");
            return new PhotoViewHolder(inflate, this.onClick);
        }

        @Override
        public List<Photo> getPreloadItems(int position) {
            Photo photo = (Photo) this.getCurrentList().get(position);
            Intrinsics.checkNotNullExpressionValue(photo, "get");
            return CollectionsKt.mutableListOf(photo);
        }

    }


    /**
     * Throws UninitializedPropertyAccessException if the view is read before setGridView; the
     * throw null after it is never reached.
     */
    public final RecyclerView getGridView() {
        RecyclerView recyclerView = this.gridView;
        if (recyclerView != null) {
            return recyclerView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("gridView");
        throw null;
    }

    public final void setGridView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "<set-?>");
        this.gridView = recyclerView;
    }
}
