/*
 * Wraps one raw ArrayList; the getter returns the live list, so caller edits change it.
 */
package melvidex;

import java.util.ArrayList;

public class DomicilioDtoExistente {
	
	private ArrayList infoDomicilio = new ArrayList();

	public ArrayList getInfoDomicilio() {
		return infoDomicilio;
	}

	public void setInfoDomicilio(ArrayList infoDomicilio) {
		this.infoDomicilio = infoDomicilio;
	}

}
