/*
 * Holds seven string fields behind plain getters and setters, each field starting as "" and being
 * stored or returned without checks or copying.
 */
package melvidex;

public class InformacionTBADto {
    private String nir = "";
    private String folioOt = "";
    private String central = "";
    private String elemfo = "";
    /**
     * nomTBA also appears in InformacionTelealimentadoDto; the two fields are independent and
     * nothing here keeps them in step.
     */
    private String nomTBA = "";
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

    public String getCentral() {
        return central;
    }

    public void setCentral(String central) {
        this.central = central;
    }

    public String getElemfo() {
        return elemfo;
    }

    public void setElemfo(String elemfo) {
        this.elemfo = elemfo;
    }

    public String getNomTBA() {
        return nomTBA;
    }

    public void setNomTBA(String nomTBA) {
        this.nomTBA = nomTBA;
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

    /**
     * error is set independently of the other fields: writing it does not reset them, and the
     * enclosing InformacionRedDto keeps its own separate error.
     */
    public void setError(String error) {
        this.error = error;
    }
}
