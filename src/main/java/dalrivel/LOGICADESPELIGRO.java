/*
 * Reads and updates workflow task records in a DB2 schema: task status, a technician's NIR, a
 * task's channel and reference, state-transition data, closing data, and catalog lookups for
 * states, qualifiers and channel sources. Every method follows the same pattern. It gets a
 * connection from the shared connection manager, reads the schema name from that manager, and
 * builds SQL with the schema prefixed to each table and the values passed as bind parameters. It
 * then runs the SQL through SQLStatics and closes the connection in finally. Errors are logged,
 * and the method returns an empty or default result, except in validaTarea, which rethrows.
 */
package dalrivel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class LOGICADESPELIGRO {
	/**
	 * Shared static logger that every method uses to record a missing connection and any caught
	 * exception.
	 */
	private static LoggerAdapter _log = Logger.getInstanceGrp();
	
	/**
	 * Returns the WFINGSTATU value of the task whose folio is idtarea. If there is no connection
	 * it returns "". It is the only method that surfaces failures: a negative result from
	 * doQueryMain becomes an SQLException, and any exception is logged and then rethrown wrapped
	 * in a RuntimeException.
	 */
	public String validaTarea(String idtarea, String libreria)
	{
		
		String resp = "";
		ArrayList arrParams = new ArrayList();
		Connection  con  	 = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 =  "";
		
		try 
		{ 
			
			con = conMngr.getConnToBD(libreria);
			db2 = conMngr.getEsquemaDB2();
			if (con != null)
			{
				//...Obteniendo estatus de la tarea
				StringBuffer sbQuery = new StringBuffer();
				StringBuffer sbContenedor = new StringBuffer();
				// The schema string is concatenated into the table name, while idtarea is supplied
				// only through arrParams as the single bind value.
				sbQuery.append("SELECT WFINGSTATU FROM ").append(db2).append(".WFTAGINFGR WHERE WFINGFOLIO = ? ");
				arrParams.add(idtarea);
				if (SQLStatics.doQueryMain(con, sbQuery.toString(), sbContenedor, true, arrParams) < 0) {
					throw new SQLException("No se obtuvo el estatus de la tarea");
				}
				resp = sbContenedor.toString();
			}
			else 
			{	
				_log.logInf(".validaTareaDespacho()_ Error de Conexion_: Sin Conexión a la Base de Datos");			
			} 
		}
		catch(Exception ex)
		{
			_log.logInf("validaTareaDespacho()_ Exception_:", ex);
			throw new RuntimeException(ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion (con);				
			}			
		}	
		
		return resp;
		
	}


	/**
	 * Returns WFTCMPONIR for the technician idTecnico. Exceptions are logged and swallowed, so the
	 * caller gets "" both when the lookup fails and when there is no connection.
	 */
	public String obtieneNirTecnico(String idTecnico, String libreria)
	{
		
		String resp = "";		
		Connection  con  	 = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 =  "";
		
		try 
		{ 
			
			con = conMngr.getConnToBD(libreria);
			db2 = conMngr.getEsquemaDB2();
			
			if (con != null)
			{
				//...Obteniendo NIR del técnico
				StringBuffer sbQuery = new StringBuffer();
				StringBuffer sbContenedor = new StringBuffer();
				sbQuery.append("SELECT WFTCMPONIR FROM ").append(db2).append(".WFECTECN WHERE WFTECTID =?");
				// The return value of doQuery is not checked here, unlike in validaTarea, so the
				// result is whatever sbContenedor holds after the call.
				SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor, true, idTecnico);
				
				resp = sbContenedor.toString();
			}
			else 
			{	
				_log.logInf(".obtieneNirTecnico()_ Error de Conexion_: Sin Conexión a la Base de Datos");			
			} 
		}
		catch(Exception ex)
		{
			_log.logInf("obtieneNirTecnico()_ Exception_:", ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion (con);				
			}			
		}	
		
		return resp;
		
	}

	
	
	/**
	 * Reads WFINGFOLRE and WFCANAL for a folio using getConnection() with no library argument, and
	 * reads the schema before the connection is opened. On failure or a missing connection the
	 * returned list is empty.
	 */
	public ArrayList ObtRefCanal(String folio)
	{
		
		ArrayList arrContenedor = new ArrayList();
		Connection  con  	 = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		
		try 
		{
			
			con = conMngr.getConnection();
			
			if (con != null)
			{
				StringBuffer sbQuery = null;
				sbQuery = new StringBuffer("SELECT WFINGFOLRE, WFCANAL FROM ").append(db2).append(".WFTAGINFGR ")
						.append("WHERE WFINGFOLIO = ?");
				SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, folio);
				
				
			}
			else 
			{	
				_log.logInf("ObtRefCanal()_ Error de Conexion_: Sin Conexión a la Base de Datos");			
			} 
		}
		catch(Exception ex)
		{
			_log.logInf("ObtDatos()_ Exception_:", ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion (con);				
			}			
		}			
		
		return arrContenedor;
		
	}
	
	/**
	 * Collects the transition data for a folio. It joins the task to WFESTAFJO on company and
	 * takes the module through a correlated subquery that maps the task's WFCANAL to WFMOTNIR in
	 * WFTMODULOS. It keeps only transitions whose current state is DESPACHADA and whose change
	 * state and qualifier match the arguments. If the subquery yields more than one module for a
	 * channel, DB2 rejects the query; the exception is logged and the returned list stays empty.
	 */
	public ArrayList ObtDatos(String folio, String estado, String calificador, String libreria)
	{
		
		ArrayList arrContenedor = new ArrayList();
		Connection  con  	 = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 =  "";
		
		try 
		{
			
			con = conMngr.getConnToBD(libreria);
			db2 = conMngr.getEsquemaDB2();
			
			if (con != null)
			{
				StringBuffer sbQuery = null;
				sbQuery = new StringBuffer("SELECT WFINGEMPRE, WFMODULO, WFPERFIL, WFTIPMOV, WFEDOACTUA, WFCALIFACT, WFSECUENC FROM ").append(db2).append(".WFTAGINFGR, ").append(db2).append(".WFESTAFJO ")
						.append("WHERE WFINGFOLIO =? ")
						.append(" AND WFINGEMPRE=WFEMPRESA AND ")
						.append("WFMODULO = (SELECT WFMOTNIR FROM ").append(db2).append(".WFTMODULOS WHERE WFMOTMODUL=WFCANAL ) AND ")
						.append("WFEDOACTUA=?").append(" AND WFEDOCAMB =? AND WFCALCAMB = ? ");
				// The four values bind in placeholder order: folio, then the fixed current state
				// "DESPACHADA", then estado for WFEDOCAMB, then calificador for WFCALCAMB.
				SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, folio, "DESPACHADA", estado, calificador);
				
				
			}
			else 
			{	
				_log.logInf("ObtDatos()_ Error de Conexion_: Sin Conexión a la Base de Datos");			
			} 
		}
		catch(Exception ex)
		{
			_log.logInf("ObtDatos()_ Exception_:", ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion (con);				
			}			
		}			
		
		return arrContenedor;
		
	}
	
	/**
	 * Writes canal into the WFINGAGENT column of the task with the given folio. It returns "OK" on
	 * success and a fixed error text when doUpdateMain reports otherwise. It returns "" when there
	 * is no connection or an exception occurs.
	 */
	public String actualizarCanal(String folio, String canal, String libreria){
		
		ArrayList arrParam = new ArrayList();
		StringBuffer sbQuery = new StringBuffer();
		Connection  con  	 = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 =  "";
		String respuesta = "";
		
		try{
			con = conMngr.getConnToBD(libreria);
			db2 = conMngr.getEsquemaDB2();
			if (con != null)
			{
				arrParam = new ArrayList();
				// The order canal then folio must match the SET placeholder followed by the WHERE
				// placeholder.
				arrParam.add(canal);
				arrParam.add(folio);
				sbQuery.append(" UPDATE ").append(db2).append(".WFTAGINFGR ");
				sbQuery.append(" SET WFINGAGENT = ? WHERE ");
				sbQuery.append(" WFINGFOLIO = ? ");
				respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);
				
				if(!respuesta.startsWith("OK")){
					respuesta="Error en Proceso de Actualizar Canal";
				}else{
					respuesta="OK";
				}
				_log.logInf("actualizarCanal()_ ", respuesta);		
			}
			else 
			{	
				_log.logInf("actualizarCanal()_ Error de Conexion_: Sin Conexión a la Base de Datos");			
			} 
		}
		catch(Exception ex)
		{
			_log.logInf("insertaEstados()_ Exception_:", ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion (con);				
			}			
		}
		return respuesta;
				
	}
	
	/**
	 * Splits valDatos into seven fields and inserts one WFESTARESP row per entry of folioInt, all
	 * sharing those fields. Each row has WFSTSRESP "0", WFSTSREG "M" and a database timestamp. It
	 * returns the folios whose insert result started with "OK". If an exception stops the loop,
	 * the folios already accepted are still returned.
	 */
	public ArrayList insertaEstados(String valDatos, ArrayList folioInt, String libreria)
	{		
		ArrayList arrParam = new ArrayList();
		ArrayList arrFol = new ArrayList();
		StringBuffer sbQuery = new StringBuffer();
		Connection  con  	 = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 =  "";
		String respuesta = "";
		String empresa = "";
		String modulo = "";
		String perfil = "";
		String tipoMov = "";
		String estAct = "";
		String calAct = "";
		String secuencia = "";
		int x = 0;
		
		try 
		{
			con = conMngr.getConnToBD(libreria);
			db2 = conMngr.getEsquemaDB2();
			
			if (con != null)
			{
				// valDatos llega como texto de lista: se quitan el prefijo del primer campo y el "]" del último
				String[] cod = valDatos.split(",");
				// With valDatos "[[A, B, C, D, E, F, 7]]", cod[0] is "[[A" and becomes "A", and
				// cod[6] is " 7]]" and becomes " 7", because the last field is cut at the first
				// "]" and not trimmed. Fewer than seven comma-separated fields, a first field
				// shorter than two characters, or a last field without "]" throws; the exception
				// is logged and the result is an empty list.
				if(!cod[0].equals("")){
					empresa = cod[0].substring(2, cod[0].length());
				}
				if(!cod[1].equals("")){
					modulo = cod[1].trim();
				}
				if(!cod[2].equals("")){
					perfil = cod[2].trim();
				} 
				if(!cod[3].equals("")){
					tipoMov = cod[3].trim();
				} 
				if(!cod[4].equals("")){
					estAct = cod[4].trim();
				}
				if(!cod[5].equals("")){
					calAct = cod[5].trim();
				}
				if(!cod[6].equals("")){	
					secuencia = cod[6].substring(0, cod[6].indexOf("]"));
				}
				sbQuery.append(" INSERT INTO ").append(db2).append(".WFESTARESP ");
				sbQuery.append(" (WFEMPRESA, WFPERFIL, WFSTSRESP, WFMODULO, WFTIPMOV, WFESTAACTU, WFCALIFICA, WFFOLIOINT, WFSTSREG, WFSECUENCI, WFFECHAINS) ");
				sbQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,CURRENT TIMESTAMP) ");
				
				// An empty folioInt inserts nothing and returns an empty list. A null element
				// fails at toString and ends the loop through the catch block.
				for(x=0; x<folioInt.size(); x++){
					arrParam = new ArrayList();
					arrParam.add(empresa);
					arrParam.add(perfil);
					arrParam.add("0");
					arrParam.add(modulo);
					arrParam.add(tipoMov);
					arrParam.add(estAct);
					arrParam.add(calAct);
					arrParam.add(folioInt.get(x).toString());
					arrParam.add("M");
					arrParam.add(secuencia);
					
					respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);						
					
					if(!respuesta.startsWith("OK")){
						respuesta="Error en Proceso de Cambio de Estado";
					}else{
						respuesta="OK";
						arrFol.add(folioInt.get(x).toString());
					}
				}
				
				// Only the outcome of the last insert is logged, because respuesta is overwritten
				// on each pass.
				_log.logInf("insertaEstados()_ ", respuesta);
			}
			else 
			{	
				_log.logInf("insertaEstados()_ Error de Conexion_: Sin Conexión a la Base de Datos");			
			} 
		}
		catch(Exception ex)
		{
			_log.logInf("insertaEstados()_ Exception_:", ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion (con);				
			}			
		}
		return arrFol;
				
	}
	
	
	/**
	 * Returns the folio, status, task type, duration, channel and WFINGELPPL columns of one task
	 * as filled by doQuery. The list is empty on failure or when there is no connection.
	 */
	public ArrayList ObtDatosFin(String folio, String libreria)
	{
		
		ArrayList arrContenedor = new ArrayList();
		Connection  con  	 = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = "";
		
		try 
		{
			
			con = conMngr.getConnToBD(libreria);
			db2 = conMngr.getEsquemaDB2();
			
			if (con != null)
			{
				StringBuffer sbQuery = null;
				sbQuery = new StringBuffer("SELECT WFINGFOLIO, WFINGSTATU, WFTIPTAREA, WFINGDURAC, WFCANAL, WFINGELPPL  FROM ").append(db2).append(".WFTAGINFGR ")
						.append("WHERE WFINGFOLIO =? ");				
				SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, folio);
				
				
			}
			else 
			{	
				_log.logInf("ObtDatosFin()_ Error de Conexion_: Sin Conexión a la Base de Datos");			
			} 
		}
		catch(Exception ex)
		{
			_log.logInf("ObtDatosFin()_ Exception_:", ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion (con);				
			}			
		}			
		
		return arrContenedor;
		
	}



	/**
	 * Maps a state name to its WFESTADNIR through the default connection. It returns the first
	 * element doQuery places in the list as a string, or "" when nothing matches, the connection
	 * is missing or an exception occurs.
	 */
	public  String ExisEstado(String estado)
	{
		Connection  con  	 = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		StringBuffer sbQry = new StringBuffer();				
		ArrayList arrContenido = new ArrayList();
		String resp = "";
		try 
		{
			con = conMngr.getConnection();
			
			if (con != null)
			{
				
				sbQry.append("SELECT WFESTADNIR FROM ").append(db2).append(".WFESTADO WHERE WFESTADO = ? ");					
				SQLStatics.doQuery(con, sbQry.toString(), arrContenido, true, estado);
				if(!arrContenido.isEmpty())
				{
					resp = arrContenido.get(0).toString();				
				}
			}
			else 
			{	
				_log.logInf(".ExisEstado()_ Error de Conexion_: Sin Conexión a la Base de Datos");				
			} 
		}
		catch(Exception ex)
		{
			_log.logInf("ExisEstado()_ Exception_:",ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion (con);				
			}			
		}		
		return resp;			
	}		
	
	
	/**
	 * Returns the WFFUTDESC description for channel source key canal, or "" on failure. The result
	 * is logged after the connection is closed, so an empty lookup is logged too.
	 */
	public String validaFuenteCanal(String canal, String libreria)
	{
		
		String resp = "";		
		Connection  con  	 = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 =  "";
		
		try 
		{ 
			
			con = conMngr.getConnToBD(libreria);
			db2 = conMngr.getEsquemaDB2();
			
			if (con != null)
			{
				StringBuffer sbQuery      = new StringBuffer();				
				StringBuffer sbContenedor = new StringBuffer();
				
				sbQuery.append(  "SELECT WFFUTDESC "
							   + "FROM ").append(db2)
							     .append(".WFTFUETCAN ")
							   .append(" WHERE WFFUTCLAVE = ? ");
				
				SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor, true, canal);
				resp = sbContenedor.toString();			
			}
			else 
			{	
				_log.logInf(".validaOTDES()_ Error de Conexion_: Sin Conexión a la Base de Datos");			
			} 
		}
		catch(Exception ex)
		{
			_log.logInf("validaOTDES()_ Exception_:", ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion (con);				
			}			
		}	
		
		_log.logInf(new StringBuffer("resp: ").append(resp).toString());
		return resp;
		
	}
	
	
	/**
	 * Returns true only when WFESTCALI holds a row for the pair, after both names are translated
	 * by subqueries: estado to its WFESTADNIR and CalificadorEstado to its WFCALIFNIR. A missing
	 * connection or any exception yields false.
	 */
	public  boolean ExisCalifEst(String estado, String CalificadorEstado, String libreria)
	{
		Connection  con  	 = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 =  "";
		StringBuffer sbQry = new StringBuffer();				
		ArrayList arrContenido = new ArrayList();
		boolean resp = false;
		try 
		{
			con = conMngr.getConnToBD(libreria);
			db2 = conMngr.getEsquemaDB2();
			
			if (con != null)
			{				
				sbQry.append("SELECT WFCALIFIC FROM ").append(db2).append(".WFESTCALI WHERE WFESTADO =  ");				
				sbQry.append("(SELECT WFESTADNIR FROM ").append(db2).append(".WFESTADO WHERE WFESTADO = ?) AND ");
				sbQry.append("WFCALIFIC = (SELECT WFCALIFNIR FROM ").append(db2).append(".WFCALIFICA WHERE WFCALIFICA = ?)");					
				SQLStatics.doQuery(con, sbQry.toString(), arrContenido, true, estado, CalificadorEstado);	
				
				// Logs the query text after it has run, whether or not rows were found.
				_log.logInf("ExisCalifEstado()_ sbQry: ", sbQry);
				if(!arrContenido.isEmpty())
				{
					resp = true;			
				}
			}
			else 
			{	
				_log.logInf(".ExisCalifEstado()_ Error de Conexion_: Sin Conexión a la Base de Datos");				
			} 
		}
		catch(Exception ex)
		{
			_log.logInf("ExisCalifEstado()_ Exception_:",ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion (con);				
			}			
		}		
		return resp;			
	}
		
}
