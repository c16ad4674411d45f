/*
 * Holds the result of a technician authentication as five strings, each starting empty so an unset
 * field reads as "" and not null; respuesta carries "EXITO" or an "ERROR:" message, as
 * ApiAutenticacionTest checks.
 */
package melvidex;

public class Autenticacion {

	private String tecnico = "";
	private String tipoTecnico = "";
	private String estatus = "";
	private String baseDatos = "";
	private String respuesta = "";

	public String getTecnico() {
		return tecnico;
	}

	public void setTecnico(String tecnico) {
		this.tecnico = tecnico;
	}

	public String getTipoTecnico() {
		return tipoTecnico;
	}

	public void setTipoTecnico(String tipoTecnico) {
		this.tipoTecnico = tipoTecnico;
	}

	public String getEstatus() {
		return estatus;
	}

	public void setEstatus(String estatus) {
		this.estatus = estatus;
	}

	public String getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(String baseDatos) {
		this.baseDatos = baseDatos;
	}

	public String getRespuesta() {
		return respuesta;
	}

	public void setRespuesta(String respuesta) {
		this.respuesta = respuesta;
	}
}
