/*
 * Pairs one InfoDomicilioAnterior and one InfoDomicilioNuevo, both built eagerly, with an error
 * string that defaults to empty. Getters return the stored objects themselves, so changes made
 * through them alter this instance.
 */
package melvidex;

public class DomicilioInformacionDto {
	
	private InfoDomicilioAnterior infoDomAnterior = new InfoDomicilioAnterior();
	private InfoDomicilioNuevo infoDomNuevo = new InfoDomicilioNuevo();
	private String error = "";
	
	public InfoDomicilioAnterior getInfoDomAnterior() {
		return infoDomAnterior;
	}
	public void setInfoDomAnterior(InfoDomicilioAnterior infoDomAnterior) {
		this.infoDomAnterior = infoDomAnterior;
	}
	public InfoDomicilioNuevo getInfoDomNuevo() {
		return infoDomNuevo;
	}
	public void setInfoDomNuevo(InfoDomicilioNuevo infoDomNuevo) {
		this.infoDomNuevo = infoDomNuevo;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	
}
