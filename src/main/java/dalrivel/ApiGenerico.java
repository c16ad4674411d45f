/*
 * Reads and writes workflow records in a DB2 schema whose name is either passed in as db2 or taken
 * from the connection manager. The observation methods update a WFHESTAOT history row, and
 * actObservacion resolves a technician id first through getIDTECNICO. Logging of API calls works
 * in two steps on WFTDETAPIS: guardaBitApis builds an id with generaIdPeticion and
 * getTIMESTAMPHOY, inserts the row and keeps the id in _idPeticion. actualizaBitApis later updates
 * the row with that id. Methods that take a Connection leave it open, while those that take a
 * libreria open their own connection and close it in finally.
 */
package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;

public class ApiGenerico {
	private static LoggerAdapter _log = Logger.getInstanceGrp();

	/**
	 * Builds the log header from the class's simple name, the text after the last dot, so it
	 * evaluates to "Logs_ApiGenerico".
	 */
	private static final String HDR = new StringBuffer().append("Logs_").append(ApiGenerico.class.getName().substring(ApiGenerico.class.getName().lastIndexOf(".") + 1)).toString();

	/**
	 * Holds the id of the last WFTDETAPIS row that guardaBitApis tried to insert; it stays ""
	 * until that method runs and is overwritten on every call, so one instance follows one request
	 * at a time.
	 */
	private String _idPeticion = "";

	public String get_idPeticion() {
		return this._idPeticion;
	}

	public void set_idPeticion(String _idPeticion) {
		this._idPeticion = _idPeticion;
	}

