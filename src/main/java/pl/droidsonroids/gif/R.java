package pl.droidsonroids.gif;

public final class R {
    public static final class attr {
        public static final int freezesAnimation = 0x7f010018;
        public static final int gifSource = 0x7f010016;
        public static final int isOpaque = 0x7f010017;
    }

    public static final class styleable {
        public static final int GifTextureView_gifSource = 0x00000000;
        public static final int GifTextureView_isOpaque = 0x00000001;
        public static final int GifView_freezesAnimation = 0x00000000;
        public static final int[] GifTextureView = {0x7f010016, 0x7f010017};
        public static final int[] GifView = {0x7f010018};
    }
}
