/*
 * The frames shown by the frame galleries: the bundled frames, which are their own thumbnails and
 * previews.
 */
package life.mehndidesign.photoframes;

public class GalleryResources {

    public static class FrameResources {
        public static final int[] frameIds = life.mehndidesign.photoframes.d.FrameResources.frames;
        public static final int[] thumbIds = frameIds;
        public static final int[] frameResIds = frameIds;
        public static final int[] framePreviewIds = frameIds;
    }
}
