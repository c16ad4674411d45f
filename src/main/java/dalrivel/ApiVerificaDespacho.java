/*
 * Tells whether a technician currently holds a work order in DESPACHADA status. verificaDesp
 * validates the expediente and library, opens a connection, and delegates the lookup to obtDespOt,
 * which returns its own Bandera/Mensaje map. Bandera "0" means validations passed or a dispatched
 * order exists, "1" means none was found, and "2" means an input, connection or unexpected error.
 * Every call opens an API log row first and updates it in the finally block, so the log is closed
 * even when an exception occurs.
 */
package dalrivel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

public class ApiVerificaDespacho {
	
	// Encabezado de log: "B_" + nombre simple de la clase
	private static final String HD = new StringBuffer("B_").append(ApiVerificaDespacho.class.getName().substring(ApiVerificaDespacho.class.getName().lastIndexOf(".") + 1)).toString(); 
	private static LoggerAdapter _log = Logger.getInstanceGrp();
	    
	/**
	 * Overload that assumes the channel "PPLEXV10".
	 */
	public static HashMap verificaDesp(String expediente, String libreria) {
		return verificaDesp(expediente,libreria,"PPLEXV10");
	}
	
	public static HashMap verificaDesp(String expediente, String libreria, String canal){
		HashMap hmInfo = new HashMap();
		ApiGenerico bitacora = new ApiGenerico();
		String idPeticion="", estatusApi="";
		Connection con = null;
		String db2="";
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();

		// The log row is opened before validation so that rejected calls are recorded too.
		bitacora.guardaBitApis("ApiVerificaDespacho", canal, libreria, "", "", "", "", "", "", "", "", "", "ENPROCESO");
		idPeticion = bitacora.get_idPeticion();
		
		try{
			// Expediente is checked before library; either one empty sets Bandera "2" and no
			// connection is requested.
			if(!expediente.equals("")){
				if(!libreria.equals("")){
					hmInfo.put("Bandera", "0");	hmInfo.put("Mensaje", "Validaciones OK.");				
				}else{
					hmInfo.put("Bandera", "2"); hmInfo.put("Mensaje", "ERROR: Librería viene vacía.");
				}	
			}else{
				hmInfo.put("Bandera", "2");	hmInfo.put("Mensaje", "ERROR: Expediente viene vacío.");
			}			
			_log.logInf("verificaDesp()_ Validaciones_:",hmInfo);	
			
			if(hmInfo.containsKey("Bandera") && hmInfo.get("Bandera").equals("0")){
				
				con=conMngr.getConnToBD(libreria);
				db2=conMngr.getEsquemaDB2();
				
				if(con!=null){
					// Replaces the validation map entirely with the lookup result, so the
					// "Validaciones OK." message does not survive.
					hmInfo = obtDespOt(con,db2,expediente, libreria);
				}else{
					hmInfo.put("Bandera", "2");	hmInfo.put("Mensaje", new StringBuffer("ERROR: Librería no obtuvo conexión: ").append(libreria).toString());
				}
			}
		}catch(Exception e){
			_log.logErr(HD, "Ocurrio un error ",e);
			hmInfo.put("Bandera", "2");
			hmInfo.put("Mensaje", "ERROR: Ocurrio un error, Contacte al Administrador.");
		}finally{
			if(con != null)
				conMngr.closeConexion(con);
			
			// Only Bandera "0" counts as success, so a technician with no dispatched order ("1")
			// is logged with status ERROR.
			if(hmInfo.containsKey("Bandera") && hmInfo.get("Bandera").equals("0"))
				estatusApi = "EXITO";
			else
				estatusApi = "ERROR";
				
			bitacora.actualizaBitApis(idPeticion, hmInfo.get("Mensaje").toString(), estatusApi, libreria);						
			bitacora = null;			
		}
		_log.logInf("verificaDesp()_ Respuesta_:",hmInfo);	
		return hmInfo;
	}

	private static HashMap obtDespOt(Connection con,String db2,String expediente, String libreria) {
		HashMap hmResp = new HashMap();
		try{
			if(con!=null){
				StringBuffer sbQuery = new StringBuffer(50);
				HashMap hmContenerdor = new HashMap();
				
				// Links the technician id to the NIR, then the NIR to the assignment folio, then
				// the folio to the task record, keeping only rows whose status matches the bound
				// DESPACHADA.
				sbQuery.append("SELECT WFINGFOLIO AS FOLIOOT , WFINGSTATU AS ESTADOOT FROM ")
					.append(db2).append(".WFTAGINFGR, ").append(db2).append(".WFTASIGINI, ")
					.append(db2).append(".WFECTECN ")
					.append(" WHERE WFTECTID = ? AND WFTCMPONIR = WFPATNIRTE ")
					.append(" AND WFINGFOLIO = WFPATFOLOT AND WFINGSTATU = ?");
				
				// A negative return means the query failed, which is turned into an exception and
				// ends as Bandera "2" in verificaDesp.
				if(SQLStatics.doQuery(con, sbQuery.toString(), hmContenerdor, true, expediente, "DESPACHADA") < 0){
					throw new SQLException("No se consulto la OT despachada del tecnico");
				}
				// A non-empty map means a dispatched order exists; the folio is passed to
				// AGUtiles.lPadding with length 9 and fill '0' before it goes into the message.
				if(!hmContenerdor.isEmpty()){
					hmResp.put("Bandera", "0");
					hmResp.put("Mensaje", new StringBuffer("Tecnico con OT Despachada: Folio ").append(AGUtiles.lPadding(AGUtiles.get(hmContenerdor, "FOLIOOT"),9,'0')).append(", Estado: ").append(AGUtiles.get(hmContenerdor, "ESTADOOT")).toString());
				}
				else{
					hmResp.put("Bandera", "1");
					hmResp.put("Mensaje", "No tiene Orden Despachada.");
				}
			}
			else{
				_log.logInf(".obtDespOt()_ Error de conexión_: Sin Conexión a la Base de Datos");
			}			
		}catch(java.lang.Exception ex){
			_log.logInf("obtDespOt()_ Exception_:" ,ex);
			// Rethrown unchecked so that verificaDesp's catch turns it into a Bandera "2"
			// response.
			throw new RuntimeException(ex);
		}
		return hmResp;		
	}

	public static void main(String[] args) {
	}
}
