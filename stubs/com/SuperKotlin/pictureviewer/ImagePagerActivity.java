// Stand-in for the picture viewer's screen (com.SuperKotlin.pictureviewer.ImagePagerActivity). Its only
// caller is never reached, and the viewer screen itself is not stood in: opening it does nothing.
package com.SuperKotlin.pictureviewer;

import android.content.Context;

public class ImagePagerActivity {

    public static void startActivity(Context context, PictureConfig config) {
    }
}
