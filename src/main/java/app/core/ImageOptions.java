package app.core;

import com.bumptech.glide.request.RequestOptions;

/** Glide's request options (size, placeholder, transformations) as the app names them. */
public class ImageOptions extends RequestOptions {
}
