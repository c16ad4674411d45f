/*
 * Holds thirty-one independent String properties, each with a plain getter and setter, so a caller
 * can fill and read a flat record one field at a time. Every field starts as the empty string, so
 * a new instance returns "" rather than null from any getter until a setter runs. No setter
 * checks, trims or converts its argument, and no field depends on another. Calls may therefore
 * come in any order, and the object keeps no rule beyond those defaults.
 */
package melvidex;

public class DatosAdicionalesDto {
	
	/**
	 * The empty-string default keeps reads null-free for callers that concatenate or compare the
	 * value directly. Passing null to a setter undoes that, since the setter stores exactly what
	 * it receives.
	 */
	private String nirOt = "";
	private String clave = "";
	private String descripcion = "";
	private String modalidad = "";
	/**
	 * clveOperador and codigoOperador below are separate fields with separate accessors, so
	 * setting one leaves the other unchanged.
	 */
	private String clveOperador = "";
	private String descOperador = "";
	/**
	 * velConfigurada and descVelConfig are stored apart. Nothing here keeps a value and its
	 * description in step, so a caller that updates one must update the other itself.
	 */
	private String velConfigurada = "";
	private String descVelConfig = "";
	private String nomAbonado = "";
	private String folioOt = "";
	private String velContratada = "";
	private String descVelContratada = "";
	private String dropId = "";
	private String perfil = "";
	private String claseServAnterior = "";
	private String telAnterior = "";
	private String codigoOperador = "";
	private String idAnexo = "";
	/**
	 * The four numbered anexoCajaDistribucion fields are distinct slots, not a list. There is no
	 * count or index accessor, so code wanting all of them must call each getter in turn.
	 */
	private String anexoCajaDistribucion1 = "";
	private String anexoCajaDistribucion2 = "";
	private String anexoCajaDistribucion3 = "";
	private String anexoCajaDistribucion4 = "";
	private String puertoEntradaConce = "";
	private String puertoSalidaConce = "";
	private String puertoConce = "";
	/**
	 * adicional1 through adicional5 carry no type or format rule here, and each accepts any string
	 * the caller passes.
	 */
	private String adicional1 = "";
	private String adicional2 = "";
	private String adicional3 = "";
	private String adicional4 = "";
	private String adicional5 = "";
	/**
	 * error is an ordinary String like the others and stays empty until setError is called,
	 * because no other method in the class writes it.
	 */
	private String error = "";

	public String getNirOt() {
		return nirOt;
	}
	/**
	 * Setters assign the given reference with no validation. Null, blank or untrimmed text is
	 * stored as is and returned unchanged by the matching getter.
	 */
	public void setNirOt(String nirOt) {
		this.nirOt = nirOt;
	}
	public String getClave() {
		return clave;
	}
	public void setClave(String clave) {
		this.clave = clave;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getModalidad() {
		return modalidad;
	}
	public void setModalidad(String modalidad) {
		this.modalidad = modalidad;
	}
	public String getClveOperador() {
		return clveOperador;
	}
	public void setClveOperador(String clveOperador) {
		this.clveOperador = clveOperador;
	}
	public String getDescOperador() {
		return descOperador;
	}
	public void setDescOperador(String descOperador) {
		this.descOperador = descOperador;
	}
	public String getVelConfigurada() {
		return velConfigurada;
	}
	public void setVelConfigurada(String velConfigurada) {
		this.velConfigurada = velConfigurada;
	}
	public String getDescVelConfig() {
		return descVelConfig;
	}
	public void setDescVelConfig(String descVelConfig) {
		this.descVelConfig = descVelConfig;
	}
	public String getNomAbonado() {
		return nomAbonado;
	}
	public void setNomAbonado(String nomAbonado) {
		this.nomAbonado = nomAbonado;
	}
	public String getFolioOt() {
		return folioOt;
	}
	public void setFolioOt(String folioOt) {
		this.folioOt = folioOt;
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
	public String getDropId() {
		return dropId;
	}
	public void setDropId(String dropId) {
		this.dropId = dropId;
	}
	public String getPerfil() {
		return perfil;
	}
	public void setPerfil(String perfil) {
		this.perfil = perfil;
	}
	public String getClaseServAnterior() {
		return claseServAnterior;
	}
	public void setClaseServAnterior(String claseServAnterior) {
		this.claseServAnterior = claseServAnterior;
	}
	public String getTelAnterior() {
		return telAnterior;
	}
	public void setTelAnterior(String telAnterior) {
		this.telAnterior = telAnterior;
	}
	public String getCodigoOperador() {
		return codigoOperador;
	}
	public void setCodigoOperador(String codigoOperador) {
		this.codigoOperador = codigoOperador;
	}
	public String getIdAnexo() {
		return idAnexo;
	}
	public void setIdAnexo(String idAnexo) {
		this.idAnexo = idAnexo;
	}
	public String getAnexoCajaDistribucion1() {
		return anexoCajaDistribucion1;
	}
	public void setAnexoCajaDistribucion1(String anexoCajaDistribucion1) {
		this.anexoCajaDistribucion1 = anexoCajaDistribucion1;
	}
	public String getAnexoCajaDistribucion2() {
		return anexoCajaDistribucion2;
	}
	public void setAnexoCajaDistribucion2(String anexoCajaDistribucion2) {
		this.anexoCajaDistribucion2 = anexoCajaDistribucion2;
	}
	public String getAnexoCajaDistribucion3() {
		return anexoCajaDistribucion3;
	}
	public void setAnexoCajaDistribucion3(String anexoCajaDistribucion3) {
		this.anexoCajaDistribucion3 = anexoCajaDistribucion3;
	}
	public String getAnexoCajaDistribucion4() {
		return anexoCajaDistribucion4;
	}
	public void setAnexoCajaDistribucion4(String anexoCajaDistribucion4) {
		this.anexoCajaDistribucion4 = anexoCajaDistribucion4;
	}
	public String getPuertoEntradaConce() {
		return puertoEntradaConce;
	}
	public void setPuertoEntradaConce(String puertoEntradaConce) {
		this.puertoEntradaConce = puertoEntradaConce;
	}
	public String getPuertoSalidaConce() {
		return puertoSalidaConce;
	}
	public void setPuertoSalidaConce(String puertoSalidaConce) {
		this.puertoSalidaConce = puertoSalidaConce;
	}
	public String getPuertoConce() {
		return puertoConce;
	}
	public void setPuertoConce(String puertoConce) {
		this.puertoConce = puertoConce;
	}
	public String getAdicional1() {
		return adicional1;
	}
	public void setAdicional1(String adicional1) {
		this.adicional1 = adicional1;
	}
	public String getAdicional2() {
		return adicional2;
	}
	public void setAdicional2(String adicional2) {
		this.adicional2 = adicional2;
	}
	public String getAdicional3() {
		return adicional3;
	}
	public void setAdicional3(String adicional3) {
		this.adicional3 = adicional3;
	}
	public String getAdicional4() {
		return adicional4;
	}
	public void setAdicional4(String adicional4) {
		this.adicional4 = adicional4;
	}
	public String getAdicional5() {
		return adicional5;
	}
	public void setAdicional5(String adicional5) {
		this.adicional5 = adicional5;
	}
	/**
	 * Returns the stored text, which is "" unless setError was called.
	 */
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
}
