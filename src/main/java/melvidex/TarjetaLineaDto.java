/*
 * Bundles two nested objects, two lists and an error string, all created with the instance, so no
 * getter returns null until a setter stores null. The lists are raw ArrayList, so the compiler
 * accepts elements of any type and readers must cast. Getters hand back the live list, so adding
 * to the returned list changes this object.
 */
package melvidex;

import java.util.ArrayList;

public class TarjetaLineaDto {

    private TarjetaLineaNueva tarjetaLineaNueva = new TarjetaLineaNueva();
    private TarjetaLineaExistente tarjetaLineaExistente = new TarjetaLineaExistente();
    /**
     * These lists are separate from the subTarjeta lists inside the nested objects; nothing links
     * their contents.
     */
    private ArrayList tarjetaLnNueva = new ArrayList();
    private ArrayList tarjetaLnAnterior = new ArrayList();
    private String error = "";

    public TarjetaLineaExistente getTarjetaLineaExistente() {
        return tarjetaLineaExistente;
    }

    public void setTarjetaLineaExistente(TarjetaLineaExistente tarjetaLineaExistente) {
        this.tarjetaLineaExistente = tarjetaLineaExistente;
    }

    public ArrayList getTarjetaLnNueva() {
        return tarjetaLnNueva;
    }

    public void setTarjetaLnNueva(ArrayList tarjetaLnNueva) {
        this.tarjetaLnNueva = tarjetaLnNueva;
    }

    public ArrayList getTarjetaLnAnterior() {
        return tarjetaLnAnterior;
    }

    public void setTarjetaLnAnterior(ArrayList tarjetaLnAnterior) {
        this.tarjetaLnAnterior = tarjetaLnAnterior;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public TarjetaLineaNueva getTarjetaLineaNueva() {
        return tarjetaLineaNueva;
    }

    public void setTarjetaLineaNueva(TarjetaLineaNueva tarjetaLineaNueva) {
        this.tarjetaLineaNueva = tarjetaLineaNueva;
    }

}
