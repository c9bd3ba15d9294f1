/*
 * Sends info, error and fatal messages through one shared log4j Logger, with every method
 * synchronized on the class. start must run first to load the XML configuration; later calls to
 * start return at once.
 */
package util.log;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * MyLog contains static methods for logging application state or error, if any.
 * This class is based on a Logger of log4j.
 */
public final class MyLog {

    private static Logger log = Logger.getLogger(MyLog.class.getName());
    /**
     * Set only after configuration succeeds, so a start that throws can be retried.
     */
    private static boolean started = false;

    public static synchronized void start(String confLogUri) {
        if (started) {
            return;
        }
        // Loads the XML configuration and re-reads it whenever the file changes.
        DOMConfigurator.configureAndWatch(confLogUri);
        started = true;
        log.info("log4j loaded and started");
    }

    public static synchronized void info(String msg) {
        log.info(msg);
    }

    public static synchronized void info(String msg, Throwable e) {
        log.info(msg, e);
    }

    public static synchronized void error(String msg) {
        log.error(msg);
    }

    public static synchronized void error(String msg, Throwable e) {
        log.error(msg, e);
    }

    public static synchronized void fatal(String msg) {
        log.fatal(msg);
    }

    public static synchronized void fatal(String msg, Throwable e) {
        log.fatal(msg, e);
    }
}
