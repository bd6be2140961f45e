/*
 * Gives Java callers one shared holder that returns the Kotlin ImageLoader object through its
 * INSTANCE field.
 */
package unnamed;

public final class ImageLoaderSingleton {

    private static final ImageLoaderSingleton INSTANCE = new ImageLoaderSingleton();

    private ImageLoaderSingleton() {
    }

    public static ImageLoaderSingleton getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.INSTANCE;
    }
}
