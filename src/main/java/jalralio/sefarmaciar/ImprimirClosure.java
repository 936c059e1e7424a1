/*
 * Closure for the print action: state[0] is the PFarmaciaR panel and state[1] its join point, and
 * run passes both to PFarmaciaR.runImprimir and returns null.
 */
package jalralio.sefarmaciar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImprimirClosure extends AroundClosure {
    
            public ImprimirClosure(Object[] args) {
                super(args);
            }
    
            public Object run(Object[] args) {
                PFarmaciaR.runImprimir((PFarmaciaR)state[0], (JoinPoint)state[1]);
                return null;
            }
    
}
