/*
 * Handles web actions for one technician's daily assignment records and for an IBM i program run.
 * initCall reads the action name from the request and calls one public method. ActualizarUP and
 * ActualizarDW read neighbouring rows by sequence number into one shared map. They then issue two
 * updates, and the second runs only when the first returns a response starting with "OK". Times
 * are worked out in seconds and written back as hh:mm:00. The program path needs
 * definirBaseDeDatos to set the beanRPG field before ejecutaPrograma uses it. Lock methods open
 * and close their own connection on each call.
 */
package dalrivel;

import com.ibm.as400.access.ProgramParameter;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TecPrograma implements IBeanModel {
	
	/**
	 * One static logger is shared by every instance and by the static bashCargaRPG.
	 */
	private static LoggerAdapter logger = LoggerAdapter.getGenerico();
	/**
	 * Instance state set by definirBaseDeDatos and read by both ejecutaPrograma overloads, so
	 * those calls must run in that order on the same instance.
	 */
	private RPGManager beanRPG = null;
	
	/**
	 * Returns whatever the chosen method returns, so "OK", an error text or an empty string,
	 * depending on the action.
	 */
	public Object initCall(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Object regresar = null;
		// Calling toString on the attribute means a request without "[nombreDeAccion]" throws a
		// NullPointerException out of initCall.
		String accion = request.getAttribute("[nombreDeAccion]").toString();
		logger.logInf(".initCall()_ Accion= ", accion);
		if ("ActualizarUP".equals(accion)) {
			// The date is turned from yyyy-MM-dd into the DD_MM_YY layout here because
			// ActualizarUP and ActualizarDW compare it directly with WFPATFHCOM. foliosDelDia does
			// the same conversion itself.
			regresar = ActualizarUP(AGUtiles.getParam(request, "nirTec"), AGUtiles.getParam(request, "prioridad"), AGUtiles.getParam(request, "folio"),
					AGFechas.convertFecha(AGUtiles.getParam(request, "fecha"), AGFechas.FORMATO_YYYY_MM_DD, AGFechas.FORMATO_DD_MM_YY),
					AGUtiles.getParam(request, "duracion"), AGUtiles.getParam(request, "fechaInicio"), AGUtiles.getParam(request, "fechaFin"));
		} else if ("ActualizarDW".equals(accion)) {
			regresar = ActualizarDW(AGUtiles.getParam(request, "nirTec"), AGUtiles.getParam(request, "prioridad"), AGUtiles.getParam(request, "folio"),
					AGFechas.convertFecha(AGUtiles.getParam(request, "fecha"), AGFechas.FORMATO_YYYY_MM_DD, AGFechas.FORMATO_DD_MM_YY),
					AGUtiles.getParam(request, "duracion"), AGUtiles.getParam(request, "fechaInicio"), AGUtiles.getParam(request, "fechaFin"));
		} else if ("desPrograma".equals(accion)) {
			// The date goes through unconverted, and desPrograma converts it to the AS400 layout.
			regresar = desPrograma(AGUtiles.getParam(request, "nirId"), AGUtiles.getParam(request, "fecha"));
		} else if ("evaluarCandado".equals(accion)) {
			// Boolean.valueOf gives true only for "true" in any letter case. Any other text,
			// including null, gives false, and evaluarCandado then sets the lock.
			regresar = evaluarCandado(AGUtiles.getParam(request, "folio"), Boolean.valueOf(AGUtiles.getParam(request, "valor")).booleanValue(),
					AGUtiles.getParam(request, "tecnico"));
		} else if ("candadosON".equals(accion)) {
			// The raw yyyy-MM-dd date is passed on, and foliosDelDia converts it before querying.
			regresar = candadosON(AGUtiles.getParam(request, "tecnico"), AGUtiles.getParam(request, "fecha"));
		} else if ("candadosOF".equals(accion)) {
			regresar = candadosOF(AGUtiles.getParam(request, "tecnico"), AGUtiles.getParam(request, "fecha"));
		}
		// An action name matching none of the branches leaves the result null.
		return regresar;
	}
	
	/**
	 * Metodo auxiliar para obtener el nir del tecnico
	 * @param con
	 * @param db2
	 * @param idTec
	 * @return nir del tecnico
	 */
	public String getNir(Connection con, String db2, String idTec) {
		
		// The query result is written into sbNir by SQLStatics.doQuery, so the returned text is
		// whatever that call appends.
		StringBuffer sbQuery = new StringBuffer();
		StringBuffer sbNir = new StringBuffer();
		
		// The schema name is concatenated into the SQL, while the technician id is bound as a
		// parameter.
		sbQuery.append("SELECT WFTCMPONIR FROM ").append(db2)
			   .append(".WFECTECN WHERE WFTECTID = ? ");	
		
		// The id is upper-cased before binding, so the lookup matches upper-case WFTECTID values.
		SQLStatics.doQuery(con, sbQuery.toString(), sbNir, true, 
				idTec.toUpperCase());
		
		return sbNir.toString();
		
	}
	
	/**
	 * Sube una posicion el folio intercambiandolo con el registro anterior
	 * (si este no tiene puntos de prioridad) y recalcula los horarios de ambos
	 * @param nirTec
	 * @param prioridad, prioridad actual del folio a mover
	 * @param folio
	 * @param fecha
	 * @param duracion
	 * @param fechaInicio
	 * @param fechaFin
	 * @return "OK" o mensaje de error
	 */
	public String ActualizarUP(String nirTec, String prioridad, String folio,
			String fecha, String duracion, String fechaInicio, String fechaFin) {

		logger.logInf(new StringBuffer(".nirTec = ").append(nirTec).toString());
		logger.logInf(new StringBuffer(".prioridad = ").append(prioridad).toString());
		logger.logInf(new StringBuffer(".fecha = ").append(fecha).toString());
		logger.logInf(new StringBuffer(".folio = ").append(folio).toString());
		logger.logInf(new StringBuffer(".duracion = ").append(duracion).toString());
		logger.logInf(new StringBuffer(".fechaInicio = ").append(fechaInicio).toString());
		logger.logInf(new StringBuffer(".fechaFin = ").append(fechaFin).toString());

		// Holds the bind values for doUpdateMain, in the order of the placeholders: start time,
		// end time, NIR, date, then the row key.
		ArrayList arrParam = new ArrayList();		
		
		StringBuffer sbQuery = new StringBuffer();
		Connection con = null;
		
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String respuesta = "";
		
		// Both neighbour queries write into this one map. Their columns carry suffixes 1 and 2, so
		// the second query adds keys instead of replacing the first query's keys.
		HashMap mapData = new HashMap();
		
		try {
			con = conMngr.getConnection();

			if (con != null) {   
				
				//obtener los registros anterior y siguiente al folio que se va a mover
				if (prioridad.length()>0) {
					
					// WFPATSECUE+1=prioridad selects the previous row, the one whose sequence is
					// one below the folio being moved. For example, prioridad 3 matches sequence
					// 2.
					sbQuery.setLength(0);
					sbQuery.append("SELECT WFPATSECUE AS PRIORIDAD1, A.WFPATHRCOM AS HORAINI1, A.WFPATHFCOM AS HORAFIN1, B.WFINGDURAC AS DURACION1, ")
						   .append("IFNULL((SELECT WFFPTOPRIO FROM ").append(db2).append(".WFTFOLIPTO ") 
						   .append("WHERE WFFPTOFOLI=B.WFINGFOLIO),0) AS PUNTOSPRIORIDAD1 FROM ")
						   .append(db2).append(".WFTASIGINI A, ").append(db2)
						   .append(".WFTAGINFGR B WHERE B.WFINGFOLIO=A.WFPATFOLOT AND WFPATNIRTE=? ")
						   .append("AND WFPATFHCOM=? AND WFPATSECUE+1=? ");
					SQLStatics.doQuery(con, sbQuery.toString(), mapData, true, 
							nirTec, fecha, prioridad);
					
					sbQuery.setLength(0);
					sbQuery.append("SELECT WFPATSECUE AS PRIORIDAD2, A.WFPATHRCOM AS HORAINI2, A.WFPATHFCOM AS HORAFIN2, B.WFINGDURAC AS DURACION2, ")
					   	   .append("IFNULL((SELECT WFFPTOPRIO FROM ").append(db2).append(".WFTFOLIPTO ") 
					   	   .append("WHERE WFFPTOFOLI=B.WFINGFOLIO),0) AS PUNTOSPRIORIDAD2 FROM ")
					   	   .append(db2).append(".WFTASIGINI A, ").append(db2)
					   	   .append(".WFTAGINFGR B WHERE B.WFINGFOLIO=A.WFPATFOLOT AND WFPATNIRTE=? ")
					   	   .append("AND WFPATFHCOM=? AND WFPATSECUE-1=? ");
					// WFPATSECUE-1=prioridad selects the next row, with sequence prioridad+1. Its
					// start time (HORAINI2) sets how much room the moved folio occupies.
					SQLStatics.doQuery(con, sbQuery.toString(), mapData, true, 
							nirTec, fecha, prioridad);					
				
					logger.logInf(new StringBuffer(".mapData REGISTRO ANTERIOR/SIGUIENTE = ").append(mapData).toString());
					
					//Si existe registro anterior y no tiene puntos de prioridad
					if (AGUtiles.get(mapData, "PRIORIDAD1").length()>0 && 
							"0".equals(AGUtiles.get(mapData, "PUNTOSPRIORIDAD1"))) {

						//Bajar una posicion el registro anterior al que se mueve
						sbQuery.setLength(0);
						// The previous row is matched by its old sequence number (PRIORIDAD1) and
						// shifted down by one in both WFPATPRIOR and WFPATSECUE.
						sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI ")
							   .append("SET WFPATPRIOR=WFPATPRIOR+1, WFPATSECUE=WFPATSECUE+1, WFPATHRCOM=?, WFPATHFCOM=? ")
						       .append("WHERE WFPATNIRTE=? AND WFPATFHCOM=? AND WFPATSECUE=?");

						String horaIniAnterior = AGUtiles.get(mapData, "HORAINI1");
						String horaFinAnterior = AGUtiles.get(mapData, "HORAFIN1");
						String horaIniSiguiente = AGUtiles.get(mapData, "HORAINI2");
						// Takes the hh, mm and ss characters at positions 11-12, 14-15 and 17-18.
						// fechaInicio and fechaFin must therefore hold the time in a yyyy-MM-dd
						// HH:mm:ss layout, or substring throws and the catch returns the error
						// text.
						String horaIniSel = new StringBuffer(fechaInicio.substring(11, 13)).append(":")
									    .append(fechaInicio.substring(14, 16)).append(":")
									    .append(fechaInicio.substring(17, 19)).toString();
						String horaFinSel = new StringBuffer(fechaFin.substring(11, 13)).append(":")
						   				    .append(fechaFin.substring(14, 16)).append(":")
						   				    .append(fechaFin.substring(17, 19)).toString();
						int hora1 = 0;
						
						// Without a next row, the selected folio's own length (fin - inicio) is
						// the shift. Otherwise the gap up to the next row's start is used, so any
						// idle time before it is kept.
						if (horaIniSiguiente.length()==0) {
							// Example: previous row 08:00:00-09:00:00, selected row
							// 09:00:00-10:30:00, next row starting 10:30:00. hora1 = 28800 +
							// (37800 - 32400) = 34200, which is 09:30:00.
							hora1 = convertirHoraASegs(horaIniAnterior) + (convertirHoraASegs(horaFinSel) - convertirHoraASegs(horaIniSel));
						}
						else {
							hora1 = convertirHoraASegs(horaIniAnterior) + (convertirHoraASegs(horaIniSiguiente) - convertirHoraASegs(horaIniSel));
						}
						// hora2 keeps the previous row's own length. Continuing the example, 34200
						// + (32400 - 28800) = 37800, which is 10:30:00.
						int hora2 = hora1 + (convertirHoraASegs(horaFinAnterior) - convertirHoraASegs(horaIniAnterior));						
						
						//Dada la hora en formato de segundos crear la cadena correspondiente a la misma en formato hh:mm:ss
						arrParam.add(convertirSegsAHora(hora1));
						arrParam.add(convertirSegsAHora(hora2));
						
						//M\u00E1s datos
						arrParam.add(nirTec);
						arrParam.add(fecha);
						arrParam.add(AGUtiles.get(mapData, "PRIORIDAD1"));

						// Only a response starting with "OK" lets the selected folio be moved. Any
						// other response skips the second update and ends in the error text.
						respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);		
						
						if (respuesta.startsWith("OK")) {
							
							//Mover
							sbQuery.setLength(0);
							arrParam.clear();
							// The moved row is matched by folio, not sequence. After the first
							// update the neighbour already holds the old sequence number, so
							// matching by sequence could hit both rows.
							sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI ")
								   .append("SET WFPATPRIOR=WFPATPRIOR-1, WFPATSECUE=WFPATSECUE-1, WFPATHRCOM=?, WFPATHFCOM=? ")
								   .append("WHERE WFPATNIRTE=? AND WFPATFHCOM=? AND WFPATFOLOT=?  ");
							
							/*
							 * Hora Inicio por Actualizar = Hora Inicio Registro Anterior
							 * Hora Fin por Actualizar = Hora Inicio Por Actualizar + (Hora Fin Registro Seleccionado - Hora Inicio Registro Seleccionado) 
							 */
							hora1 = convertirHoraASegs(horaIniAnterior);
							// The selected folio takes the previous row's old start and keeps its
							// own length. In the example that gives 08:00:00 to 09:30:00.
							hora2 = hora1 + (convertirHoraASegs(horaFinSel) - convertirHoraASegs(horaIniSel));						
							
							//Dada la hora en formato de segundos crear la cadena correspondiente a la misma en formato hh:mm:ss
							arrParam.add(convertirSegsAHora(hora1));
							arrParam.add(convertirSegsAHora(hora2));
							
							//M\u00E1s datos
							arrParam.add(nirTec);
							arrParam.add(fecha);
							arrParam.add(folio);
							
							respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);		
							
						}
					}	
						
				}
						
				
				// Every result not starting with "OK" collapses into the same message. This
				// includes the initial empty string left when prioridad is empty, when there is no
				// previous row, or when the previous row has priority points.
				if (!respuesta.startsWith("OK")){
					respuesta = "No Puede Realizar Movimiento ";
				} else {
					respuesta = "OK";
				}
				
				logger.logInf(".ActualizarUP()_ ", respuesta);
			} else {
				logger.logInf(".ActualizarUP()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
			
		}catch (Exception ex) {
			logger.logInf(".ActualizarUP()_ Exception_:", ex);
			// Any exception, including parse or substring errors from malformed times, yields the
			// same message as a refused move.
			respuesta = "No Puede Realizar Movimiento ";
		}
		finally {
			
			// The connection is returned to the manager on every path once obtained.
			if (con != null){
				conMngr.closeConexion(con);
			}
		}
		
		return respuesta;
	}
	
	/**
	 * Baja una posicion el folio intercambiandolo con el registro siguiente
	 * (si el folio no tiene puntos de prioridad) y recalcula los horarios de ambos
	 * @param nirTec
	 * @param prioridad, prioridad actual del folio a mover
	 * @param folio
	 * @param fecha
	 * @param duracion
	 * @param fechaInicio
	 * @param fechaFin
	 * @return "OK" o mensaje de error
	 */
	public String ActualizarDW(String nirTec, String prioridad, String folio,
			String fecha, String duracion, String fechaInicio, String fechaFin) {

		logger.logInf(new StringBuffer(".nirTec = ").append(nirTec).toString());
		logger.logInf(new StringBuffer(".prioridad = ").append(prioridad).toString());
		logger.logInf(new StringBuffer(".fecha = ").append(fecha).toString());
		logger.logInf(new StringBuffer(".folio = ").append(folio).toString());
		logger.logInf(new StringBuffer(".duracion = ").append(duracion).toString());
		logger.logInf(new StringBuffer(".fechaInicio = ").append(fechaInicio).toString());
		logger.logInf(new StringBuffer(".fechaFin = ").append(fechaFin).toString());

		ArrayList arrParam = new ArrayList();		
		
		StringBuffer sbQuery = new StringBuffer();
		Connection con = null;
		
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String respuesta = "";
		
		HashMap mapData = new HashMap();
		
		try {
			con = conMngr.getConnection();

			if (con != null) {   
				
				//obtener los puntos de prioridad del folio que se va a mover
				if (prioridad.length()>0) {
					
					// Reads the priority points of the folio being moved, at sequence prioridad. A
					// folio with no WFTFOLIPTO row counts as 0 through IFNULL.
					sbQuery.setLength(0);
					sbQuery.append("SELECT IFNULL((SELECT WFFPTOPRIO FROM ").append(db2).append(".WFTFOLIPTO ")
						   .append("WHERE WFFPTOFOLI=B.WFINGFOLIO),0) AS PUNTOSPRIORIDAD FROM ")
						   .append(db2).append(".WFTASIGINI A, ").append(db2).append(".WFTAGINFGR B ")
						   .append("WHERE B.WFINGFOLIO=A.WFPATFOLOT AND WFPATNIRTE=? AND WFPATFHCOM=? AND WFPATSECUE=?");
					// The move goes ahead only when this value is exactly "0". The neighbours'
					// priority points are not checked.
					SQLStatics.doQuery(con, sbQuery.toString(), mapData, true, 
							nirTec, fecha, prioridad);						
					
					//Si el registro a mover no tiene puntos de prioridad
					if ("0".equals(AGUtiles.get(mapData, "PUNTOSPRIORIDAD"))) {
						
						sbQuery.setLength(0);
						// WFPATSECUE-1=prioridad selects the row right after the moved one, which
						// is the row it swaps with.
						sbQuery.append("SELECT A.WFPATSECUE AS PRIORIDAD1, A.WFPATHRCOM AS HORAINI1, A.WFPATHFCOM AS HORAFIN1, B.WFINGDURAC AS DURACION1, ")
						   .append("IFNULL((SELECT WFFPTOPRIO FROM ").append(db2).append(".WFTFOLIPTO ") 
						   .append("WHERE WFFPTOFOLI=B.WFINGFOLIO),0) AS PUNTOSPRIORIDAD1 FROM ")
						   .append(db2).append(".WFTASIGINI A, ").append(db2)
						   .append(".WFTAGINFGR B WHERE B.WFINGFOLIO=A.WFPATFOLOT AND WFPATNIRTE=? ")
						   .append("AND WFPATFHCOM=? AND WFPATSECUE-1=?");
						SQLStatics.doQuery(con, sbQuery.toString(), mapData, true, 
								nirTec, fecha, prioridad);					

						sbQuery.setLength(0);
						// WFPATSECUE-2=prioridad selects the row two places after. Its start time
						// (HORAINI2) marks where the moved folio's slot ends.
						sbQuery.append("SELECT A.WFPATSECUE AS PRIORIDAD2, A.WFPATHRCOM AS HORAINI2, A.WFPATHFCOM AS HORAFIN2, B.WFINGDURAC AS DURACION2, ")
					   	   .append("IFNULL((SELECT WFFPTOPRIO FROM ").append(db2).append(".WFTFOLIPTO ") 
					   	   .append("WHERE WFFPTOFOLI=B.WFINGFOLIO),0) AS PUNTOSPRIORIDAD2 FROM ")
					   	   .append(db2).append(".WFTASIGINI A, ").append(db2)
					   	   .append(".WFTAGINFGR B WHERE B.WFINGFOLIO=A.WFPATFOLOT AND WFPATNIRTE=? ")
					   	   .append("AND WFPATFHCOM=? AND WFPATSECUE-2=?");
						SQLStatics.doQuery(con, sbQuery.toString(), mapData, true, 
								nirTec, fecha, prioridad);	
						
						logger.logInf(new StringBuffer(".mapData REGISTRO ANTERIOR/SIGUIENTE = ").append(mapData).toString());
						
						//si existe el registro siguiente al que se mueve
						if (AGUtiles.get(mapData, "PRIORIDAD1").length()>0) {

							//Subir una posicion el registro siguiente al que se mueve
							sbQuery.setLength(0);
							// The next row is matched by its old sequence (PRIORIDAD1) and moved
							// up one position.
							sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI ")
							   	   .append("SET WFPATPRIOR=WFPATPRIOR-1, WFPATSECUE=WFPATSECUE-1, WFPATHRCOM=?, WFPATHFCOM=? ")
							       .append("WHERE WFPATNIRTE=? AND WFPATFHCOM=? AND WFPATSECUE=?");

							//Actualizar hora inicial y final
							String horaIniSiguiente1 = AGUtiles.get(mapData, "HORAINI1");
							String horaFinSiguiente1 = AGUtiles.get(mapData, "HORAFIN1");
							String horaIniSiguiente2 = AGUtiles.get(mapData, "HORAINI2");
							
							String horaIniSel = new StringBuffer(fechaInicio.substring(11, 13)).append(":")
							   				    .append(fechaInicio.substring(14, 16)).append(":")
							   				    .append(fechaInicio.substring(17, 19)).toString();
							String horaFinSel = new StringBuffer(fechaFin.substring(11, 13)).append(":")
											    .append(fechaFin.substring(14, 16)).append(":")
											    .append(fechaFin.substring(17, 19)).toString();
							// The next row takes the selected folio's old start and keeps its own
							// length. Example: selected 09:00:00-10:00:00 and next
							// 10:00:00-11:30:00 give 32400 + (41400 - 36000) = 37800, which is
							// 09:00:00 to 10:30:00.
							int hora1 = convertirHoraASegs(horaIniSel);
							int hora2 = hora1 + (convertirHoraASegs(horaFinSiguiente1) - convertirHoraASegs(horaIniSiguiente1));												
							
							//Dada la hora en formato de segundos crear la cadena correspondiente a la misma en formato hh:mm:ss
							arrParam.add(convertirSegsAHora(hora1));
							arrParam.add(convertirSegsAHora(hora2));
							
							//M\u00E1s datos
							arrParam.add(nirTec);
							arrParam.add(fecha);
							arrParam.add(AGUtiles.get(mapData, "PRIORIDAD1"));

							respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);	
							
							//Si se actualizo exitosamente el registro siguiente
							if (respuesta.startsWith("OK")) {
								
								//Mover el actual registro hacia abajo
								sbQuery.setLength(0);
								arrParam.clear();
								// The moved row is matched by folio for the same reason as in
								// ActualizarUP: the neighbour now shares its old sequence number.
								sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI ")
									   .append("SET WFPATPRIOR=WFPATPRIOR+1, WFPATSECUE=WFPATSECUE+1, WFPATHRCOM=?, WFPATHFCOM=? ")
									   .append("WHERE WFPATNIRTE=? AND WFPATFHCOM=? AND WFPATFOLOT=?");							
				
								// Without a row two places down, the shift equals the next row's
								// length. Otherwise it is the distance between the two following
								// starts, which keeps any idle gap between them.
								if (horaIniSiguiente2.length()==0) {
									hora1 = convertirHoraASegs(horaIniSel) + (convertirHoraASegs(horaFinSiguiente1) - convertirHoraASegs(horaIniSiguiente1));
								}
								else {
									// Continuing the example with the row after that at 11:30:00:
									// hora1 = 32400 + (41400 - 36000) = 37800, which is 10:30:00.
									// hora2 then adds the selected length of 3600, giving
									// 11:30:00.
									hora1 = convertirHoraASegs(horaIniSel) + (convertirHoraASegs(horaIniSiguiente2) - convertirHoraASegs(horaIniSiguiente1));
								}
								hora2 = hora1 + (convertirHoraASegs(horaFinSel) - convertirHoraASegs(horaIniSel));												
								
								//Dada la hora en formato de segundos crear la cadena correspondiente a la misma en formato hh:mm:ss
								arrParam.add(convertirSegsAHora(hora1));
								arrParam.add(convertirSegsAHora(hora2));
								
								//M\u00E1s datos
								arrParam.add(nirTec);
								arrParam.add(fecha);
								arrParam.add(folio);

								respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);									
								
							}	
						}						
					
					}
							
				}			
				
				// An empty response stays empty when the moved folio has points or no next row
				// exists, so it also becomes the error text.
				if (!respuesta.startsWith("OK")){
					respuesta = "No Puede Realizar Movimiento ";
				} else {
					respuesta = "OK";
				}
				
				logger.logInf(".ActualizarDW()_ ", respuesta);
			} else {
				logger.logInf(".ActualizarDW()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
			
		}catch (Exception ex) {
			logger.logInf(".ActualizarDW()_ Exception_:", ex);
			respuesta = "No Puede Realizar Movimiento ";
		}
		finally {
			
			if (con != null){
				conMngr.closeConexion(con);
			}
		}
		
		return respuesta;
	}	
	

	/**
	 * Convertir hora hh:mm:ss al total de segundos que representa
	 * @param hora
	 * @return total de segundos
	 */	
	public int convertirHoraASegs(String hora) {
		
		// Reads fixed positions: hours from characters 0-1, minutes from 3-4 and seconds from 6-7.
		// Input must be at least eight characters with digits there, otherwise substring or
		// parseInt throws to the caller.
		int hh = 0, mm = 0, segundos = 0;
		
		hh = Integer.parseInt(hora.substring(0, 2))*3600; 
		mm = Integer.parseInt(hora.substring(3, 5))*60;
		// Example: "08:30:15" gives 28800 + 1800 + 15 = 30615.
		segundos = hh + mm + Integer.parseInt(hora.substring(6, 8));
		
		logger.logInf("convertirHoraASegs()_ Hora: ", 
					  new StringBuffer(hora).append(" --> Segundos: ").append(String.valueOf(segundos)).toString());	
		 
		return segundos;
	}

	/**
	 * Convertir segundos a formato de hora hh:mm:00 (se descartan los segundos)
	 * @param segundos
	 * @return hora en formato hh:mm:00
	 */	
	public String convertirSegsAHora(int segundos) {
		
		int hor = 0, min = 0;
		String hora = "";
		
		// Integer division splits hours and minutes, and leftover seconds are dropped. Example:
		// 45296 gives hor 12 and min (45296 - 43200) / 60 = 34, so "12:34:00".
		hor = segundos/3600; 
		min = (segundos - hor*3600)/60;
		
		// Single-digit parts get a leading zero. Hours are not wrapped at 24, so 90000 seconds
		// gives "25:00:00".
		if (hor<=9) {
			if (min<=9) {
				hora = new StringBuffer("0").append(hor).append(":0").append(min).append(":00").toString();
			}
			else {
				hora = new StringBuffer("0").append(hor).append(":").append(min).append(":00").toString();
			}
		}
		else {
			if (min<=9) {
				hora = new StringBuffer(String.valueOf(hor)).append(":0").append(min).append(":00").toString();
			}
			else {
				hora = new StringBuffer(String.valueOf(hor)).append(":").append(min).append(":00").toString();
			}
		}
		
		logger.logInf("convertirSegsAHora()_ Segundos: ", 
					  new StringBuffer(String.valueOf(segundos)).append(" --> Hora: ").toString(), hora);	
		
		return hora;
	}	
	
	public String desPrograma(String nirId, String fecha) {
		// The yyyy-MM-dd date is converted to the AS400 date layout before it is passed as the
		// program's 8-character parameter.
		return ejecutaRPG(nirId, AGFechas.convertFecha(fecha, AGFechas.FORMATO_YYYY_MM_DD, AGFechas.FORMATO_DATE_AS400));
	}

	public String ejecutaRPG(String idTec, String fecha) {

		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String esquemaDB2 = "";
		String esquemaDDS = "";
		String ip = "";
		String usr = "";
		String password = "";
		String respuesta = "";
		// The program name is fixed here, and the same name is used by the no-argument overload.
		String programa = "PX0085CL";

		try {
			con = conMngr.getConnection();
			esquemaDB2 = conMngr.getEsquemaDB2();
			esquemaDDS = conMngr.getEsquemaDDS();
			ip = conMngr.getIPAddr();
			usr = conMngr.getUser();
			password = conMngr.getPassword();
			// Must run before ejecutaPrograma because it creates the beanRPG instance that
			// ejecutaPrograma uses.
			definirBaseDeDatos(programa, esquemaDB2, esquemaDDS, ip, usr,
					password);
			// Yields "OK" only when the program ran. Errors are logged and leave the empty string.
			respuesta = ejecutaPrograma(programa, idTec, fecha);

		} catch (Exception ex) {
			logger.logInf(".ejecutaRPG()_ Exception_:", ex);
		} finally {
			if (con != null) {
				conMngr.closeConexion(con);
			}
		}
		logger.logInf(new StringBuffer(".-------------RESPUESTA PRG-----------------").append(respuesta).toString());
		return respuesta;
	}
	
	public String ejecutaRPG() {
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String esquemaDB2 = "";
		String esquemaDDS = "";
		String ip = "";
		String usr = "";
		String password = "";
		String respuesta = "";
		String programa = "PX0085CL";

		try {
			con = conMngr.getConnection();
			esquemaDB2 = conMngr.getEsquemaDB2();
			esquemaDDS = conMngr.getEsquemaDDS();
			ip = conMngr.getIPAddr();
			usr = conMngr.getUser();
			password = conMngr.getPassword();
			definirBaseDeDatos(programa, esquemaDB2, esquemaDDS, ip, usr, password);
			respuesta = ejecutaPrograma(programa);
			
		} catch (Exception ex) {
			logger.logInf(".ejecutaRPG()_ Exception_:", ex);
		} finally {
			if (con != null) {
				conMngr.closeConexion(con);
			}
		}
		logger.logInf(new StringBuffer(".-------------RESPUESTA PRG-----------------").append(respuesta).toString());
		return respuesta;	
	}

	public void definirBaseDeDatos(String programa, String db2, String dds, String ip, String user,
			String pass) {
		try {
			// If creating the manager or adding either library throws, beanRPG is reset to null.
			// ejecutaPrograma then fails on it inside its own catch and returns an empty string.
			beanRPG = new RPGManager(ip, user, pass);
			beanRPG.addLibreria(db2);
			beanRPG.addLibreria(dds);
		} catch (Exception e) {
			// Clearing the field keeps an earlier call's manager from being used with a failed
			// setup.
			beanRPG = null;
			logger.logInf(new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(e).toString());
		}
	}

	public String ejecutaPrograma(String programa, String idTec, String fecha) {
		boolean bResp = false;
		boolean bParmsOK = true;
		String arrResp = "";
		ProgramParameter[] pLista;
		String TipDes = "E";
		String vacio = "";
		logger.logInf(new StringBuffer(" PROGRAMA TecPrograma()======>").append(programa).toString());
		logger.logInf(new StringBuffer(" idTec TecPrograma()======>").append(idTec).toString());
		logger.logInf(new StringBuffer(" fecha TecPrograma()======>").append(fecha).toString());

		try {
			// When the IBM i connection cannot be opened, no parameters are built and the result
			// stays empty.
			if (beanRPG.openConexion400()) {
				pLista = new ProgramParameter[4];
				// The parameters are built in program order with text lengths 1, 15, 9 and 8. The
				// non-short-circuit & means every add is attempted even after one fails, and a
				// single failure blocks the run.
				bParmsOK &= beanRPG.addParametroTxt(pLista, TipDes, 1);
				bParmsOK = bParmsOK & beanRPG.addParametroTxt(pLista, idTec, 15);
				bParmsOK = bParmsOK & beanRPG.addParametroTxt(pLista, vacio, 9);
				bParmsOK = bParmsOK & beanRPG.addParametroTxt(pLista, fecha, 8);
				
				// Si todos los parametros se cargaron sin problemas.
				if (bParmsOK) {
					try {
						logger.logInf(new StringBuffer(".EjecutaPrograma()_ Ejecutando programa: ").append(programa).toString());
						// runPrograma's boolean alone decides success. An exception here is logged
						// and leaves bResp false.
						bResp = beanRPG.runPrograma(programa, pLista);
					} catch (Exception e) {
						logger.logInf(new StringBuffer(".EjecutaPrograma()_  Error RPG: ").append(e).toString());
					} finally {
						beanRPG.closeConexion400();
					}

					// Only a true result from runPrograma turns the return value into "OK".
					if (!bResp) {
						logger.logInf(new StringBuffer(" PROGRAMA {").append(programa).append("} NO CORRIO").toString());
					} else {
						arrResp = "OK";
					}
				} else {
					logger.logInf(" NO SE PUDO CARGAR LOS PARAMETROS");
				}
				beanRPG.closeConexion400();
			} else {
				logger.logInf(new StringBuffer(" NO SE PUDO CONECTAR A SISTEMA { ").append(beanRPG.getInfo()).append("}").toString());
			}
		} catch (Exception e) {
			logger.logInf(new StringBuffer(".ejecutaPrograma() ").append(e).toString());
		}
		
		return arrResp;
	}	
	
	public String ejecutaPrograma(String programa) {
		boolean bResp = false;
		boolean bParmsOK = true;
		String arrResp = "";
		ProgramParameter[] pLista = null;

		try {
			// Same flow as the three-argument overload, but with no parameters built and a null
			// list passed to runPrograma.
			if (beanRPG.openConexion400()) {
				// Si todos los parametros se cargaron sin problemas.
				if (bParmsOK) {
					try {
						logger.logInf(new StringBuffer(".EjecutaPrograma()_ Ejecutando programa: ").append(programa).toString());
						bResp = beanRPG.runPrograma(programa, pLista);
					} catch (Exception e) {
						logger.logInf(new StringBuffer(".EjecutaPrograma()_  Error RPG: ").append(e).toString());
					} finally {
						beanRPG.closeConexion400();
					}

					if (!bResp) {
						logger.logInf(new StringBuffer(" PROGRAMA {").append(programa).append("} NO CORRIO").toString());
					} else {
						arrResp = "OK";
					}
				} else {
					logger.logInf(" NO SE PUDO CARGAR LOS PARAMETROS");
				}
				beanRPG.closeConexion400();
			} else {
				logger.logInf(new StringBuffer(" NO SE PUDO CONECTAR A SISTEMA { ").append(beanRPG.getInfo()).append("}").toString());
			}
		} catch (Exception e) {
			logger.logInf(new StringBuffer(".ejecutaPrograma() ").append(e).toString());
		}
		return arrResp;
	}
	

	public String evaluarCandado(String folio, boolean valor, String tecnico) {
		
		String Resultado = "";
		
		// An empty folio skips the update and returns an empty string.
		if (folio.length()>0) { 
			
			// valor is the lock's current state: false sets the lock flag "C", and true clears it.
			if (valor == false) {
			
				//Activa el candado del folio
				Resultado = updateCandadoON(folio, tecnico);	
				
			} else {
				
				//Quita el candado del folio
				Resultado = updateCandadoOFF(folio, tecnico);	
				
			}
		
		}
		
		return Resultado;
		
	}
	
	public String candadosON(String tecnico, String fecha) {	
		String Resultado = "";
		ArrayList arrFolios = foliosDelDia(tecnico, fecha);
		// Each folio is updated even after a failure. The result stays "OK" while all updates
		// succeed, then freezes at the first non-OK answer. No folios leaves it empty.
		for (int i = 0; i < arrFolios.size(); i++) {
			String respuesta = updateCandadoON(AGUtiles.get(arrFolios, i), tecnico);
			if (i == 0 || "OK".equals(Resultado)) {
				Resultado = respuesta;
			}
		}
		return Resultado;
	}
	
	public String candadosOF(String tecnico, String fecha) {
		String Resultado = "";
		ArrayList arrFolios = foliosDelDia(tecnico, fecha);
		for (int i = 0; i < arrFolios.size(); i++) {
			String respuesta = updateCandadoOFF(AGUtiles.get(arrFolios, i), tecnico);
			if (i == 0 || "OK".equals(Resultado)) {
				Resultado = respuesta;
			}
		}
		return Resultado;
	}
	
	/**
	 * Folios asignados al tecnico en la fecha (aaaa-mm-dd)
	 */
	private ArrayList foliosDelDia(String tecnico, String fecha) {
		// Stays empty when the query throws, which the caller sees as nothing to update.
		ArrayList arrFolios = new ArrayList();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		try {
			con = conMngr.getConnection();
			// The yyyy-MM-dd date is converted to the DD_MM_YY layout so it matches WFPATFHCOM as
			// the move methods use it.
			SQLStatics.doQuery(con, new StringBuffer("SELECT WFPATFOLOT FROM ").append(db2)
					.append(".WFTASIGINI WHERE WFPATNIRTE=? AND WFPATFHCOM=? ").toString(), arrFolios, true,
					tecnico, AGFechas.convertFecha(fecha, AGFechas.FORMATO_YYYY_MM_DD, AGFechas.FORMATO_DD_MM_YY));
		} catch (Exception ex) {
			logger.logInf(".foliosDelDia()_ Exception_:", ex);
		} finally {
			if (con != null) {
				conMngr.closeConexion(con);
			}
		}
		return arrFolios;
	}
	
	public String updateCandadoON(String folio, String tecnico) {
		
		ArrayList arrParam = new ArrayList();		
		
		StringBuffer sbQuery = new StringBuffer();
		Connection con = null;
		
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String respuesta = "";
		// Lock flag written to WFPATBANAG. updateCandadoOFF writes an empty string to the same
		// column instead.
		String candado = "C";
		
		
		try {
			con = conMngr.getConnection();

			if (con != null) {   
				
				arrParam.add(candado);
				arrParam.add(folio);
				arrParam.add(tecnico);
				
				// The WHERE uses only folio and technician, so every date's row for that pair is
				// updated.
				sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI ")
					   .append("SET WFPATBANAG= ? WHERE WFPATFOLOT  =? AND WFPATNIRTE = ? ");
				
				// The bind values are passed directly, in placeholder order: flag, folio,
				// technician.
				respuesta = SQLStatics.doUpdate(con, sbQuery.toString(),
						candado, folio, tecnico);
				
				// Any response not starting with "OK" becomes "Error en actualizacion". An
				// exception or a null connection instead leaves the empty string.
				if (!respuesta.startsWith("OK")){
					respuesta = "Error en actualizacion";
				} else {
					respuesta = "OK";
				}
				
				logger.logInf(".updateCandadoON()_ ", respuesta);
			} else {
				logger.logInf(".updateCandadoON()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
			
		}catch (Exception ex) {
			logger.logInf(".updateCandadoON()_ Exception_:", ex);
		}
		finally {
			
			if (con != null){
				conMngr.closeConexion(con);
			}
		}

		return respuesta;		
		
		
	}
	
	public String updateCandadoOFF(String folio, String tecnico){
		
		ArrayList arrParam = new ArrayList();		
		
		StringBuffer sbQuery = new StringBuffer();
		Connection con = null;
		
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String respuesta = "";
		// Clearing writes an empty string into WFPATBANAG.
		String candado = "";
		
		
		try {
			con = conMngr.getConnection();

			if (con != null) {   
				
				arrParam.add(candado);
				arrParam.add(folio);
				arrParam.add(tecnico);
				
				sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI ")
					   .append("SET WFPATBANAG= ? WHERE WFPATFOLOT =? AND WFPATNIRTE = ? ");
				
				respuesta = SQLStatics.doUpdate(con, sbQuery.toString(),
						candado, folio, tecnico);
				
				// Same mapping as updateCandadoON, so callers can compare against "OK" for both.
				if (!respuesta.startsWith("OK")){
					respuesta = "Error en actualizacion";
				} else {
					respuesta = "OK";
				}
				
				logger.logInf(".updateCandadoOFF()_ ", respuesta);
			} else {
				logger.logInf(".updateCandadoOFF()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
			
		}catch (Exception ex) {
			logger.logInf(".updateCandadoOFF()_ Exception_:", ex);
		}

		finally {
			
			if (con != null){
				conMngr.closeConexion(con);
			}
		}

		return respuesta;		
	}
	
	/**
	 * Returns sbmjob's result, or false if building or submitting throws, since exito starts
	 * false.
	 */
	public static boolean bashCargaRPG(String nombreJob, String NombreRPG,
			String LETRA, String EXPEDIENTE, String FOLIO, String FECHA) {
	
		boolean exito = false;
		try {
			logger.logInf(".BashCarga().SE INICIA EL PROCESO SBMJOB");
			CallSBMJOBRPG somete = new CallSBMJOBRPG();
			// The four values are joined with ' ' and get no outer apostrophes here. For example,
			// A, B, C, D becomes A' 'B' 'C' 'D.
			String parametros = new StringBuffer(valorCL(LETRA))
					.append("' '").append(valorCL(EXPEDIENTE)).append("' '").append(
							valorCL(FOLIO)).append("' '").append(valorCL(FECHA)).toString();
			// Se somete el programa RPG indicado como trabajo
			exito = somete.sbmjob(FOLIO, nombreJob, "", "", NombreRPG,
					parametros);
		} catch (Exception e) {
			logger.logInf(new StringBuffer(".BashCarga().Error general: ")
					.append(e).toString());
		}
		return exito;
	}
	
	/**
	 * Duplica los apostrofos del valor para usarlo dentro de una cadena CL entre comillas
	 * @param valor
	 * @return valor con los apostrofos duplicados
	 */
	private static String valorCL(String valor) {
		// String.valueOf turns a null value into the text "null". Each apostrophe is doubled, so
		// A'B becomes A''B and cannot end the quoted CL string early.
		return String.valueOf(valor).replace("'", "''");
	}
	
}
