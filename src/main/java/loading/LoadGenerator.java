/*
 * Plain mutable fields, all null until set and with no locking. Writes and the data callback's
 * reads must therefore happen on one thread or be ordered by the caller.
 */
package loading;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * The state of a source load (Glide's SourceGenerator) that its data callback reads: the load in
 * flight, the owner to report to, the key asked for, data waiting to be cached, and the disk-cache
 * strategy that decides whether fetched data is cached first.
 */
public class LoadGenerator {
    public ModelLoader.LoadData loadData;
    public FetcherReadyCallback callback;
    public Key originalKey;
    public Object dataToCache;
    public DiskCacheStrategy diskCacheStrategy;
}