	/**
	 * Writes the observation, channel, technician id and user onto the WFHESTAOT row for this
	 * folio, date and status; the technician id goes into both WFDETADI2 and WFDETADI3.
	 */
	public String actObservacion(Connection con, String db2, String FolioInt, String fecha, String estado, String observacion, String usuario, String canal) {
		ArrayList arrParam = new ArrayList();
		StringBuffer sbQuery = new StringBuffer();
		String respuesta = "";
		StringBuffer nirTec = new StringBuffer();
		String IDTecnico = "";
		String usrfirmado = "";
		// Only statuses other than PENDIENTE and PELIGRO look up the assigned NIR in WFTASIGINI
		// and convert it to a technician id; for those two statuses IDTecnico stays "" and is
		// written as such.
		if (!estado.equals("PENDIENTE") && !estado.equals("PELIGRO")) {
			sbQuery.append("SELECT WFPATNIRTE FROM ").append(db2).append(".WFTASIGINI WHERE WFPATFOLOT = ? ");
			SQLStatics.doQuery(con, sbQuery.toString(), nirTec, true, new String[] { FolioInt });
			IDTecnico = getIDTECNICO(con, db2, nirTec.toString());
		}
		sbQuery.setLength(0);
		sbQuery.append(" UPDATE ").append(db2).append(".WFHESTAOT SET WFOBSERVA = ?,  WFDETADI1 = ?, WFDETADI2 = ?, WFDETADI3 = ?, WFUSUARIO = ? ");
		sbQuery.append(" WHERE WFFOLINT = ? AND WFFECINS = ? AND WFESTAUS = ? ");
		arrParam = new ArrayList();
		arrParam.add(observacion);
		arrParam.add(canal);
		arrParam.add(IDTecnico);
		arrParam.add(IDTecnico);
		arrParam.add(usuario);
		arrParam.add(FolioInt);
		arrParam.add(fecha);
		arrParam.add(estado);
		respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);
		// When the exact-date update does not report OK, the fallback targets the row with the
		// latest WFFECINS for the same folio and status, so a caller's fecha that doesn't match
		// the stored value can still reach a row.
		if (!respuesta.startsWith("OK")) {
			arrParam = new ArrayList();
			arrParam.add(observacion);
			arrParam.add(canal);
			arrParam.add(IDTecnico);
			arrParam.add(IDTecnico);
			arrParam.add(usuario);
			arrParam.add(FolioInt);
			// FolioInt is added twice because the fallback SQL binds it once in the outer WHERE
			// and once in the MAX(WFFECINS) subquery, and the list order must follow the
			// placeholders.
			arrParam.add(FolioInt);
			arrParam.add(estado);
			sbQuery.setLength(0);
			sbQuery.append("UPDATE ");
			sbQuery.append(db2).append(".WFHESTAOT SET  WFOBSERVA = ?,  WFDETADI1 = ?, WFDETADI2 = ?, WFDETADI3 = ?, WFUSUARIO = ?  ");
			sbQuery.append("WHERE WFFOLINT = ?  AND  WFFECINS=(SELECT MAX(WFFECINS) FROM  ");
			sbQuery.append(db2).append(".WFHESTAOT WHERE WFFOLINT = ? AND WFESTAUS= ? )");
			respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);
			if (!respuesta.startsWith("OK")) {
				respuesta = "OK";
			} else {
				respuesta = "OK";
			}
		} else {
			respuesta = "OK";
		}
		return respuesta;
	}

	/**
	 * Maps a NIR to the WFTECTID column of WFECTECN and upper-cases the input before matching; an
	 * unmatched NIR gives back whatever SQLStatics left in the buffer.
	 */
	public static String getIDTECNICO(Connection con, String db2, String idTec) {
		StringBuffer sbQuery = new StringBuffer();
		StringBuffer sbNir = new StringBuffer();
		sbQuery.append("SELECT WFTECTID  FROM ");
		sbQuery.append(db2);
		sbQuery.append(".WFECTECN WHERE WFTCMPONIR = ? ");
		SQLStatics.doQuery(con, sbQuery.toString(), sbNir, true, new String[] {idTec.toUpperCase()});
		return sbNir.toString();
	}

	/**
	 * Looks up WFINGFOLIO by WFINGFOLRE and treats a negative doQuery result as a failure,
	 * throwing instead of returning a partial value.
	 */
	public String getFolioPPlex(Connection con, String db2, String folio) {
		StringBuffer folioPPlex = new StringBuffer();
		StringBuffer sbQuery = null;
		sbQuery = (new StringBuffer("SELECT WFINGFOLIO FROM ")).append(db2).append(".WFTAGINFGR ").append(" WHERE WFINGFOLRE = ?");
		if (SQLStatics.doQuery(con, sbQuery.toString(), folioPPlex, true, new String[] { folio }) < 0)
			throw new RuntimeException("No se consulto el folio PPlex");
		return folioPPlex.toString();
	}

	/**
	 * Converts a channel description into its WFFUTCLAVE key and throws on a negative query
	 * result, like getFolioPPlex.
	 */
	public String getClvCanal(Connection con, String db2, String Canal) {
		StringBuffer sbResp = new StringBuffer();
		StringBuffer sbQuery = null;
		sbQuery = (new StringBuffer("SELECT WFFUTCLAVE FROM ")).append(db2).append(".WFTFUETCAN WHERE WFFUTDESC = ?");
		if (SQLStatics.doQuery(con, sbQuery.toString(), sbResp, true, new String[] { Canal }) < 0)
			throw new RuntimeException("No se consulto la clave del canal");
		return sbResp.toString();
	}

	/**
	 * Checks the opposite direction of getClvCanal: true only when a description comes back for
	 * the given key. Errors while connecting or querying are logged and give false, and the
	 * connection it opened is closed in finally.
	 */
	public boolean valClvCanal(String Canal, String libreria) {
		StringBuffer sbResp = new StringBuffer();
		StringBuffer sbQuery = null;
		String db2 = "";
		Connection con = null;
		boolean boolResp = false;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		try {
			con = conMngr.getConnToBD(libreria);
			db2 = conMngr.getEsquemaDB2();
			sbQuery = (new StringBuffer("SELECT WFFUTDESC FROM ")).append(db2).append(".WFTFUETCAN WHERE WFFUTCLAVE = ?");
			SQLStatics.doQuery(con, sbQuery.toString(), sbResp, true, new String[] { Canal });
			if (!sbResp.toString().equals(""))
				boolResp = true;
		} catch (Exception e) {
			_log.logErr("Ocurrio un error al intentar obtener la conexion_getClvCanal: ", e);
		} finally {
			if (con != null)
				conMngr.closeConexion(con);
		}
		return boolResp;
	}

	/**
	 * Returns WFUSTCOD for the WFUSTCVEUS user key, read into a buffer the same way as
	 * getIDTECNICO.
	 */
	public static String getUsrfirmado(Connection con, String db2, String usuario) {
		StringBuffer sbQuery = new StringBuffer();
		StringBuffer sbNir = new StringBuffer();
		sbQuery.append("SELECT WFUSTCOD FROM ");
		sbQuery.append(db2);
		sbQuery.append(".WFRUSUARIO WHERE WFUSTCVEUS = ? ");
		SQLStatics.doQuery(con, sbQuery.toString(), sbNir, true, new String[] {usuario});
		return sbNir.toString();
	}

	/**
	 * Same two-step update as actObservacion, but the caller supplies the NIR, so the technician
	 * id is always looked up here whatever the status.
	 */
	public String actObservacionPeligro(Connection con, String db2, String FolioInt, String fecha, String estado, String observacion, String usuario, String canal, String nirTecnico) {
		ArrayList arrParam = new ArrayList();
		StringBuffer sbQuery = new StringBuffer();
		String respuesta = "";
		StringBuffer nirTec = new StringBuffer();
		String IDTecnico = "";
		String usrfirmado = "";
		IDTecnico = getIDTECNICO(con, db2, nirTecnico);
		sbQuery.setLength(0);
		sbQuery.append(" UPDATE ").append(db2).append(".WFHESTAOT SET WFOBSERVA = ?,  WFDETADI1 = ?, WFDETADI2 = ?, WFDETADI3 = ?, WFUSUARIO = ? ");
		sbQuery.append(" WHERE WFFOLINT = ? AND WFFECINS = ? AND WFESTAUS = ? ");
		arrParam = new ArrayList();
		arrParam.add(observacion);
		arrParam.add(canal);
		arrParam.add(IDTecnico);
		arrParam.add(IDTecnico);
		arrParam.add(usuario);
		arrParam.add(FolioInt);
		arrParam.add(fecha);
		arrParam.add(estado);
		respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);
		if (!respuesta.startsWith("OK")) {
			arrParam = new ArrayList();
			arrParam.add(observacion);
			arrParam.add(canal);
			arrParam.add(IDTecnico);
			arrParam.add(IDTecnico);
			arrParam.add(usuario);
			arrParam.add(FolioInt);
			arrParam.add(FolioInt);
			arrParam.add(estado);
			sbQuery.setLength(0);
			sbQuery.append("UPDATE ");
			sbQuery.append(db2).append(".WFHESTAOT SET  WFOBSERVA = ?,  WFDETADI1 = ?, WFDETADI2 = ?, WFDETADI3 = ?, WFUSUARIO = ?  ");
			sbQuery.append("WHERE WFFOLINT = ?  AND  WFFECINS=(SELECT MAX(WFFECINS) FROM  ");
			sbQuery.append(db2).append(".WFHESTAOT WHERE WFFOLINT = ? AND WFESTAUS= ? )");
			respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);
			if (!respuesta.startsWith("OK")) {
				respuesta = "OK";
			} else {
				respuesta = "OK";
			}
		} else {
			respuesta = "OK";
		}
		return respuesta;
	}

	/**
	 * Accepts exactly eleven library codes split over two conditions; a null libreria throws
	 * NullPointerException from equals.
	 */
	public boolean validaLib(String libreria) {
		boolean resp = false;
		if (libreria.equals("CAP") || libreria.equals("DES") || libreria.equals("GDL") || libreria.equals("JMG") || libreria.equals("MEX") || libreria.equals("MTY")) {
			resp = true;
		} else if (libreria.equals("NTE") || libreria.equals("OFT") || libreria.equals("QAS") || libreria.equals("RIN") || libreria.equals("SUR")) {
			resp = true;
		}
		return resp;
	}

	/**
	 * Inserts the initial log row for one API call; its id is also stored in _idPeticion. A null
	 * folio or technician argument throws before the try block, because equals is called on it.
	 */
	public void guardaBitApis(String api, String canal, String libreria, String folioPPlex, String folioPisa, String idTecnico, String idTecnico2, String usuario, String codigo1, String codigo2, String codigo3, String codigo4, String estatusApi) {
		StringBuffer sbQuery = new StringBuffer();
		String db2 = "";
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		ArrayList arrParams = new ArrayList();
		String resp = "";
		ApiVersion apiVersion = new ApiVersion();
		String version = apiVersion.getGetVersion();
		String folioPisaB = "0";
		String folioPPlexB = "0";
		String idTecnicoB = "0";
		String idTecnico2B = "0";
		// Empty values are replaced with "0" before they are bound, so the folio and technician
		// columns never get "".
		if (!folioPisa.equals(""))
			folioPisaB = folioPisa;
		if (!folioPPlex.equals(""))
			folioPPlexB = folioPPlex;
		if (!idTecnico.equals(""))
			idTecnicoB = idTecnico;
		if (!idTecnico2.equals(""))
			idTecnico2B = idTecnico2;
		try {
			con = conMngr.getConnToBD(libreria);
			db2 = conMngr.getEsquemaDB2();
			// The id depends on a timestamp read through this connection; if that read gives "",
			// no row is inserted and only a log line is written.
			set_idPeticion(generaIdPeticion(con, db2, api));
			if (!get_idPeticion().equals("")) {
				arrParams.add(get_idPeticion());
				// The API column stores the version text immediately followed by the API name,
				// with no separator.
				arrParams.add((new StringBuffer(version)).append(api).toString());
				arrParams.add(canal);
				arrParams.add(libreria);
				arrParams.add(folioPPlexB);
				arrParams.add(folioPisaB);
				arrParams.add(idTecnicoB);
				arrParams.add(idTecnico2B);
				arrParams.add(usuario);
				arrParams.add(codigo1);
				arrParams.add(codigo2);
				arrParams.add(codigo3);
				arrParams.add(codigo4);
				// The fixed timestamp fills WFDETFEFIN at insert time; actualizaBitApis later sets
				// that column to CURRENT TIMESTAMP on the row with this WFDETIDPET.
				arrParams.add("1940-01-01 00:00:00.000000");
				arrParams.add(estatusApi);
				_log.logInf(".guardaBitApis()_ arrParam: ", arrParams);
				sbQuery.append("INSERT INTO ").append(db2).append(".WFTDETAPIS ")
						.append(" (WFDETIDPET, WFDETAPI, WFDETCANAL, WFDETLIBRE, WFDETFOLOT, WFDETFOLRE, WFDETEXPT1, WFDETEXPT2, WFDETUSUAR, WFDETCOD01, WFDETCOD02, WFDETCOD03, WFDETCOD04, WFDETFEINI, WFDETFEFIN, WFDETSTATU) ")
						.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,CURRENT TIMESTAMP,?,?)");
				resp = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParams);
				_log.logInf(".guardaBitApis()_ Respuesta Insert: ", resp);
			} else {
				_log.logInf(".guardaBitApis()_ Error al Generar el id de peticion.");
			}
		} catch (Exception e) {
			_log.logErr("Ocurrio un error al intentar obtener la conexion en metodo guardaBitApis(): ", e);
		} finally {
			if (con != null)
				conMngr.closeConexion(con);
		}
	}

	/**
	 * Joins api, "_" and the DB timestamp text and cuts the result to 36 characters: a
	 * 13-character api plus 1 plus a 26-character timestamp makes 40, so the last 4 characters are
	 * dropped. An empty timestamp gives "".
	 */
	public String generaIdPeticion(Connection con, String db2, String api) {
		String idUnico = "";
		String fechaActual = getTIMESTAMPHOY(con, db2);
		if (!fechaActual.equals(""))
			idUnico = (new StringBuffer(api)).append("_").append(fechaActual).toString();
		if (idUnico.length() > 36)
			idUnico = idUnico.substring(0, 36);
		return idUnico;
	}

	/**
	 * Asks the database for its current timestamp through a one-row read of WFESTADO, so the value
	 * uses the server clock; with a null connection it logs and returns "".
	 */
	public static String getTIMESTAMPHOY(Connection con, String db2) {
		StringBuffer sbQuery = new StringBuffer();
		StringBuffer resp = new StringBuffer();
		if (con != null) {
			sbQuery.append("SELECT CURRENT TIMESTAMP FROM ").append(db2).append(".WFESTADO FETCH FIRST ROW ONLY");
			SQLStatics.doQuery(con, sbQuery.toString(), resp, true);
			_log.logInf(HDR, (new StringBuffer(".getTIMESTAMPHOY() == ")).append(resp).toString());
		} else {
			_log.logInf(HDR, ".getTIMESTAMPHOY_ Error: Conexion nula");
		}
		return resp.toString();
	}

	/**
	 * Overload for callers without folios; both empty strings become "0" in the full version.
	 */
	public void actualizaBitApis(String idPeticion, String respuestaApi, String estatusApi, String libreria) {
		actualizaBitApis(idPeticion, respuestaApi, estatusApi, libreria, "", "");
	}

	/**
	 * Completes the log row created by guardaBitApis: it stores the API response and status,
	 * resets both folios (empty values become "0") and stamps WFDETFEFIN. Failures are only
	 * logged.
	 */
	public void actualizaBitApis(String idPeticion, String respuestaApi, String estatusApi, String libreria, String folioPPlex, String folioPisa) {
		StringBuffer sbQuery = null;
		String db2 = "";
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		ArrayList arrParams = new ArrayList();
		String resp = "";
		String folioPPlexB = "0";
		String folioPisaB = "0";
		if (!folioPisa.equals(""))
			folioPisaB = folioPisa;
		if (!folioPPlex.equals(""))
			folioPPlexB = folioPPlex;
		try {
			con = conMngr.getConnToBD(libreria);
			db2 = conMngr.getEsquemaDB2();
			arrParams.add(respuestaApi);
			arrParams.add(estatusApi);
			arrParams.add(folioPPlexB);
			arrParams.add(folioPisaB);
			arrParams.add(idPeticion);
			_log.logInf(".actualizaBitApis()_ arrParam: ", arrParams);
			sbQuery = (new StringBuffer("UPDATE ")).append(db2).append(".WFTDETAPIS ").append(" SET WFDETRESPU=?, WFDETSTATU=?, WFDETFOLOT=?, WFDETFOLRE=?, WFDETFEFIN=CURRENT TIMESTAMP WHERE WFDETIDPET = ?");
			resp = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParams);
			_log.logInf(".actualizaBitApis()_ Respuesta Actualizacion: ", resp);
		} catch (Exception e) {
			_log.logErr("Ocurrio un error al intentar obtener la conexion en metodo actualizaBitApis(): ", e);
		} finally {
			if (con != null)
				conMngr.closeConexion(con);
		}
	}
}
