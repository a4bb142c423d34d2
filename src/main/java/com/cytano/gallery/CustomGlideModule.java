package com.cytano.gallery;

/**
 * Declares no members; everything is inherited from com.bumptech.glide.module.AppGlideModule.
 */
public final class CustomGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
