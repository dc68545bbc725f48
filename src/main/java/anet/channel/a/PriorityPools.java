/*
 * Builds two fixed-size pools of daemon threads on first request and returns the same instance on
 * every later call, with an unbounded work queue behind each.
 */
package anet.channel.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The two executors PriorityFuture submits to: high() for priorities 0 to 6, low() for higher ones.
 * Idle threads end after 60 s.
 */
class PriorityPools {
    private static ExecutorService high;
    private static ExecutorService low;

    /**
     * Synchronized on the class, so two first callers cannot each build a pool; low() follows the
     * same rule.
     */
    static synchronized ExecutorService high() {
        if (high == null) {
            high = newPool("anet-high", 4);
        }
        return high;
    }

    static synchronized ExecutorService low() {
        if (low == null) {
            low = newPool("anet-low", 2);
        }
        return low;
    }

    private static ExecutorService newPool(final String name, int threads) {
        // Core and maximum size are equal and the queue is unbounded, so the thread count stays at
        // threads and extra tasks wait in the queue.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        // Without this, core threads would ignore the 60 s keep-alive and stay alive forever.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
