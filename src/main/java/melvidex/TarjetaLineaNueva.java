/*
 * Wraps one raw ArrayList, created eagerly and returned by reference, so callers add elements
 * through the getter.
 */
package melvidex;

import java.util.ArrayList;

public class TarjetaLineaNueva {
    private ArrayList subTarjeta = new ArrayList();

    public ArrayList getSubTarjeta() {
        return subTarjeta;
    }

    public void setSubTarjeta(ArrayList subTarjeta) {
        this.subTarjeta = subTarjeta;
    }

}
