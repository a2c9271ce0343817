// Stand-in for the ImagePicker library's image loader interface: how the picker screen draws a
// thumbnail (the app gives a Glide one).
package com.lcw.library.imagepicker;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String imagePath);
}
