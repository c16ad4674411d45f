/*
 * Holds one record of twenty-one string fields, each with a plain getter and setter that store and
 * return the value unchanged. Every field starts as the empty string, so getters on a fresh
 * instance never return null; passing null to a setter does store null. The field set and accessor
 * names match InfoDomicilioAnterior one for one, but the two classes share no supertype or
 * conversion method, so code that moves data between them must copy every field itself. The error
 * slot is independent of the rest: setting it clears nothing else.
 */
package melvidex;

/**
 * No constructor is declared, so Java supplies a public no-argument one and the field initializers
 * alone set the starting state.
 */
public class InfoDomicilioNuevo {
    private String departamento     = "";
    private String calificador      = "";
    private String manzana          = "";
    private String nir              = "";
    private String colonia          = "";
    /**
     * Accessor names mirror the field spellings, so the mixed underscore and camel-case style,
     * entre_calle2 beside entreCalle1, carries into the JavaBeans property names that
     * reflection-based code sees.
     */
    private String entre_calle2     = "";
    private String numeroInterior   = "";
    private String numeroExterior   = "";
    private String estado           = "";
    private String tipoCalle        = "";
    private String delegacion       = "";
    private String edificio         = "";
    private String nombreCalle      = "";
    /**
     * Any string is accepted here; no method in the class compares or interprets it.
     */
    private String dom_Anterior_Nuevo = "";
    private String ciudad           = "";
    private String folio_OT         = "";
    private String codigoPostal     = "";
    private String entreCalle1      = "";
    private String lote             = "";
    private String municipio        = "";
    private String error            = "";

    public String getDepartamento() {
        return departamento;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public String getCalificador() {
        return calificador;
    }

    public void setCalificador(String calificador) {
        this.calificador = calificador;
    }

    public String getManzana() {
        return manzana;
    }

    public void setManzana(String manzana) {
        this.manzana = manzana;
    }

    public String getNir() {
        return nir;
    }

    public void setNir(String nir) {
        this.nir = nir;
    }

    public String getColonia() {
        return colonia;
    }

    public void setColonia(String colonia) {
        this.colonia = colonia;
    }

    public String getEntre_calle2() {
        return entre_calle2;
    }

    public void setEntre_calle2(String entre_calle2) {
        this.entre_calle2 = entre_calle2;
    }

    public String getNumeroInterior() {
        return numeroInterior;
    }

    public void setNumeroInterior(String numeroInterior) {
        this.numeroInterior = numeroInterior;
    }

    /**
     * Accessors sit in a different order than in InfoDomicilioAnterior, but the order has no
     * effect, since each pair touches only its own field.
     */
    public String getNumeroExterior() {
        return numeroExterior;
    }

    public void setNumeroExterior(String numeroExterior) {
        this.numeroExterior = numeroExterior;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getTipoCalle() {
        return tipoCalle;
    }

    public void setTipoCalle(String tipoCalle) {
        this.tipoCalle = tipoCalle;
    }

    public String getDelegacion() {
        return delegacion;
    }

    public void setDelegacion(String delegacion) {
        this.delegacion = delegacion;
    }

    public String getEdificio() {
        return edificio;
    }

    public void setEdificio(String edificio) {
        this.edificio = edificio;
    }

    public String getNombreCalle() {
        return nombreCalle;
    }

    public void setNombreCalle(String nombreCalle) {
        this.nombreCalle = nombreCalle;
    }

    public String getDom_Anterior_Nuevo() {
        return dom_Anterior_Nuevo;
    }

    public void setDom_Anterior_Nuevo(String dom_Anterior_Nuevo) {
        this.dom_Anterior_Nuevo = dom_Anterior_Nuevo;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getFolio_OT() {
        return folio_OT;
    }

    public void setFolio_OT(String folio_OT) {
        this.folio_OT = folio_OT;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }

    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public String getEntreCalle1() {
        return entreCalle1;
    }

    public void setEntreCalle1(String entreCalle1) {
        this.entreCalle1 = entreCalle1;
    }

    public String getLote() {
        return lote;
    }

    public void setLote(String lote) {
        this.lote = lote;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    /**
     * The getter returns the stored reference as is; because String is immutable, callers cannot
     * change the record through it, and only setError replaces the value.
     */
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
