package dalrivel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Callers start a model through initCall with the current request and response.
 */
public interface IBeanModel {
	/** Inicia el bean model pasando los argumentos requeridos
	 * 
	 * @param req HttpServletRequest
	 * @param res HttpServletResponse
	 * @return Object
	 * @throws Exception
	 */
	public Object initCall(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
