/*
 * Shows the device's media grouped into albums as a three-column grid, and opens a photo screen
 * for an album when its cover is tapped. onCreateView sets up the grid, its adapter and an
 * observer on the view model's albums LiveData. It then either loads albums at once, when
 * read-storage permission is held, or shows a message and a button that posts a permission request
 * on the event bus. A later "imagesData" event runs the same load and shows the grid. loadAlbums
 * groups the application-wide photo list by album id and posts the result to the view model's
 * mutableAlbums.
 */
package com.cytano.gallery.fragment.album

import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import viewmodel.AlbumViewModel
import viewmodel.SpaceItemDecoration
import app.gallery.DensityUtils
import insets.WindowInsetsHelper
import app.media.Album
import app.media.Photo
import permission.PermissionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.pic.gallery.AlbumShowPhotoActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cytano.gallery.MyApplication
import com.cytano.gallery.release.R
import photo.PaddingInsetsListener
import photo.PhotoConstants.INSTANCE as PhotoConstants
import java.util.stream.Collectors

class AlbumFream: Fragment() {
    private val viewModel: AlbumViewModel by viewModels()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.album_fragment,container,false)
        gridView = view.findViewById(R.id.gallery)
        WindowInsetsHelper.instance.getInsets(gridView).also {
            gridView.setOnApplyWindowInsetsListener(PaddingInsetsListener(gridView,it))
        }
        // The callback gets the album bound to the tapped cover and passes its id under the
        // "albumsId" extra; with activity?. nothing is started if the fragment has no activity.
        val galleryAdapter = AlbumAdapter {
            val intent= Intent(activity, AlbumShowPhotoActivity::class.java).apply {
               putExtra("albumsId",it.albumId)
           }
            activity?.startActivity(intent)
        }
        gridView.layoutManager = GridLayoutManager(context, 3)
        (gridView.layoutManager as GridLayoutManager).setAutoMeasureEnabled(true)
        gridView.adapter = galleryAdapter
        // One 10dp value, converted to pixels, serves both as item spacing and as left padding;
        // the grid's top, right and bottom padding are set to zero.
        val space = DensityUtils.dpToPx(10f)
        gridView.addItemDecoration(SpaceItemDecoration(space))
        gridView.setPadding(space, 0, 0, 0)
        // submitList diffs the new list against the current one using Album's diffCallback, and
        // observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.albums.observe(viewLifecycleOwner) { galleryAdapter.submitList(it) }
        tx = view.findViewById(R.id.no_permission_text)
        requestPermissionBtn = view.findViewById(R.id.requestPermissionBtn)
        // The request is a one-element list holding the read-storage permission, posted under
        // "requestPermissionKey".
        requestPermissionBtn.setOnClickListener {
            LiveEventBus.get("requestPermissionKey", List::class.java).post(listOf(PhotoConstants.readStoragePermission))
        }
        // Each "imagesData" event (posted once the permission is granted) rebuilds the albums from
        // the shared photo list and shows the grid; the posted Boolean is ignored. This is tied to
        // the view's lifecycle, so a recreated view does not add a second observer.
        LiveEventBus.get("imagesData", Boolean::class.java).observe(viewLifecycleOwner) {
            loadAlbums()
            tx.visibility = View.GONE
            requestPermissionBtn.visibility = View.GONE
            gridView.visibility = View.VISIBLE
        }
        //这里hasPermission
        if (PermissionUtils.hasPermission(activity, PhotoConstants.readStoragePermission)) {
            loadAlbums()
            tx.visibility = View.GONE
            requestPermissionBtn.visibility = View.GONE
            gridView.visibility = View.VISIBLE
        } else {
            gridView.visibility = View.GONE
            tx.visibility = View.VISIBLE
            requestPermissionBtn.visibility = View.VISIBLE
        }
            return view
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
    lateinit var gridView: RecyclerView
    lateinit var tx: TextView
    lateinit var requestPermissionBtn: Button
    private inner class AlbumAdapter(
        private val onClick: (Album) -> Unit
    ) : ListAdapter<Album, AlbumViewHolder>((Album.Companion).diffCallback) {
        /**
         * The tag lets the holder's click listener find the album currently bound. The count adds
         * photos and videos, so 5 photos and 2 videos show " 7 项内容".
         */
        override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
            val item = getItem(position)
            holder.rootView.tag = item
            holder.titleView.text = " " + item.albumsName
            holder.photoCountView.text = " " + (item.photoSize + item.videoSize) + " 项内容"
            // Glide shows a 30%-size thumbnail first and the fallback drawable if the cover fails
            // to load.
            Glide.with(holder.coverView)
                .load(item.uri)
                .thumbnail(0.3f)
                .error(R.drawable.ic_baseline_image_not_supported_24)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.coverView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.album_item, null)
            return AlbumViewHolder(view, onClick)
        }

    }
    /**
     * The click listener is set once per holder, but it reads the tag when the tap happens, so a
     * recycled holder reports the album it was last bound to.
     */
    private class AlbumViewHolder(view: View, onClick: (Album) -> Unit) : RecyclerView.ViewHolder(view) {
        val rootView: View = view
        val coverView: ImageView = view.findViewById(R.id.p_image)
        val titleView: TextView = view.findViewById(R.id.text_album_title)
        val photoCountView: TextView = view.findViewById(R.id.text_album_photo_count)
        init {
            coverView.setOnClickListener {
                // clicks before an album is bound are ignored
                val item = rootView.tag as? Album ?: return@setOnClickListener
                onClick.invoke(item)
            }
        }
    }
    /**
     * Each group's first photo supplies the album's id, name and cover. For example, [image,
     * video, image] gives an image cover, 2 photos and 1 video. Albums come out in the iteration
     * order of the map built by groupingBy, with no sorting. An empty photo list posts an empty
     * list.
     */
    private fun loadAlbums() {
        val albums = MyApplication.getInstance().photos.stream()
            .collect(Collectors.groupingBy { photo: Photo -> photo.albumId }).map {
            // groupingBy only creates a group for an id that occurs, so index 0 always exists.
            val photo = it.value[0]
            // media types as in MediaStore.Files: 1 = image, 3 = video
            val uri = ContentUris.withAppendedId(
                if (photo.mediaType == 1) MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                else MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                photo.itemId
            )
            Album(photo.albumId, photo.albumName, it.value.count { it.mediaType == 1 }, it.value.count { it.mediaType == 3 }, uri)
        }
        // postValue hands the list over to the main thread, so the call does not need to run on
        // it.
        viewModel.mutableAlbums.postValue(albums)
    }
}
