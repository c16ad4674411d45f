/*
 * Reports how many tasks a technician has today or on a given date, counted by task status, and
 * returns them in a JSON object. obtTareasTotales checks the inputs and the database connection,
 * and records each outcome as a Bandera/Mensaje pair in a map. Only when Bandera is "0" does it
 * validate the channel, resolve the technician's NIR and run getProgramaTec, which fills the JSON
 * array. The "ERROR" or "EXITO" prefix on the response text decides the final status written back
 * to the API log row that was opened at the start.
 */
package dalrivel;

import java.sql.Connection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiTotalTareas {
	
	/**
	 * Logger shared by all instances and used for both info and error traces.
	 */
	private static LoggerAdapter _log = Logger.getInstanceGrp();
	public ApiTotalTareas(){
	
	}
	
	/**
	 * Returns a JSONObject holding "Mensaje" and, when tasks are found, "Datos"; a blank fecha
	 * means the current date, and any failure, including a thrown exception, comes back as a
	 * "Mensaje" starting with "ERROR" rather than an exception.
	 */
	public Object obtTareasTotales(String expediente,String fecha, String libreria,String canal, String usuario) throws JSONException{
		
		JSONArray arrRespJson = new JSONArray();
		JSONObject objRespJson = new JSONObject();
		HashMap hmResult = new HashMap();
		Connection con = null;
		ApiGenerico generico=new ApiGenerico();
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		StringBuffer resp = new StringBuffer();
		String nirTecnico="", valCanal="", db2="", idPeticion="", estatusApi="", mensaje="";
		
		// The log row is opened before any validation, so even calls with empty inputs are
		// recorded; idPeticion ties this row to the actualizaBitApis update at the end.
		generico.guardaBitApis("ApiTotalTareas", canal, libreria, "", "", expediente, "", usuario, "", "", "", "", "ENPROCESO");
		idPeticion = generico.get_idPeticion();

		try{
			// Checks run in this order: library, then connection, then canal, then expediente; the
			// first failure sets Bandera "1" and appends an "ERROR" text, so an empty library
			// never attempts a connection.
			if(!libreria.equals("")){

				con=conMngr.getConnToBD(libreria);
				db2=conMngr.getEsquemaDB2();
					
				if(con!=null){
					if(!canal.equals("")){
						if(!expediente.equals("")){
							hmResult.put("Bandera", "0");	hmResult.put("Mensaje", "Operación Exitosa");	
						}else{
							resp.append("ERROR: Expediente del Técnico no recibido.");
							hmResult.put("Bandera", "1");	hmResult.put("Mensaje", "Expediente del Técnico No Recibido");
						}
					}else{
						resp.append("ERROR: Canal no recibido.");
						hmResult.put("Bandera", "1");	hmResult.put("Mensaje", "Canal No Recibido");
					}	
				}else{
					resp.append(new StringBuffer("ERROR: Librería no obtuvo conexión: ").append(libreria).toString());
					hmResult.put("Bandera", "1");	hmResult.put("Mensaje", "Libreria no obtuvo conexion");
				}
			
			}else{
				resp.append("ERROR: Librería no recibida.");
				hmResult.put("Bandera", "1");	hmResult.put("Mensaje", "Libreria no Recibida");
			}
			
			// A missing or non-"0" Bandera skips every database lookup and leaves the earlier
			// "ERROR" text as the response.
			if(hmResult.containsKey("Bandera") && hmResult.get("Bandera").equals("0")){
			
				LOGICADESP logica = new LOGICADESP();
			
				// An empty result means the channel is unknown, which ends the request with an
				// error message instead of a query.
				valCanal = logica.validaFuenteCanal(canal, libreria);

				if(!"".equals(valCanal)){
					
					nirTecnico = logica.obtieneNirTecnico(expediente,libreria);

					if(!"".equals(nirTecnico)){
						
						// Each returned row is one status with its count, so the array length is
						// the number of distinct statuses found, not the number of tasks.
						getProgramaTec(con, db2,nirTecnico,fecha,arrRespJson);	
						_log.logInf(new StringBuffer("arrRespJson.length() ").append(arrRespJson.length()).toString());

						if(arrRespJson.length()>0){
							resp.append(new StringBuffer("EXITO: Se encontraron un Total de  ").append(arrRespJson.length()).append(" Tareas para el Tecnico: ").append(expediente).toString());
							objRespJson.put("Mensaje", resp);
							objRespJson.put("Datos", arrRespJson);
						}else{
							resp.append("EXITO: Técnico no tiene Tareas para este Día");
							objRespJson.put("Mensaje", resp);
						}
						
					}else{
						resp.append("ERROR: Técnico no existe en PISAPLEXV10.");
					}			
				}else{
					resp.append("ERROR: Canal no existe en PISAPLEXV10.");
				}
			}
		}catch (Exception e){
			_log.logErr("Ocurrio un error al intentar obtener la conexion_ApiPeligro_Principal()_ ", e);	
			// Clears any partial success text so the response carries only the generic error and
			// is classified as "ERROR" below.
			resp.setLength(0);
			resp.append("ERROR: Ocurrio un error, Contacte al Administrador.");
		}finally {
			if(con!=null)
				conMngr.closeConexion(con);
		}	
		// Error paths never set "Mensaje" earlier, so this is where validation and lookup failures
		// get their message into the JSON.
		if(resp.toString().startsWith("ERROR")){
				estatusApi = "ERROR";
				objRespJson.put("Mensaje", resp);
		}else{
				estatusApi = "EXITO";
		}
		generico.actualizaBitApis(idPeticion, resp.toString(), estatusApi, libreria);						
		generico = null;
		return objRespJson;		
	}
	
	private void getProgramaTec(Connection con, String db2, String nirTecnico, String fecha,JSONArray arrRespJson){
		StringBuffer sbQuery = new StringBuffer();
		// Joins assignments to task records by folio for the technician's NIR and counts rows per
		// status, limited to the three statuses bound as DESPACHADA, ASIGNADA and COMPLETE.
		sbQuery.append("SELECT B.WFINGSTATU AS ESTADO, COUNT(B.WFINGSTATU) AS TOTAL ")
			.append(" FROM ").append(db2).append(".WFTASIGINI A, ")
			.append(db2).append(".WFTAGINFGR B")
			.append(" WHERE B.WFINGFOLIO=A.WFPATFOLOT  AND A.WFPATNIRTE = ? AND WFINGSTATU IN(?,?,?)");
			// Empty fecha compares against the database CURRENT DATE, so no date parameter is
			// bound in that case.
			if("".equals(fecha)){
				sbQuery.append(" AND WFPATFHCOM=CURRENT DATE ");
			} else{
				sbQuery.append(" AND WFPATFHCOM = ? ");			
			}
		sbQuery.append(" GROUP BY B.WFINGSTATU");
		
		_log.logInf(new StringBuffer("sbQuery------> ").append(sbQuery).append("\n Parametros----->").append(nirTecnico).append(", DESPACHADA, ASIGNADA, COMPLETE").toString());
		
		int numRegistros;
		// A date adds a fifth bind parameter, converted with AGFechas.convertFecha from the
		// "yyyy-mm-dd" pattern to the "dd/mm/yy" pattern.
		if(!"".equals(fecha))
			numRegistros = SQLStatics.doQuery(con, sbQuery.toString(), arrRespJson, true, nirTecnico, "DESPACHADA","ASIGNADA","COMPLETE",AGFechas.convertFecha(fecha,"yyyy-mm-dd", "dd/mm/yy"));
		else
			numRegistros = SQLStatics.doQuery(con, sbQuery.toString(), arrRespJson, true, nirTecnico, "DESPACHADA","ASIGNADA","COMPLETE");
		// A negative count signals a failed query; the exception reaches the catch in
		// obtTareasTotales and becomes the generic error message.
		if(numRegistros < 0)
			throw new RuntimeException("No se consultaron las tareas del tecnico");
	_log.logInf("ApiTotalTareas_getProgramaTec()_arrRespJson: ", arrRespJson);
	}
	
	public static void main(String[] args) throws JSONException {
		
	}
}
