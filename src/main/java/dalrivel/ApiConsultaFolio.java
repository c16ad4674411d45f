/*
 * Fetches a work folio's details from one database library and returns them in an InfoConsfolDto,
 * or an error text in that object. getInfoConsFol writes a log entry through ApiGenerico, opens a
 * connection for the library, and has getInfoDatosConF run two queries that fill one shared
 * HashMap. It then copies the map values into the DTO, closes the connection and updates the log
 * entry with the map contents and an EXITO or ERROR status. The two-argument overload uses the
 * channel "PPLEXV10".
 */
package dalrivel;

import java.sql.Connection;
import java.util.HashMap;

import melvidex.InfoConsfolDto;

public class ApiConsultaFolio {
	private final static String HD = new StringBuffer("B_").append(ApiConsultaFolio.class.getName().substring(ApiConsultaFolio.class.getName().lastIndexOf(".") + 1)).toString();
	
  private static LoggerAdapter  _log = Logger.getInstanceGrp();
  
	public static void main(String[] args) {}
	
	public static InfoConsfolDto getInfoConsFol(String folioPisa, String libreria) {
		return getInfoConsFol(folioPisa, libreria, "PPLEXV10");
	}
	
	public static InfoConsfolDto getInfoConsFol(String folioPisa, String libreria, String canal) {
		
		InfoConsfolDto objInfConsF 	= new InfoConsfolDto();
		HashMap  hmInfo 						= new HashMap();
		String   db2            		= "";

		/*BITACORA*/
		ApiGenerico bitacora = new ApiGenerico();
		Connection con        				= null;  
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String idPeticion = "";
		String estatusApi ="";
		
		/* GUARDA BITACORA DE QUERY A LIBRERIA */
		bitacora.guardaBitApis("ApiConsultaFolio", canal, libreria, "", folioPisa, "", "", "", "", "", "", "", "ENPROCESO");		
		// The log entry is written before any validation, so empty inputs are recorded too;
		// idPeticion is kept to update that same entry at the end.
		idPeticion = bitacora.get_idPeticion();
		
		if (!folioPisa.equals("")) {
			if (!libreria.equals("")){
				try {
					con = conMngr.getConnToBD(libreria);
					// The schema comes from the connection manager after the connection is opened
					// and qualifies every table name in the queries.
					db2 = conMngr.getEsquemaDB2();
					if(con != null) {
						/*CONSULTAS DE LA INFORMACION DE CONSULTA X FOLIO*/
						getInfoDatosConF(con, db2, folioPisa, hmInfo);
						
						// AGUtiles.get returns "" for a key that is missing or empty, so a column
						// absent from the result becomes an empty field rather than null.
						if (!hmInfo.isEmpty()) {
							objInfConsF.setFolioPPlex(AGUtiles.get(hmInfo, "FOLIOPPLEX"));
							objInfConsF.setTecnPrefer(AGUtiles.get(hmInfo, "TECN_PREFER"));
							objInfConsF.setTecnAsign(AGUtiles.get(hmInfo, "TECN_ASIGN"));
							objInfConsF.setEdoTarea(AGUtiles.get(hmInfo, "EDO_TAREA"));
							objInfConsF.setDistrito(AGUtiles.get(hmInfo, "DISTRITO"));
							objInfConsF.setEtapaPisa(AGUtiles.get(hmInfo, "ETAPA_PISA"));
							
						}
						else objInfConsF.setError("ERROR: No existe la OT "+folioPisa);//No se encontro informacion de consulta folio
					}
					else objInfConsF.setError("ERROR: Librer\u00eda no obtuvo conexion: "+libreria);
				} catch (Exception e) {
					// This also catches the RuntimeException that getInfoDatosConF throws when a
					// query returns a negative count, reporting it as the generic administrator
					// error.
					_log.logErr(HD, "Ocurrio un error ", e);
					objInfConsF.setError("ERROR: Ocurrio un error, Contacte al Administrador.");
				}finally {
					// The connection goes back through the manager on every path that obtained
					// one, including after an exception.
					if(con != null) {
						conMngr.closeConexion(con);
					}
				}
			}else
				objInfConsF.setError("ERROR: Librer\u00eda viene vac\u00edo.");
		}else
			objInfConsF.setError("ERROR: Folio viene vac\u00edo.");
		
		if(objInfConsF.getError().startsWith("ERROR"))
			estatusApi = "ERROR";
		else 
			estatusApi = "EXITO"; 
		
		// The log stores the raw map's string form, not the DTO or its error text.
		bitacora.actualizaBitApis(idPeticion, hmInfo.toString(), estatusApi, libreria);
		bitacora = null;
		return objInfConsF;
	}
	
	/**
	 * Both queries write into the same hmInfo, with the second adding TECN_ASIGN beside the first
	 * query's keys. A negative return from SQLStatics.doQuery aborts with a RuntimeException.
	 */
	private static void getInfoDatosConF(Connection con, String db2, String folioPisa, HashMap hmInfo){
		StringBuffer sbQuery = null;
		
		_log.logInf(HD, "getInfoDatosConF()_ OBTENIENDO DATOS....");
		 
		// A correlated subquery builds the preferred technician's name by concatenating WFTECNOM,
		// WFTECAPP and WFTECAPM with spaces, matching WFTECTID to the row's WFINFADI05. The folio
		// is bound to the WFINGFOLRE parameter.
		sbQuery = new StringBuffer("SELECT WFINGFOLIO AS FOLIOPPLEX, ")
									 .append("(SELECT CONCAT(CONCAT(CONCAT(WFTECNOM,' '), CONCAT(WFTECAPP,' ')), WFTECAPM) FROM ")
									 .append(db2).append(".WFECTECN ")
									 .append("WHERE WFTECTID=WFINFADI05) AS TECN_PREFER, ")
									 .append(" WFINGSTATU AS EDO_TAREA, WFINGELPPL AS DISTRITO, WFINGETAPA AS ETAPA_PISA FROM ")
									 .append(db2).append(".WFTAGINFGR ")
									 .append("WHERE WFINGFOLRE=?");
			if(SQLStatics.doQuery(con, sbQuery.toString(), hmInfo, true, folioPisa) < 0)
				throw new RuntimeException("No se consultaron los datos del folio");
			_log.logInf(HD, "getInfoDatosConF()_Resultado de la consulta_ ", hmInfo);
				 
			_log.logInf(HD, "getInfoDatosConF()_ OBTENIENDO Tecnico Asignado...");
			// The assigned technician's name is built the same way, matching WFTCMPONIR to
			// WFPATNIRTE in WFTASIGINI for the same folio.
			sbQuery = new StringBuffer("SELECT (SELECT CONCAT(CONCAT(CONCAT(WFTECNOM,' '), CONCAT(WFTECAPP,' ')), WFTECAPM) FROM ")
										 .append(db2).append(".WFECTECN  ")
										 .append("WHERE WFTCMPONIR=WFPATNIRTE) AS TECN_ASIGN ")
										 .append("FROM ").append(db2)
										 .append(".WFTASIGINI ")
										 .append("WHERE WFPATFOLRE=?");
				if(SQLStatics.doQuery(con, sbQuery.toString(), hmInfo, true, folioPisa) < 0)
					throw new RuntimeException("No se consulto el tecnico asignado del folio");
				_log.logInf(HD, "getInfoDatosConF()_Resultado de la consulta_ ", hmInfo);
	}
}
