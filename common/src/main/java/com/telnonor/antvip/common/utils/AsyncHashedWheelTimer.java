package com.telnonor.antvip.common.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.util.HashedWheelTimer;
import org.jboss.netty.util.ThreadNameDeterminer;
import org.jboss.netty.util.Timeout;
import org.jboss.netty.util.TimerTask;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于 异步{@link AsyncTimerTask#run(org.jboss.netty.util.Timeout)}的实现
 * 
 */
public class AsyncHashedWheelTimer extends HashedWheelTimer {

    private static final Logger LOGGER = LoggerFactory.getLogger(AsyncHashedWheelTimer.class);

    private final Executor executor;

    /**
     * 
     * @param threadFactory Thread Factory to created timer thread
     * @param determiner Thread name determiner.
     * @param tickDuration the duration between tick
     * @param unit the time unit of the tickDuration
     * @param ticksPerWheel the size of the wheel
     * @param asyncThreadFactory Thread Factory to created async timer thread
     */
    public AsyncHashedWheelTimer(ThreadFactory threadFactory, ThreadNameDeterminer determiner, long tickDuration, TimeUnit unit, int ticksPerWheel, ThreadFactory asyncThreadFactory) {
        super(threadFactory, determiner, tickDuration, unit, ticksPerWheel);
        // A cached pool creates threads on demand, with no upper bound on how many tasks run at
        // once.
        this.executor = Executors.newCachedThreadPool(asyncThreadFactory);
    }

    /**
     * @param threadFactory Thread Factory to created timer thread
     * @param determiner Thread name determiner.
     * @param tickDuration the duration between tick
     * @param unit the time unit of the tickDuration
     * @param ticksPerWheel the size of the wheel
     * @param asyncExecutor async executor
     */
    public AsyncHashedWheelTimer(ThreadFactory threadFactory, ThreadNameDeterminer determiner, long tickDuration, TimeUnit unit, int ticksPerWheel, Executor asyncExecutor) {
        super(threadFactory, determiner, tickDuration, unit, ticksPerWheel);
        this.executor = asyncExecutor;
    }

    @Override
    public Timeout newTimeout(TimerTask task, long delay, TimeUnit unit) {
        // Every task is wrapped. The Timeout returned here belongs to the wrapper, and it is the
        // same object the wrapped task later receives.
        return super.newTimeout(new AsyncTimerTask(task), delay, unit);
    }

    class AsyncTimerTask implements TimerTask, Runnable {

        TimerTask timerTask;
        Timeout timeout;

        public AsyncTimerTask(TimerTask timerTask) {
            super();
            this.timerTask = timerTask;
        }

        @Override
        public void run(Timeout timeout) throws Exception {
            // Stored before handing off, so run() can pass the tick's Timeout to the wrapped task.
            this.timeout = timeout;
            executor.execute(this);
        }

        @Override
        public void run() {
            try {
                timerTask.run(timeout);
            } catch (Throwable e) {
                // There is no caller to propagate to, so exceptions are logged and swallowed. The
                // executor thread stays reusable.
                LogUtil.error(LOGGER, "Unexpected exception in TimerTask, {}", e);
            }
        }

    }
}
