/*
 * Reports the outcome of a load attempt to its owner. reschedule asks to run again; the failure
 * call carries the key, the exception, the fetcher and the data source; the ready call adds the
 * data and the key that was attempted.
 */
package loading;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * What a load generator tells its owner (Glide's DecodeJob): run again on Glide's thread, the
 * fetch failed, or data is ready for decoding.
 */
public interface FetcherReadyCallback {
    void reschedule();

    void onDataFetcherFailed(Key key, Exception exception, DataFetcher fetcher, DataSource dataSource);

    void onDataFetcherReady(Key sourceKey, Object data, DataFetcher fetcher, DataSource dataSource, Key attemptedKey);
}
