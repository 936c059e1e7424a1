/*
 * Closure for the email action: state[0] is the PFarmaciaR panel and state[1] its join point, and
 * run passes both to PFarmaciaR.runEmail and returns null.
 */
package jalralio.sefarmaciar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EmailClosure extends AroundClosure {
    
            public EmailClosure(Object[] args) {
                super(args);
            }
    
            public Object run(Object[] args) {
                PFarmaciaR.runEmail((PFarmaciaR)state[0], (JoinPoint)state[1]);
                return null;
            }
    
}
