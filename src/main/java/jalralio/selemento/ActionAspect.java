/*
 * aspectOf always returns the one shared instance. around runs the advised method and rethrows any
 * Throwable, checked ones included, wrapped in a RuntimeException.
 */
package jalralio.selemento;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Around advice of the panels' @Action methods, woven by hand: runs the action's closure.
 */
public class ActionAspect {

    private static final ActionAspect ASPECT = new ActionAspect();

    public static ActionAspect aspectOf() {
        return ASPECT;
    }

    public Object around(ProceedingJoinPoint point) {
        try {
            return point.proceed();
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }
}
