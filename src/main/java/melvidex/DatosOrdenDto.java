/*
 * Carries forty-eight String properties describing one record, each paired with a getter and
 * setter, and grouped only by blank lines in the field list. Every field is initialized to the
 * empty string, so reading an unset property yields "" instead of null. Accessors are declared in
 * a different order from the fields, but each reads or writes only its own field, so neither order
 * affects behaviour. There is no constructor logic, validation or cross-field rule: the instance
 * is filled by setters and then read.
 */
package melvidex;

public class DatosOrdenDto {
	
	private String nir = "";
	private String division = "";
	private String area = "";
	private String cope = "";
	private String familia = "";
	private String central = "";
	private String grpoAsig = "";
	/**
	 * Spelled folioOT here, while the other records in this package use folioOt, so the accessors
	 * are getFolioOT and setFolioOT. Code copying values between these classes by name has to map
	 * the two spellings itself.
	 */
	private String folioOT = "";
	private String carrier = "";
	private String telefono = "";
	/**
	 * Dates and the appointment hour are kept as raw text with no parsing or format check. Any
	 * comparison on them is therefore character by character, so "9:00" sorts after "10:00".
	 */
	private String fechaContrato = "";
	private String fechaCita = "";
	private String horaCita = "";
	
	private String tipoCliente = "";
	private String nomTecnico = "";
	private String expedienteTecnico = "";
	private String expedTecPrefer = "";
	private String claseServicio = "";
	/**
	 * prioridad is text, not a number. Ordering by it lexically puts "10" before "9", so callers
	 * needing numeric order must parse it first.
	 */
	private String prioridad = "";
	private String zona = "";
	private String numOsQj = "";
	private String tipoOsQj = "";
	private String telAnterior = "";
	private String nombreContratante = "";
	private String etapa = "";
	private String reportPor = "";
	private String telReferencia = "";
	private String clavePrueba = "";
	private String codigoReportado = "";
	private String reincidencia = "";
	
	/**
	 * This group and the ones after it are plain storage like the first group. The blank lines
	 * separating them carry no meaning to the code.
	 */
	private String estado = "";
	private String calificador = "";
	private String tipoTarea = "";
	private String distrito = "";
	private String libreriaPISA = "";
	private String maqPISA = "";
	private String fechaLlegada = "";
	/**
	 * fechaAccsoFin and fechaAccsoInicio are set independently, and nothing checks that the start
	 * value precedes the end value.
	 */
	private String fechaAccsoFin = "";
	private String fechaAccsoInicio = "";
	
	private String tecno = "";
	private String idPorta = "";
	private String nombreOperador = "";
	private String agpdrTrabajo = "";
	private String priorTsp = "";
	
	/**
	 * nirDanoMasivo is separate from nir above, and setting one never changes the other.
	 */
	private String idReserv = "";
	private String nivelSocioeconomico = "";
	private String nirDanoMasivo = "";
	
	/**
	 * error starts empty and is written only through setError; no other method in the class
	 * touches it.
	 */
	private String error = "";

	public String getTipoOsQj() {
		return tipoOsQj;
	}

	/**
	 * The setter stores whatever reference it receives, including null. getTipoOsQj would then
	 * return null in place of the "" default.
	 */
	public void setTipoOsQj(String tipoOsQj) {
		this.tipoOsQj = tipoOsQj;
	}

	/**
	 * Returns the current field reference. Because String is immutable, a caller cannot alter the
	 * stored value through it, only replace it with setNir.
	 */
	public String getNir() {
		return nir;
	}

	public void setNir(String nir) {
		this.nir = nir;
	}

	public String getFolioOT() {
		return folioOT;
	}

