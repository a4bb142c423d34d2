/*
 * Holds one grid cell's root view and its image view. A tap on the image becomes a call of the
 * click function with the Photo that the adapter stored as the root view's tag.
 */
package com.example.pic.gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.Photo;

import com.cytano.gallery.release.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class PhotoViewHolder extends RecyclerView.ViewHolder {
   private final ImageView imageView;
   private final View view;

   public PhotoViewHolder(View view, Function1<? super Photo, Unit> function1) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(function1, "onClick");
      this.view = view;
      View imageViewFound = view.findViewById(R.id.p1image);
      Intrinsics.checkNotNullExpressionValue(imageViewFound, "view.findViewById(R.id.p1image)");
      this.imageView = (ImageView)imageViewFound;
      // The listener reads the tag at click time instead of capturing a Photo, so a reused holder
      // reports whichever photo was bound last.
      this.imageView.setOnClickListener((clicked) -> {
         dispatchClick(this, function1, clicked);
      });
   }

   private static final void dispatchClick(
           PhotoViewHolder holder, Function1 onClick, View view) {
      Intrinsics.checkNotNullParameter(holder, "this$0");
      Intrinsics.checkNotNullParameter(onClick, "$onClick");
      Object obj = holder.view.getTag();
      // Taps before any bind, or on a view whose tag is not a Photo, are ignored.
      if( !(obj instanceof  Photo)) return;
      Photo photo=(Photo) obj;
      onClick.invoke(photo);
   }

   public final ImageView getImageView() {
      return this.imageView;
   }

   public final View getView() {
      return this.view;
   }
}
