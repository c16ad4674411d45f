/*
 * Holds twenty-one string fields behind plain getters and setters, each field starting as "" and
 * each setter storing its argument as given, null included. No method relates one field to
 * another, so any consistency between them is up to the code that fills the object.
 * InformacionRedDto creates one instance eagerly and returns that same instance from its getter,
 * so a caller writing through it changes the enclosing record.
 */
package melvidex;

public class InformacionTelealimentadoDto {
    private String nir = "";
    private String folioOt = "";
    private String central = "";
    private String distrito = "";
    private String strip = "";
    private String par = "";
    private String estatus = "";
    /**
     * This shares its name with the nomTBA field in InformacionTBADto, but the two objects do not
     * share or synchronize the value.
     */
    private String nomTBA = "";
    private String tipoEquipo = "";
    /**
     * vertnega, nivnega and pinnega and their counterparts vertnegb, nivnegb and pinnegb form two
     * parallel groups of three; each is a separate slot, and setting one group leaves the other
     * unchanged.
     */
    private String vertnega = "";
    private String nivnega = "";
    private String pinnega = "";
    private String vertnegb = "";
    private String nivnegb = "";
    private String pinnegb = "";
    private String canal = "";
    private String posicion = "";
    private String parcblmult = "";
    private String equipo = "";
    /**
     * Stored as free text; nothing here restricts it to particular values or checks it against
     * tipoEquipo or equipo.
     */
    private String tipoTransaccion = "";
    private String error = "";

    /**
     * Accessors do not follow the field order, with the pinnegb pair first, but position in the
     * class has no effect on behavior.
     */
    public String getPinnegb() {
        return pinnegb;
    }

    public void setPinnegb(String pinnegb) {
        this.pinnegb = pinnegb;
    }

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

    public String getDistrito() {
        return distrito;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public String getStrip() {
        return strip;
    }

    public void setStrip(String strip) {
        this.strip = strip;
    }

    public String getPar() {
        return par;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public String getNomTBA() {
        return nomTBA;
    }

    public void setNomTBA(String nomTBA) {
        this.nomTBA = nomTBA;
    }

    public String getTipoEquipo() {
        return tipoEquipo;
    }

    public void setTipoEquipo(String tipoEquipo) {
        this.tipoEquipo = tipoEquipo;
    }

    public String getVertnega() {
        return vertnega;
    }

    public void setVertnega(String vertnega) {
        this.vertnega = vertnega;
    }

    public String getNivnega() {
        return nivnega;
    }

    public void setNivnega(String nivnega) {
        this.nivnega = nivnega;
    }

    public String getPinnega() {
        return pinnega;
    }

    public void setPinnega(String pinnega) {
        this.pinnega = pinnega;
    }

    public String getVertnegb() {
        return vertnegb;
    }

    public void setVertnegb(String vertnegb) {
        this.vertnegb = vertnegb;
    }

    public String getNivnegb() {
        return nivnegb;
    }

    public void setNivnegb(String nivnegb) {
        this.nivnegb = nivnegb;
    }

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public String getPosicion() {
        return posicion;
    }

    public void setPosicion(String posicion) {
        this.posicion = posicion;
    }

    public String getParcblmult() {
        return parcblmult;
    }

    public void setParcblmult(String parcblmult) {
        this.parcblmult = parcblmult;
    }

    public String getEquipo() {
        return equipo;
    }

    public void setEquipo(String equipo) {
        this.equipo = equipo;
    }

    public String getTipoTransaccion() {
        return tipoTransaccion;
    }

    public void setTipoTransaccion(String tipoTransaccion) {
        this.tipoTransaccion = tipoTransaccion;
    }

    /**
     * The error accessors follow the same pattern as the rest, so an error value can sit alongside
     * filled-in data fields without clearing them.
     */
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
