/*
 * Stores twenty-five String properties for one record, each starting as "" and exposed through a
 * matching getter and setter. Values pass through unchanged: nothing here parses, validates or
 * links one field to another, so setters may run in any order.
 */
package melvidex;

public class DatosTecnicosDto {
	private String nir = "";
	private String folioOt = "";
	/**
	 * velocidadAdsl, velContratada and velConfigurada are three unrelated slots here. The class
	 * does not derive one from another or keep them consistent.
	 */
	private String velocidadAdsl = "";
	private String codigoServEquipo = "";
	private String perfil = "";
	private String claseEquipo = "";
	private String tipoTarjeta = "";
	private String tipoCblPrincipal = "";
	private String descCable = "";
	private String ditCMicrofiltro = "";
	private String idProveedor = "";
	private String modem = "";
	private String ont = "";
	private String paqueteTMSL = "";
	private String velContratada = "";
	private String descVelContratada = "";
	private String velConfigurada = "";
	/**
	 * The spelling here is descVelConfigurada, whereas the additional-data record names its
	 * counterpart descVelConfig. The accessor names therefore differ between the two classes, and
	 * copying by name needs an explicit mapping.
	 */
	private String descVelConfigurada = "";
	private String producto = "";
	private String molecula = "";
	private String dropId = "";
	private String inspectionId = "";
	/**
	 * potenciaReal and potenciaRecomendada are text, so comparing a real value against the
	 * recommended one requires the caller to parse both. As strings, "12" sorts before "9".
	 */
	private String potenciaReal = "";
	private String potenciaRecomendada = "";	
	/**
	 * error defaults to empty and changes only through setError.
	 */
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

	/**
	 * Like every setter here, it stores the argument as given. Passing null replaces the ""
	 * default and makes getFolioOt return null.
	 */
	public void setFolioOt(String folioOt) {
		this.folioOt = folioOt;
	}

	public String getVelocidadAdsl() {
		return velocidadAdsl;
	}

	public void setVelocidadAdsl(String velocidadAdsl) {
		this.velocidadAdsl = velocidadAdsl;
	}

	public String getCodigoServEquipo() {
		return codigoServEquipo;
	}

	public void setCodigoServEquipo(String codigoServEquipo) {
		this.codigoServEquipo = codigoServEquipo;
	}

	public String getPerfil() {
		return perfil;
	}

	public void setPerfil(String perfil) {
		this.perfil = perfil;
	}

	public String getClaseEquipo() {
		return claseEquipo;
	}

	public void setClaseEquipo(String claseEquipo) {
		this.claseEquipo = claseEquipo;
	}
	
	public String getTipoTarjeta() {
		return tipoTarjeta;
	}

	public void setTipoTarjeta(String tipoTarjeta) {
		this.tipoTarjeta = tipoTarjeta;
	}

	public String getTipoCblPrincipal() {
		return tipoCblPrincipal;
	}

	public void setTipoCblPrincipal(String tipoCblPrincipal) {
		this.tipoCblPrincipal = tipoCblPrincipal;
	}

	public String getDescCable() {
		return descCable;
	}

	public void setDescCable(String descCable) {
		this.descCable = descCable;
	}

	public String getDitCMicrofiltro() {
		return ditCMicrofiltro;
	}

	public void setDitCMicrofiltro(String ditCMicrofiltro) {
		this.ditCMicrofiltro = ditCMicrofiltro;
	}

	public String getIdProveedor() {
		return idProveedor;
	}

	public void setIdProveedor(String idProveedor) {
		this.idProveedor = idProveedor;
	}

	public String getModem() {
		return modem;
	}

	public void setModem(String modem) {
		this.modem = modem;
	}

	public String getOnt() {
		return ont;
	}

	public void setOnt(String ont) {
		this.ont = ont;
	}

	public String getPaqueteTMSL() {
		return paqueteTMSL;
	}

	public void setPaqueteTMSL(String paqueteTMSL) {
		this.paqueteTMSL = paqueteTMSL;
	}

	public String getVelContratada() {
		return velContratada;
	}

	public void setVelContratada(String velContratada) {
		this.velContratada = velContratada;
	}

	public String getDescVelContratada() {
		return descVelContratada;
	}

	public void setDescVelContratada(String descVelContratada) {
		this.descVelContratada = descVelContratada;
	}

	public String getVelConfigurada() {
		return velConfigurada;
	}

	public void setVelConfigurada(String velConfigurada) {
		this.velConfigurada = velConfigurada;
	}

	public String getDescVelConfigurada() {
		return descVelConfigurada;
	}

	public void setDescVelConfigurada(String descVelConfigurada) {
		this.descVelConfigurada = descVelConfigurada;
	}

	public String getProducto() {
		return producto;
	}

	public void setProducto(String producto) {
		this.producto = producto;
	}

	public String getMolecula() {
		return molecula;
	}

	public void setMolecula(String molecula) {
		this.molecula = molecula;
	}

	public String getDropId() {
		return dropId;
	}

	public void setDropId(String dropId) {
		this.dropId = dropId;
	}

	public String getInspectionId() {
		return inspectionId;
	}

	public void setInspectionId(String inspectionId) {
		this.inspectionId = inspectionId;
	}

	public String getPotenciaReal() {
		return potenciaReal;
	}

	public void setPotenciaReal(String potenciaReal) {
		this.potenciaReal = potenciaReal;
	}

	public String getPotenciaRecomendada() {
		return potenciaRecomendada;
	}

	public void setPotenciaRecomendada(String potenciaRecomendada) {
		this.potenciaRecomendada = potenciaRecomendada;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
