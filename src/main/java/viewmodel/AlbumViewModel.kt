/*
 * Holds the album list: writers post to the mutable field, and observers read the same object
 * through the read-only albums view.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.Album

class AlbumViewModel : ViewModel() {
    val mutableAlbums = MutableLiveData<List<Album>>()
    val albums: LiveData<List<Album>> = mutableAlbums
}
