/*
 * Serves named actions over HTTP: init loads the action map (action name to class name) once from
 * the servlet context, and each GET or POST looks up the accion parameter, creates that class by
 * reflection and prints the value of its initCall as UTF-8 plain text. An unknown action gets
 * status 404 with a message; a failing action is rethrown as ServletException. A paginator left in
 * the request by the action adds one more line.
 */
package dalrivel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Atiende /acciones?accion=[nombreDeAccion]&amp;...: busca la accion en el mapa de acciones
 * (ModuloWEB.getActionsMapFileName(), accion=clase), llama initCall() del IBeanModel
 * correspondiente y escribe su resultado como texto.
 */
public class ServletAcciones extends HttpServlet {
	private static final String HD = "B_"+ServletAcciones.class.getName().substring(ServletAcciones.class.getName().lastIndexOf(".")+1);
	private static LoggerAdapter _log = ModuloWEB.getLoggerGlobal();
	/**
	 * Filled only in init and then only read by every request.
	 */
	private final Properties acciones = new Properties();

	public void init() throws ServletException {
		// A missing resource yields a null stream, which makes load throw, so the servlet fails to
		// start.
		try (InputStream in = getServletContext().getResourceAsStream(ModuloWEB.getActionsMapFileName())) {
			acciones.load(in);
		} catch (Exception e) {
			_log.logErr(HD, ".init()_ No se cargo el mapa de acciones ", ModuloWEB.getActionsMapFileName(), ". Exception=", e.toString());
			throw new ServletException(e);
		}
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String accion = AGUtiles.getParam(request, "accion");
		String clase = acciones.getProperty(accion);
		_log.logInf(HD, ".doGet()_ Accion= ", accion, " Clase= ", clase);
		response.setContentType("text/plain; charset=UTF-8");
		if (clase == null) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			response.getWriter().print(new StringBuffer("Accion desconocida: ").append(accion).toString());
			return;
		}
		Object resultado = null;
		try {
			// The action name is left in the request under this key for the bean to read.
			request.setAttribute("[nombreDeAccion]", accion);
			// A new instance per request; the class must implement IBeanModel and have a
			// no-argument constructor.
			resultado = ((IBeanModel) Class.forName(clase).newInstance()).initCall(request, response);
		} catch (Exception e) {
			_log.logErr(HD, ".doGet()_ Accion= ", accion, " Exception=", e.toString());
			throw new ServletException(e);
		}
		response.getWriter().print(resultado == null ? "" : String.valueOf(resultado));
		// el paginador que deja la accion en la peticion (lordenes) va en un renglon aparte
		if (request.getAttribute("paginador") instanceof garbetix.AGPagVO) {
			garbetix.AGPagVO pag = (garbetix.AGPagVO) request.getAttribute("paginador");
			response.getWriter().print(new StringBuffer("\npaginador=").append(pag.getComparaPosicion()).append(", registros=")
				.append(pag.getTamTotalRegistrosConsulta()).append(", paginadoIni=").append(pag.getPosMinEnPaginado())
				.append(", paginadosPosibles=").append(pag.getPaginadosPosibles()).toString());
		}
	}

	/**
	 * POST is handled exactly like GET.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
}
