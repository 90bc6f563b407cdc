package glide.executor;

import androidx.navigation.k_2;

public interface ExecutorDefaults {
    /**
     * Code 26 is the log-and-continue branch of the kind-0 dispatch.
     */
    k_2 defaultPolicy = new k_2(26, null);
}
