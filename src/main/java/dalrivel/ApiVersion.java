/*
 * Exposes two fixed version strings: a short tag field and a longer descriptive label.
 */
package dalrivel;

public class ApiVersion {
	private String getVersion="V1.2.11_";
	public String getVersion(){
		return "serviciosPPLEXV10_WebLogic_V1.2.11: - Se agrego cambio al XSL";
	}
	public String getGetVersion() {
		return getVersion;
	}
}
