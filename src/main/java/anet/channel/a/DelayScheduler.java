package anet.channel.a;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task once after a delay, on one scheduler thread. PriorityFuture hands itself here after
 * a rejection, so its run() submits the task again later.
 */
class DelayScheduler {
    private static ScheduledExecutorService scheduler;

    static synchronized ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        if (scheduler == null) {
            scheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "anet-delay");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return scheduler.schedule(task, delay, unit);
    }
}
