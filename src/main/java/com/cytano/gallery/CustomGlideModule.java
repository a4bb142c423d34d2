package com.cytano.gallery;

/**
 * Declares no members; everything is inherited from m1.a_2.
 */
public final class CustomGlideModule extends m1.a_2 {
}