	public void setFolioOT(String folioOT) {
		this.folioOT = folioOT;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getFechaContrato() {
		return fechaContrato;
	}

	public void setFechaContrato(String fechaContrato) {
		this.fechaContrato = fechaContrato;
	}

	public String getFechaCita() {
		return fechaCita;
	}

	public void setFechaCita(String fechaCita) {
		this.fechaCita = fechaCita;
	}

	public String getHoraCita() {
		return horaCita;
	}

	public void setHoraCita(String horaCita) {
		this.horaCita = horaCita;
	}

	public String getTipoCliente() {
		return tipoCliente;
	}

	public void setTipoCliente(String tipoCliente) {
		this.tipoCliente = tipoCliente;
	}

	public String getNomTecnico() {
		return nomTecnico;
	}

	public void setNomTecnico(String nomTecnico) {
		this.nomTecnico = nomTecnico;
	}

	public String getExpedienteTecnico() {
		return expedienteTecnico;
	}

	public void setExpedienteTecnico(String expedienteTecnico) {
		this.expedienteTecnico = expedienteTecnico;
	}

	public String getExpedTecPrefer() {
		return expedTecPrefer;
	}

	public void setExpedTecPrefer(String expedTecPrefer) {
		this.expedTecPrefer = expedTecPrefer;
	}

	public String getClaseServicio() {
		return claseServicio;
	}

	public void setClaseServicio(String claseServicio) {
		this.claseServicio = claseServicio;
	}

	public String getPrioridad() {
		return prioridad;
	}

	public void setPrioridad(String prioridad) {
		this.prioridad = prioridad;
	}

	public String getNumOsQj() {
		return numOsQj;
	}

	public void setNumOsQj(String numOsQj) {
		this.numOsQj = numOsQj;
	}

	public String getTelAnterior() {
		return telAnterior;
	}

	public void setTelAnterior(String telAnterior) {
		this.telAnterior = telAnterior;
	}

	public String getNombreContratante() {
		return nombreContratante;
	}

	public void setNombreContratante(String nombreContratante) {
		this.nombreContratante = nombreContratante;
	}

	public String getEtapa() {
		return etapa;
	}

	public void setEtapa(String etapa) {
		this.etapa = etapa;
	}

	public String getReportPor() {
		return reportPor;
	}

	public void setReportPor(String reportPor) {
		this.reportPor = reportPor;
	}

	public String getTelReferencia() {
		return telReferencia;
	}

	public void setTelReferencia(String telReferencia) {
		this.telReferencia = telReferencia;
	}

	public String getClavePrueba() {
		return clavePrueba;
	}

	public void setClavePrueba(String clavePrueba) {
		this.clavePrueba = clavePrueba;
	}

	public String getCodigoReportado() {
		return codigoReportado;
	}

	public void setCodigoReportado(String codigoReportado) {
		this.codigoReportado = codigoReportado;
	}

	public String getReincidencia() {
		return reincidencia;
	}

	public void setReincidencia(String reincidencia) {
		this.reincidencia = reincidencia;
	}

	public String getLibreriaPISA() {
		return libreriaPISA;
	}

	public void setLibreriaPISA(String libreriaPISA) {
		this.libreriaPISA = libreriaPISA;
	}

	public String getMaqPISA() {
		return maqPISA;
	}

	public void setMaqPISA(String maqPISA) {
		this.maqPISA = maqPISA;
	}

	public String getFechaLlegada() {
		return fechaLlegada;
	}

	public void setFechaLlegada(String fechaLlegada) {
		this.fechaLlegada = fechaLlegada;
	}

	public String getFechaAccsoFin() {
		return fechaAccsoFin;
	}

	public void setFechaAccsoFin(String fechaAccsoFin) {
		this.fechaAccsoFin = fechaAccsoFin;
	}

	public String getFechaAccsoInicio() {
		return fechaAccsoInicio;
	}

	public void setFechaAccsoInicio(String fechaAccsoInicio) {
		this.fechaAccsoInicio = fechaAccsoInicio;
	}

	public String getIdPorta() {
		return idPorta;
	}

	public void setIdPorta(String idPorta) {
		this.idPorta = idPorta;
	}

	public String getNombreOperador() {
		return nombreOperador;
	}

	public void setNombreOperador(String nombreOperador) {
		this.nombreOperador = nombreOperador;
	}

	public String getPriorTsp() {
		return priorTsp;
	}

	public void setPriorTsp(String priorTsp) {
		this.priorTsp = priorTsp;
	}

	public String getIdReserv() {
		return idReserv;
	}

	public void setIdReserv(String idReserv) {
		this.idReserv = idReserv;
	}

	public String getNivelSocioeconomico() {
		return nivelSocioeconomico;
	}

	public void setNivelSocioeconomico(String nivelSocioeconomico) {
		this.nivelSocioeconomico = nivelSocioeconomico;
	}

	public String getNirDanoMasivo() {
		return nirDanoMasivo;
	}

	public void setNirDanoMasivo(String nirDanoMasivo) {
		this.nirDanoMasivo = nirDanoMasivo;
	}

	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCope() {
		return cope;
	}

	public void setCope(String cope) {
		this.cope = cope;
	}

	public String getFamilia() {
		return familia;
	}

	public void setFamilia(String familia) {
		this.familia = familia;
	}

	public String getCentral() {
		return central;
	}

	public void setCentral(String central) {
		this.central = central;
	}

	public String getGrpoAsig() {
		return grpoAsig;
	}

	public void setGrpoAsig(String grpoAsig) {
		this.grpoAsig = grpoAsig;
	}

	public String getZona() {
		return zona;
	}

	public void setZona(String zona) {
		this.zona = zona;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getCalificador() {
		return calificador;
	}

	public void setCalificador(String calificador) {
		this.calificador = calificador;
	}

	public String getTipoTarea() {
		return tipoTarea;
	}

	public void setTipoTarea(String tipoTarea) {
		this.tipoTarea = tipoTarea;
	}

	public String getDistrito() {
		return distrito;
	}

	public void setDistrito(String distrito) {
		this.distrito = distrito;
	}
	
	public String getTecno() {
		return tecno;
	}
	
	public void setTecno(String tecno) {
		this.tecno = tecno;
	}

	public String getAgpdrTrabajo() {
		return agpdrTrabajo;
	}

	public void setAgpdrTrabajo(String agpdrTrabajo) {
		this.agpdrTrabajo = agpdrTrabajo;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
