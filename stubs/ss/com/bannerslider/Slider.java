package ss.com.bannerslider;

/**
 * Stand-in for the banner-slider library, which is not served: it keeps the image loader it is
 * given, as the library does for the sliders it later shows.
 */
public class Slider {
    static ImageLoader imageLoader;

    /**
     * What loads the slides' images.
     */
    public interface ImageLoader {
    }

    public static void init(ImageLoader loader) {
        imageLoader = loader;
    }
}
