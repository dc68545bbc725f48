/*
 * Wraps a Runnable with a priority so it can be ordered, and when run submits the wrapped task to
 * one of two PriorityPools executors chosen by that priority. The Future the pool returns is kept
 * so cancel can reach a task already handed over, while the cancelled flag stops one that has not
 * been submitted yet. A rejected submission raises the priority by one and hands this wrapper to
 * DelayScheduler with a delay that grows with the priority.
 */
package anet.channel.a;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class PriorityFuture implements Comparable, Runnable, Future {
    Runnable task = null;

    // 优先级
    int priority = 0;

    // 创建时间
    long createdAt = System.currentTimeMillis();

    // 该任务是否被取消了
    volatile boolean cancelled = false;

    volatile Future<?> future = null;

    public int compareTo(Object o) {
        return comparePriority((PriorityFuture) o);
    }

    public PriorityFuture(Runnable task, int priority) {
        this.task = task;
        // Negative priorities are clamped to 0, so -5 behaves like 0 and goes to the high pool.
        this.priority = priority < 0 ? 0 : priority;
        this.createdAt = System.currentTimeMillis();
    }

    public int comparePriority(PriorityFuture other) {
        // Natural order puts the smaller priority value first: priorities 2 and 5 give 2 - 5 = -3.
        if (this.priority != other.priority)
            return this.priority - other.priority;

        // 同优先级时后创建的排在前面
        return (int) (other.createdAt - this.createdAt);
    }

    public void run() {
        try {
            if (cancelled) {
                return;
            }

            // Priorities 0 to 6 go through the high pool, higher ones through the low pool.
            if (this.priority <= 6) {
                future = PriorityPools.high().submit(this.task);
            } else {
                future = PriorityPools.low().submit(this.task);
            }
        } catch (RejectedExecutionException e) {
            // On rejection, priority 3 becomes 4 and the task is handed to DelayScheduler with a delay of
            // (4+1)*500 = 2500 ms.
            this.priority++;
            DelayScheduler.schedule(this, (this.priority + 1) * 500, TimeUnit.MILLISECONDS);
        }
    }

    /*
     *	---------------------------------------
     * 	Future方法实现
     *	---------------------------------------
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before forwarding so a run() that has not submitted yet returns early;
        // with no Future yet the call reports true.
        cancelled = true;
        if (future != null) {
            return future.cancel(mayInterruptIfRunning);
        }

        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return false;
    }

    public Object get() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }
}
