/*
 * Thin helpers for pausing and resuming the Glide loads tied to a fragment.
 */
package com.quararen.imageloader;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Pauses and resumes a fragment's image requests with its visibility.
 */
public class ImageLoader {
    public static void pauseRequests(Object owner) {
        // Only a Fragment that has a context, that is one that is attached, reaches Glide; any
        // other owner is ignored.
        if (owner instanceof Fragment && ((Fragment) owner).getContext() != null) {
            Glide.with((Fragment) owner).pauseRequests();
        }
    }

    public static void resumeRequests(Object owner) {
        if (owner instanceof Fragment && ((Fragment) owner).getContext() != null) {
            Glide.with((Fragment) owner).resumeRequests();
        }
    }
}
