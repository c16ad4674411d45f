package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AGTABSUP implements IBeanModel {

	private static final String HDR;
	private static LoggerAdapter logger;
	
	/**
	 * Obtiene el listado de OTs de la tabla WFTAGINFGR de acuerdo a los filtros recibidos
	 * y lo regresa en formato JSON
	 */

	public String getOTs(
			String orden, 
			String tecnico, 
			String cvecentro,
			String idgpoasg, 
			String idzonas, 
			String estados, 
			String fechaini, 
			String fechafin, 
			String semaforoFCita, 
			String folio, 
			String empresa,
			String division, 
			String area, 
			String ctrotrabajo, 
			String usuario, 
			String nirCopeBase,
			String filtroCanal
        ){
		
		List<Object> arrContenedor = new ArrayList<Object>();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		con = conMngr.getConnection();
		
		JSONArray list = new JSONArray();
		JSONObject obj = null;
		
		logger.logInf(HDR, "getOTs() ", nirCopeBase, " ", usuario);
		
		StringBuffer sbStatus = new StringBuffer();
		StringBuffer sbFecha = new StringBuffer();
		StringBuffer sbwhere = new StringBuffer();
		
		String ordenar = " ORDER BY WFINGFOLIO ";
		ArrayList arrParams = new ArrayList();
		sbFecha.append("01/01/0001");
		sbStatus.append("PENDIENTE");
		arrParams.add("");
		
		try{
			
			if(con != null){

				if(idgpoasg.trim().equals(""))
					idzonas = "";
				
				if(orden.length() > 0 ){
					sbwhere.append(" WFINGFOLRE LIKE ? ");
					arrParams.add(new StringBuffer("%").append(orden.toUpperCase()).append("%").toString());
				}
				if(tecnico.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGFOLIO IN (SELECT WFPATFOLOT FROM ")
						   .append(db2).append(".WFTASIGINI,")
						   .append(db2).append(".WFECTECN WHERE WFTCMPONIR = WFPATNIRTE AND WFTECTID  = ?) ");
					arrParams.add(tecnico);
				}
				if(cvecentro.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGCNTRO=? ");
					arrParams.add(cvecentro);
				}
				if(idzonas.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGAZONA<>? AND WFINGAZONA in (");
					arrParams.add("");
					// Cada zona de la lista se envia como parametro
					String[] zonas = idzonas.split(",");
					for (int iz = 0; iz < zonas.length; iz++) {
						sbwhere.append(" ? ");
						arrParams.add(zonas[iz].trim());
						if(iz < zonas.length - 1) sbwhere.append(",");
					}
					sbwhere.append(")");
					
				}else if(idgpoasg.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGAZONA<>? AND WFINGAZONA IN (SELECT WFZONANIR FROM ")
						   .append(db2).append(".WFGPOAZONS WHERE WFGPOANIR=?)");
					arrParams.add("");
					arrParams.add(idgpoasg);
				}
				if(estados.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGSTATU in (");
					String[] cadena=estados.split(",");
					int ind=0;
					int paramsC = cadena.length;
					for (ind = 0; ind < paramsC ; ind++) {
						sbwhere.append(" ? ");
						arrParams.add(cadena[ind]);
						if(ind < paramsC - 1) sbwhere.append(",");
					}
					sbwhere.append(") ");
				}else{
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					sbwhere.append(" WFINGSTATU NOT IN (?, ?) ");
					arrParams.add("COMPLETE");
					arrParams.add("COMPLETADA");
				}
				if(fechaini.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" DATE(WFINGFORTR)>=? ");
					arrParams.add(fechaini);
				}
				if(fechafin.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" DATE(WFINGFORTR)<=? ");
					arrParams.add(fechafin);
				}			
				
				if(semaforoFCita.length() > 0){					
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					if("anteriores1".equals(semaforoFCita)){
						sbwhere.append("  WFINGDILAC  BETWEEN ? AND ?  ");
						arrParams.add("1");
						arrParams.add("3");
					}else if("anteriores2".equals(semaforoFCita)){
						sbwhere.append("  WFINGDILAC  BETWEEN ? AND ?  ");
						arrParams.add("4");
						arrParams.add("7");
					}else if("anteriores3".equals(semaforoFCita)){
						sbwhere.append("  WFINGDILAC  BETWEEN ? AND ?  ");
						arrParams.add("8");
						arrParams.add("11");
					}else if("anteriores4".equals(semaforoFCita)){
						sbwhere.append("  WFINGDILAC >= ?  ");
						arrParams.add("12");
					}else if("actuales".equals(semaforoFCita)){
						sbwhere.append(" WFINGDILAC=? ");
						arrParams.add("0");
					}else if("posteriores".equals(semaforoFCita)){
						sbwhere.append(" DATE(WFINGFCITA)>CURRENT DATE ");
					}else if("ingresadas".equals(semaforoFCita)){
						sbwhere.append(" DATE(WFINGFCITA) >= DATE('0001-01-01')");
					}			
					 
				}				
				if(folio.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGFOLIO=? ");
					arrParams.add(folio);
				}
				
				// Division				
				if(division.length() > 0){
					
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
				
					sbwhere.append(" WFINGDIVIS IN( SELECT WFRDIVCLAV FROM ").append(db2).append(".WFRDIVISIO WHERE WFRDIVNIR= ? ) ");
					arrParams.add(division.trim());
					
				}
								
				// Area
				if(area.length() > 0){
					
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGDAREA IN ( SELECT WFAREACLAV FROM ").append(db2).append(".WFRAREA WHERE WFAREANIR= ? ) ");
					arrParams.add(area.trim());
				}			
				// Cope Base y Centro de Trabajo
				if(nirCopeBase != null && nirCopeBase.length() > 0){
					
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGCNTRO =( SELECT WFCTCLVE FROM ").append(db2).append(".WFRCTTBJO WHERE WFCTTBJNIR= ? ) ");
					arrParams.add(nirCopeBase.trim());
					
				}else if(ctrotrabajo.length() > 0){	
					
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGCNTRO IN (SELECT VARCHAR(WFCTTBJNIR) FROM ").append(db2).append(".WFRCTTBJO WHERE WFCTCLVE= ? ) ");
					arrParams.add(ctrotrabajo.trim());
				}
				
				// Canal
				if(filtroCanal.length() > 0){
					
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFCANAL = ? ");
					arrParams.add(filtroCanal.trim());
				}
				
				// Basic Where
				if(sbwhere.length() > 0 )
					sbwhere.insert(0, " WHERE ");
				
				StringBuffer sbQuery = new StringBuffer();
				
			    sbQuery.append("SELECT WFINGFOLIO, ")
					    .append("WFINGREFER, ")
					    .append("WFINGFOLRE, ")
					    .append("WFINGCPTOS AS PUNTOS_TOTALES, ")
					    .append("WFINGSTATU AS ESTATUS, ")
					    .append("WFINGCALIF AS CALIFICADOR, ")
					    .append(db2).append(".FUN_TECOTS('").append(db2).append("',WFINGFOLIO ), ")
					    .append("WFTIPTAREA AS TIPO_TAREA, ")
					    .append(db2).append(".FUN_HABILI ('").append(db2).append("',WFINGTTARE) AS HABILIDAD, ")
					    .append("WFINGDURAC AS DURACION_TAREA, ")
					    .append("WFINGDILAC AS DILACION_TAREA, ")	
					    .append("WFINGTIPOT, WFINGTIPSE, WFINGETAPA, WFINGTECNO, WFINGIDPOR, WFINGFINGR,")
						.append("WFINGFORTR, ")
						.append("CASE WHEN WFINGFCITA IS NULL OR date(WFINGFCITA)=CURRENT DATE THEN '")						
						.append(sbFecha).append("' ")
						.append("WHEN DATE").append("(WFINGFCITA)<current_date THEN 'RED' ")
						.append("WHEN date(WFINGFCITA)=current_date THEN 'GREEN' ")
						.append("WHEN date(WFINGFCITA)>current_date THEN 'BLUE' ")
						.append("END AS COLOR, ")
						.append("DATE(WFINGFCITA), WFINGCNTRO,(SELECT WFRZNCLVE FROM ").append(db2).append(".WFTRELZONA WHERE WFCATNIR=WFINGAZONA AND WFINGAZONA <> ?) AS ZONA, WFINGELPPL, WFINGELSEC, WFINGEMPRE, WFCANAL, ")
						.append("(SELECT WFDESCRIP||'|'||WFFILLER01 FROM ").append(db2).append(".WFESTADO WHERE WFESTADO=WFINGSTATU)")
						.append(" AS COLORSTATUS, ")
						.append("IFNULL((SELECT WFFPTOPRIO FROM ").append(db2).append(".WFTFOLIPTO WHERE WFFPTOFOLI=WFINGFOLIO),0) AS PUNTOSPRIORIDAD, ")
						.append(" WFINGFHAGE, ")
					    .append(" CASE WHEN WFINGFOLPA=0 THEN 'GRIS' ")
					    .append("WHEN VARCHAR(WFINGFOLPA)=WFINGFOLRE THEN 'ROJO' ")
					    .append("ELSE 'AMARILLO' ")
					    .append("END AS DM,  ")
					    .append(" WFINGFCITA, ").append("'', ")
					    .append("'', ").append("'', ")
					    .append("(SELECT WFTRACLAVE FROM ").append(db2).append(".WFRTPTRBJO WHERE VARCHAR(WFTRANIR)=WFINGTRBJO ), ")
					    .append("WFINGINCIS, WFINGFOLPA, WFINGCENTR, WFEQUIPO, WFINGDIVIS, WFINGAZONA, ")
					    .append(" '' AS NOMBRETEC, ") // Nombre Tecnico
					    .append(" '' AS IDTECNICO, ") //idtecnico 
					    .append(" '' AS ESTILO, ")
					    .append(" '', WFINFADI03, WFINFADI04, ")
					    .append(" WFINGHCITA, WFINGFCOMP, WFINGHCOMP, WFINGFEULT   ")
					    .append(" FROM ")
					    .append(db2).append(".WFTAGINFGR ")
					    .append(sbwhere)
					    .append(ordenar);
			    
			    logger.logInf(HDR, "getOTs() ********************************************************************************************INICIA QUERY");
			    logger.logInf(HDR, new StringBuffer(".getOTs() QUERY: ").append(sbQuery).toString());
			    
			    SQLStatics.doQueryMain(con, sbQuery.toString(), arrContenedor, true, arrParams);

			    logger.logInf(HDR, new StringBuffer(".getOTs() CANTIDAD DE REGISTROS: ").append(arrContenedor.size()).toString());
			    logger.logInf(HDR, "getOTs() *******************************************************************************************TERMINA QUERY");			    

			    String temp = "";
			    StringTokenizer st;
			    
			    Iterator it = arrContenedor.iterator();
			    try {
			     while(it.hasNext()){
					List Aux = (ArrayList)it.next();
	
					obj = new JSONObject();
					obj.put("00", AGUtiles.get(Aux, 27));
					obj.put("01", AGUtiles.get(Aux, 29));
					obj.put("02", AGUtiles.get(Aux, 10));
					obj.put("03", AGUtiles.get(Aux, 0));
					obj.put("04", AGUtiles.get(Aux, 2));
					obj.put("05", AGUtiles.get(Aux, 7));
					obj.put("06", AGUtiles.get(Aux, 4));
					obj.put("07", AGUtiles.get(Aux, 45));
					obj.put("08", "");
					obj.put("11", AGUtiles.get(Aux, 21));
					obj.put("12", AGUtiles.get(Aux, 28).substring(0, 10));
					obj.put("13", AGUtiles.get(Aux, 5));
					obj.put("14", AGUtiles.get(Aux, 19));
					obj.put("18", AGUtiles.get(Aux, 17));
					obj.put("20", "");
					obj.put("21", AGUtiles.get(Aux, 9));
					obj.put("22", AGUtiles.get(Aux, 3));
					obj.put("23", AGUtiles.get(Aux, 48).substring(0, 10));
					obj.put("24", "N");
					obj.put("25", "");
					obj.put("27", AGUtiles.get(Aux, 34));
					obj.put("28", "");
					obj.put("29", AGUtiles.get(Aux, 35));
					obj.put("30", AGUtiles.get(Aux, 22));
					obj.put("31", AGUtiles.get(Aux, 23));
					obj.put("32", AGUtiles.get(Aux, 36));
					obj.put("33", AGUtiles.get(Aux, 37));
					obj.put("34", AGUtiles.get(Aux, 1));
					obj.put("35", "");
					obj.put("36", "");
					obj.put("37", AGUtiles.get(Aux, 46));
					obj.put("38", "");
					obj.put("39", "");
					obj.put("40", "");
					obj.put("41", "");
					obj.put("42", AGUtiles.get(Aux, 22));
					obj.put("43", "");
					obj.put("44", "");
					obj.put("45", "");
					obj.put("46", "");
					obj.put("47", "");
					obj.put("48", "");
					obj.put("49", "");
					obj.put("50", "");
					obj.put("51", "");
					obj.put("52", "");
					obj.put("53", "");
					
					// Indicador segun los puntos de prioridad
					temp = "fireOFF";
					if(AGUtiles.isNumerico(AGUtiles.get(Aux, 27)))
						temp = Integer.parseInt(AGUtiles.get(Aux, 27)) > 0 ? "fireON":"fireOFF"; 
						
					obj.put("54", temp);

					obj.put("55", AGUtiles.get(Aux, 11));
					obj.put("56", AGUtiles.get(Aux, 12));
					obj.put("57", AGUtiles.get(Aux, 13));
					obj.put("58", AGUtiles.get(Aux, 14));
					obj.put("59", AGUtiles.get(Aux, 15));
					obj.put("60", AGUtiles.get(Aux, 16));
					obj.put("61", AGUtiles.get(Aux, 17));
					obj.put("62", AGUtiles.get(Aux, 20));
					obj.put("63", "");
					obj.put("64", AGUtiles.get(Aux, 40));
					obj.put("65", AGUtiles.get(Aux, 25));
					obj.put("66", AGUtiles.get(Aux, 24));
					obj.put("67", AGUtiles.get(Aux, 18));
					
					
					// COLORSTATUS viene separado por '|'
					st = new StringTokenizer(AGUtiles.get(Aux, 26), "|");
					obj.put("70", st.hasMoreTokens()?st.nextToken():"");
					obj.put("68", st.hasMoreTokens()?st.nextToken():"");
					
					/* Hora al final de los campos de fecha */
					obj.put("82", AGUtiles.get(Aux, 47));
					obj.put("83", AGUtiles.get(Aux, 30).substring(11, 19));
					obj.put("84", AGUtiles.get(Aux, 28).substring(11, 19));
					obj.put("85", AGUtiles.get(Aux, 48).substring(11, 19));
					obj.put("86", AGUtiles.get(Aux, 49));
					obj.put("87", AGUtiles.get(Aux, 50));
					
					obj.put("80", AGUtiles.get(Aux, 8));
					
					obj.put("88", "");
					
					// Resultado de FUN_TECOTS separado por '|'
					st = new StringTokenizer(AGUtiles.get(Aux, 6), "|");
					temp = "";
					obj.put("09", st.hasMoreTokens()?st.nextToken():"");
					obj.put("19", temp = st.hasMoreTokens()?st.nextToken():""); 
					obj.put("15", temp);
					obj.put("16", st.hasMoreTokens()?st.nextToken():"");
					obj.put("17", temp = st.hasMoreTokens()?st.nextToken():"");
					obj.put("26", temp);
					obj.put("69", st.hasMoreTokens()?st.nextToken():"");
					
					obj.put("10", st.hasMoreTokens()?st.nextToken():"");
					
					list.put(obj);
					}
			    obj = new JSONObject();
	        	obj.put("lista", list);
			    }
			    catch (JSONException e) {
				e.printStackTrace();
			    }
				
			}else{
				logger.logInf(HDR, ".getOTs()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");	
			}
				
		}catch(Exception ex){
			logger.logInf(HDR, ".getOTs()_ Exception_:", ex);			
		}finally{
			if(con != null)
				conMngr.closeConexion(con);
		}
		return list.toString();
	}
	
	/**
	 * Obtiene el listado de centros de trabajo de la tabla WFRUSRCOPE
	 * Get para traer listado de centros de trabajo basados en el usuario
	 * */	
    public ArrayList getCopeBase(String usuario){
    	Connection con = null;  	

		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		ArrayList arrContenedor = new ArrayList();
		try{
			con = conMngr.getConnection();
			if(con != null){
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.append("SELECT WFUCTCCOPE, (SELECT WFCTCLVE FROM ").append(db2)
					.append(".WFRCTTBJO WHERE WFCTTBJNIR=WFUCTCCOPE) FROM ").append(db2)
					.append(".WFRUSRCOPE WHERE WFUCTCBASE = ? AND WFUCTCUSRO = (").append("SELECT WFTCMPONIR FROM ").append(db2)
					.append(".WFECTECN WHERE WFTECUSR = ? )");

			logger.logInf(HDR, ".getCopeBase()_ sbQuery_: ", sbQuery);
			logger.logInf(HDR, ".getCopeBase()_ usuario_: ", usuario);
		    		    
		    SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, "1", usuario);
		    logger.logInf(HDR, ".getCopeBase()_ COPE BASE_: ", arrContenedor);
			}else{
				logger.logInf(HDR, ".getCopeBase()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");	
			}
		}catch(Exception ex){
			logger.logInf(HDR, ".getCopeBase()_ Exception_:", ex);			
		}finally{
			if(con != null)
				conMngr.closeConexion(con);
		}
		return arrContenedor;
    }
	

	
	/**
	 * Obtiene el listado de nir de los grupos de asignaciones de un centro de trabajo.
	 * Get para traer listado de grupos de asignaciones
	 */

	public ArrayList consultaGruposAsigXctro(String nircentro){		
		ArrayList arrContenedor = new ArrayList();
		StringBuffer sbQuery = new StringBuffer(70);
		
		
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();		
		String db2 = conMngr.getEsquemaDB2();
		
		try {
			logger.logInf(HDR,  ".consultaGruposAsigXctro()_ centro: ", nircentro);
			if (nircentro != null && (nircentro.length() > 0)) {
				con = conMngr.getConnection();
				if (con != null) {
					sbQuery.append("SELECT WFGPASINIR FROM ").append(db2).append(".WFGPOASIG WHERE WFGPASINIR IN ");
					sbQuery.append("(SELECT WFGPOANIR FROM ").append(db2).append(".WFCTOGPOA WHERE WFCTONIR = ?)");

					logger.logInf(HDR,  ".consultaGruposAsigXctro()_ query: ", sbQuery);
					SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, 
							nircentro.trim());
	          
					logger.logInf(HDR, ".consultaGruposAsigXctro()_ GruposAsigXctro : ", arrContenedor);
				} else {
					logger.logInf(HDR,  ".consultaGruposAsigXctro()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");
				} 
			} 
		} catch (Exception ex) {
			logger.logInf(HDR,  ".consultaGruposAsigXctro()_ Exception_:", ex);
		} finally{
			if(con != null)
				conMngr.closeConexion(con);
		}
		return arrContenedor;
	}

}
