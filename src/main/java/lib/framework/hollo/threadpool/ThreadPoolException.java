package lib.framework.hollo.threadpool;

/**
 * Thrown for a wrong pool setting.
 */
public class ThreadPoolException extends Exception {

    public ThreadPoolException(String msg) {
        super(msg);
    }
}
