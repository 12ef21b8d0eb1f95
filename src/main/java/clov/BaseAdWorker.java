package clov;

/**
 * Base worker class used by specific ad load workers.
 */
public abstract class BaseAdWorker {
}
