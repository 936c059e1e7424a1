/*
 * Closure for the preview action: state[0] is the PFarmaciaR panel and state[1] its join point,
 * and run passes both to PFarmaciaR.runPrevia and returns null.
 */
package jalralio.sefarmaciar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviaClosure extends AroundClosure {
    
            public PreviaClosure(Object[] args) {
                super(args);
            }
    
            public Object run(Object[] args) {
                PFarmaciaR.runPrevia((PFarmaciaR)state[0], (JoinPoint)state[1]);
                return null;
            }
    
}
