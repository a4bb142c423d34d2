/*
 * Holds the photos of one album as observable data. loadImages filters the application-wide photo
 * list by album id inside the view model's coroutine scope and posts the result, which observers
 * of getImages then receive.
 */
package app.album.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.media.Photo
import com.cytano.gallery.MyApplication
import kotlinx.coroutines.launch

class AlbumShowPhotoViewModel(application: Application) : AndroidViewModel(application) {

    private val images = MutableLiveData<List<Photo>>()

    fun getImages(): LiveData<List<Photo>> {
        return images
    }

    fun loadImages(id: Long) {
        viewModelScope.launch {
            val filter = MyApplication.getInstance().photos.filter {
                isInAlbum(id, it)
            }
            // postValue hands the list to the main thread, so observers see it asynchronously.
            images.postValue(filter)
        }
    }

    private fun isInAlbum(id: Long, photo: Photo): Boolean {
        return photo.albumId == id
    }
}
