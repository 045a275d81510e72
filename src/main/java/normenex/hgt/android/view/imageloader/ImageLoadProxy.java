/*
 * Sets up the Universal Image Loader singleton, with memory and disk caching on by default for
 * every display call.
 */
package normenex.hgt.android.view.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Set-up of Universal Image Loader for the app's images.
 */
public class ImageLoadProxy
{

    public static void initImageLoader(Context context)
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Uses the application context, so the loader, which lives as long as the process, holds
        // no activity.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();
        // Must run before any ImageLoader display call, which needs the singleton to be
        // initialized.
        ImageLoader.getInstance().init(config);
    }
}
