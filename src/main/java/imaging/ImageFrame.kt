package imaging

import android.media.Image

/**
 * An image taken from a reader.
 */
class ImageFrame(val image: Image)
