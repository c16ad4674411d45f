/*
 * Holds seven String properties, each starting as "" and read or written through its own getter
 * and setter with no checks, so reading before setting returns "" rather than null.
 */
package melvidex;

public class InfoConsfolDto {
	
	private String folioPPlex = "";
	private String tecnPrefer = "";
	private String tecnAsign = "";
	private String edoTarea = "";
	private String distrito = "";
	private String etapaPisa = "";
	
	/**
	 * error is kept apart from the six data fields and changes only when setError is called.
	 */
	private String error = "";

	public String getFolioPPlex() {
		return folioPPlex;
	}

	public void setFolioPPlex(String folioPPlex) {
		this.folioPPlex = folioPPlex;
	}

	public String getTecnPrefer() {
		return tecnPrefer;
	}

	public void setTecnPrefer(String tecnPrefer) {
		this.tecnPrefer = tecnPrefer;
	}

	public String getTecnAsign() {
		return tecnAsign;
	}

	public void setTecnAsign(String tecnAsign) {
		this.tecnAsign = tecnAsign;
	}

	public String getEdoTarea() {
		return edoTarea;
	}

	public void setEdoTarea(String edoTarea) {
		this.edoTarea = edoTarea;
	}

	public String getDistrito() {
		return distrito;
	}

	public void setDistrito(String distrito) {
		this.distrito = distrito;
	}
	
	public String getEtapaPisa() {
		return etapaPisa;
	}

	public void setEtapaPisa(String etapaPisa) {
		this.etapaPisa = etapaPisa;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
