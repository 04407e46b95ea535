package o;

import android.graphics.ImageDecoder;

/**
 * ImageDecoder header callback that forces software allocation, so the decoded bitmap can later be
 * drawn onto a software Canvas.
 */
final class ImageUploadTask$3 implements ImageDecoder.OnHeaderDecodedListener
{
    @Override public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source)
    {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
