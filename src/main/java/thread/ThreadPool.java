package thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    private static ExecutorService executor;

    static{
        int coreNum =  Runtime.getRuntime().availableProcessors();
        // SynchronousQueue holds no tasks, so once all coreNum*2+1 threads are busy, the task
        // runs in the calling thread instead. For example, 4 cores gives
        // 4 core threads and 9 at most.
        executor =  new ThreadPoolExecutor(coreNum,
                coreNum*2+ 1, 20, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public static void execute(Runnable command){
        try {
            executor.execute(command);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
