/*
 * Lazily creates a single ThreadPoolManager under a class lock, and the static execute() submits
 * every task to its one executor.
 */
package app.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager 
{
    public static ThreadPoolManager instance;
    /**
     * The static workQueue and threadFactory are initialised when the class loads, before any
     * instance exists, so they are already set here. The pool keeps 5 core threads, queues up to
     * 210 tasks, and adds threads up to 60 only once the queue is full. With the executor's
     * default policy, any further task is rejected with RejectedExecutionException. Threads above
     * the core count are removed after 1 second idle.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 60, 1, TimeUnit.SECONDS, workQueue, threadFactory);
    public final static BlockingQueue workQueue = new LinkedBlockingQueue(210);
    public final static ThreadFactory threadFactory = new NamedThreadFactory();


    //单例线程池
    public static synchronized ThreadPoolManager getInstance() 
    {
        if (instance == null) 
        {
            instance = new ThreadPoolManager();
        }
        return instance;
    }


    public static void execute(Runnable runnable) 
    {
        getInstance().executor.execute(runnable);
    }
}
