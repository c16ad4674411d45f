/*
 * Holds eleven string fields, each with a getter and setter that store and return the value
 * without checks. Every field starts as "", so a new instance never yields null until a setter is
 * given null. InformacionRedDto creates one of these eagerly and exposes that same instance
 * through its own getter, so changes made through the shared instance show up in the enclosing
 * object.
 */
package melvidex;

public class InformacionFibraOpticaDto {
    private String nir = "";
    private String folioOt = "";
    private String central = "";
    private String elemfo = "";
    private String pospuente = "";
    private String estatus = "";
    /**
     * centralDest and nirDtoDest are separate slots from central and nir; setting one never copies
     * into or checks against the other.
     */
    private String centralDest = "";
    private String nirDtoDest = "";
    private String distoptica = "";
    /**
     * Taken as free text; the class keeps no list of allowed values.
     */
    private String tipoTransaccion = "";
    private String error = "";

    public String getNir() {
        return nir;
    }

    public void setNir(String nir) {
        this.nir = nir;
    }

    public String getFolioOt() {
        return folioOt;
    }

    public void setFolioOt(String folioOt) {
        this.folioOt = folioOt;
    }

    public String getElemfo() {
        return elemfo;
    }

    public void setElemfo(String elemfo) {
        this.elemfo = elemfo;
    }

    public String getPospuente() {
        return pospuente;
    }

    public void setPospuente(String pospuente) {
        this.pospuente = pospuente;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public String getCentral() {
        return central;
    }

    public void setCentral(String central) {
        this.central = central;
    }

    public String getCentralDest() {
        return centralDest;
    }

    public void setCentralDest(String centralDest) {
        this.centralDest = centralDest;
    }

    public String getNirDtoDest() {
        return nirDtoDest;
    }

    public void setNirDtoDest(String nirDtoDest) {
        this.nirDtoDest = nirDtoDest;
    }

    public String getDistoptica() {
        return distoptica;
    }

    public void setDistoptica(String distoptica) {
        this.distoptica = distoptica;
    }

    public String getTipoTransaccion() {
        return tipoTransaccion;
    }

    public void setTipoTransaccion(String tipoTransaccion) {
        this.tipoTransaccion = tipoTransaccion;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
