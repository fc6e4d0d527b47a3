/*
 * Abstract unit of work whose subclasses supply the body of run().
 */
package base;

public abstract class BaseTask {

    public abstract void run();

}
