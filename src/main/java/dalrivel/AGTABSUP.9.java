package dalrivel;

import java.sql.Connection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import garbetix.AGDatosPag;

/**
 * Implementación de la interfaz <code>IBeanModel</code>.
 * Esta clase genera el query a
 * la base de datos y devuelve los datos para construir el modelo de objetos
 * que se requiere. <p>
 */
public class AGTABSUP implements IBeanModel {
	
	
	private static final String HDR;
	private static LoggerAdapter logger;
	
	
	
	/**
	 * Método que construye el path de las operaciones disponibles para el módulo indicado.
	 */
	@SuppressWarnings("unchecked")
	public String obtpathOp(String modulo,String estado,String calificador, String empresa, String perfil ) {
		
		JSONArray arrF = new JSONArray();	
		JSONObject obj1 = new JSONObject();

		logger.logInf(HDR,new StringBuffer("obtpathOp.estado -----:").append(estado).toString());
		logger.logInf(HDR,new StringBuffer("obtpathOp.calificador -----:").append(calificador).toString());
		logger.logInf(HDR,new StringBuffer("obtpathOp.modulo -------:").append(modulo).toString());

				
		ArrayList  arrContenedor = new ArrayList();	
		ArrayList  arrContenedor2 = new ArrayList();	
		StringBuffer sbQuery = new StringBuffer();
		Connection con = null;		
	
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		
		
		
		try{
			con = conMngr.getConnection();
			if(con != null){
				
				//Obtenemos las operaciones que se pueden generar del SubProjectPath
				ArrayList params = new ArrayList();
				
				params.add(estado);
				params.add(calificador);
				params.add(AGUtiles.isNumerico(empresa)?empresa:"0");
				params.add(perfil);

				params.add(estado);
				params.add(calificador);
								
				sbQuery.append("SELECT DISTINCT A.WFTFOPATH ").
									append(" FROM ").append(db2).append(".WFTOPCION A, ").append(db2).append(".WFESTAFJO B, ").append(db2).append(".WFTMODULOS C ").
									append(" WHERE B.WFNIRFJO IN (SELECT A.WFTFONIRFJ FROM ").append(db2).append(".WFTOPCION ) AND  B.WFMODULO = C.WFMOTNIR AND ")
									.append(" (B.WFEDOACTUA<> ? OR B.WFCALIFACT<> ? OR WFEMPRESA<>?  OR WFPERFIL=? ) AND A.WFTFOPATH NOT IN ")
									.append("(SELECT  A.WFTFOPATH  FROM ").append(db2).append(".WFTOPCION A, ").append(db2).append(".WFESTAFJO B, ").append(db2).append(".WFTMODULOS C ")
									.append(" WHERE B.WFNIRFJO IN (SELECT A.WFTFONIRFJ FROM ")
									.append(db2).append(".WFTOPCION) AND  B.WFMODULO = C.WFMOTNIR AND B.WFEDOACTUA=? AND B.WFCALIFACT=?  )");
										
		        logger.logInf(HDR,"obtpathOp  sbQuery ", sbQuery);
		        logger.logInf(HDR,new StringBuffer("obtpathOp  Parametros ").append(params).toString());
										
				SQLStatics.doQueryMain(con,sbQuery.toString(), arrContenedor, true,params);
									

							
				Iterator it = arrContenedor.iterator();	
				arrF = new JSONArray();
				
				if(!estado.equals("DESPACHADA") && !estado.equals("ASIGNADA") && !estado.equals("COMPLETADA") && !estado.equals("COMPLETE")){
					arrF.put("AGDETECNIC.jsp");
				}
				
				while (it.hasNext()) 					
				   arrF.put(new StringBuffer(String.valueOf(modulo)).append("|").append(it.next()).toString());									   
				   
				   
				   //Validamos los usuarioa que estan en espera por un cambio de estado que no esta dentro de su lista de operacion.
					sbQuery.setLength(0);
					params.clear();
					arrContenedor.clear(); 	
					params.add("M");
					params.add(estado);
					params.add(calificador);
					params.add(AGUtiles.isNumerico(empresa)?empresa:"0");
					params.add(perfil);

					
					params.add(perfil);
					params.add("M");//Tipo de Movimiento para Modulo
					params.add(AGUtiles.isNumerico(empresa)?empresa:"0");
					params.add(modulo);				
					params.add(estado);
					params.add(calificador);
					
					sbQuery.append("SELECT DISTINCT WFEDOCAMB, WFCALCAMB,WFTIPMOV,WFSECUENC,WFDESCRIP ").
								append(" FROM ").append(db2).append(".WFESTAFJO, ").append(db2).append(".WFESTADO ").
								append(" WHERE WFFJOAOM=?  AND ").
								append(" (WFEDOACTUA <> ?  OR WFCALIFACT<> ? OR WFEMPRESA=? OR  WFPERFIL = ?) ")
								.append(" AND WFEDOCAMB NOT IN (SELECT  DISTINCT WFEDOCAMB  FROM ").append(db2).append(".WFESTAFJO ")
								.append(" WHERE WFPERFIL = ? AND WFFJOAOM=? AND WFEMPRESA=? AND WFMODULO = (SELECT WFMOTNIR FROM ")
								.append(db2).append(".WFTMODULOS WHERE WFMOTMODUL = ? ) AND ")
								.append(" WFEDOACTUA = ?  AND WFCALIFACT=?  ) AND WFEDOCAMB=WFESTADO ");
									logger.logInf(HDR,"obtpathOp  sbQuery 2", sbQuery);
									logger.logInf(HDR,new StringBuffer("obtpathOp  Parametros 2").append(params).toString());									
									SQLStatics.doQueryMain(con,sbQuery.toString(), arrContenedor, true,params);	
									logger.logInf(HDR,new StringBuffer("obtpathOp  Resultado 2").append(arrContenedor).toString());
									it = arrContenedor.iterator();
									
									//Agregamos los estados que no estan dentro de su operacion para que el usuario u sistema pueda regresar a un modulo especificado
									//                                                              Movimiento, Estado, Calificador, Secuencia,WFDESCRIP
									while (it.hasNext()){
										
										arrContenedor2 = (ArrayList)it.next();										
										
										if(AGUtiles.get(arrContenedor2, 1).length()>0)
											arrF.put(new StringBuffer(String.valueOf(modulo)).append("|")
												.append(AGUtiles.get(arrContenedor2, 0)).append("|")
												.append(AGUtiles.get(arrContenedor2, 1)).append("|")
												.append(AGUtiles.get(arrContenedor2, 2)).append("|")
												.append(AGUtiles.get(arrContenedor2, 3)).append("|")
												.append(AGUtiles.get(arrContenedor2, 4)).toString());									   
										else
											arrF.put(new StringBuffer(String.valueOf(modulo)).append("|")
													.append(AGUtiles.get(arrContenedor2, 0)).append("|")
													.append(AGUtiles.get(arrContenedor2, 2)).append("|")
													.append(AGUtiles.get(arrContenedor2, 3)).toString());									   
												   
										   
									}
				   
				   
						//Agregamos las operaciones de los otros módulos.
					   if(modulo.equals("ORDENES")){
						   
							arrF.put("CAMBIO EDO QUEJAS");
							arrF.put("QUEJAS");
										    
							arrF.put("CAMBIO EDO SISCOPE");
							arrF.put("SISCOPE");		
							
							
							arrF.put("CAMBIO EDO SISC_MNTO");
							arrF.put("SISC_MNTO");
										    
								
							
							
						   }else if(modulo.equals("QUEJAS")){										  
								arrF.put("CAMBIO EDO ORDENES");
								arrF.put("ORDENES");										    
										    
								arrF.put("CAMBIO EDO SISCOPE");
								arrF.put("SISCOPE");	
								
								arrF.put("CAMBIO EDO SISC_MNTO");
								arrF.put("SISC_MNTO");											    
								
							
							
						   }else{
							    arrF.put("CAMBIO EDO ORDENES");
							    arrF.put("ORDENES");								   
							    arrF.put("CAMBIO EDO QUEJAS");
							    arrF.put("QUEJAS");

						   }
					   
					   
											   
					   obj1 = new JSONObject();
					   obj1.put("name",                      
							   	new StringBuffer("#").append(modulo)
								.append(estado)
								.append(calificador)
								.append(empresa)
								.append(perfil).toString());
					    obj1.put("disable","true");
					    obj1.put("items",arrF);
					    logger.logInf(HDR,new StringBuffer(".obtpathOp()_ obj  ").append(obj1).toString());	

				
				
				
				
				
			}else
				logger.logInf(HDR,".getCentros()_ Error de Conexion_: " +
						"Sin ConexiÃ³n a la Base de Datos");	

			
			}catch (Exception ex) {
				logger.logInf(HDR,".getCentros()_ Exception_:",ex);
	    } finally {
			if (con != null)
				conMngr.closeConexion(con);
		}
		return String.valueOf(obj1) ;

	}

	/**
	 * Realiza las actualización del folio prioridad.
	 * @param nitTec String con el nit del Técnico
	 * @param folio String con el folio a modificar
	 * @return String con el resultado de la actualización.
	 */
	public String ActPrioridad(String nitTec, String folio) {
		
		logger.logInf(HDR,new StringBuffer(".nitTec = ").append(nitTec).toString()); 
		logger.logInf(HDR,new StringBuffer(".folio = ").append(folio).toString());
		
		ArrayList arrParam = new ArrayList();
		ArrayList arrFolio = new ArrayList();
		StringBuffer sbQuery = new StringBuffer();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String respuesta = "";
		

		
		try{
			con = conMngr.getConnection();//Obtiene la conexión a la base de datos.
			if (con != null){
				//Obtiene la prioridad del folio.
				sbQuery.append("SELECT WFPATPRIOR FROM ").append(db2).append(".WFTASIGINI ")
				.append("WHERE WFPATNIRTE = ? AND WFPATFOLOT= ? ");
				
				SQLStatics.doQuery(con, sbQuery.toString(), arrFolio, true, nitTec, folio.toString());
				logger.logInf(new StringBuffer("arrFolio ").append(arrFolio).toString());
				
				if(!arrFolio.isEmpty()){//Si existe el folio de la orden.
					
					sbQuery.setLength(0);
					arrParam.clear();
					
					//Query para actualizar la prioridad.
					sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI SET ")
					.append(" WFPATPRIOR = WFPATPRIOR-1, WFPATSECUE = WFPATSECUE-1 WHERE WFPATNIRTE= ?")
					.append(" AND WFPATFHCOM = CURRENT_DATE AND WFPATPRIOR >? ");//WFPATFHCOM = CURRENT_DATE. Validacion del día actual.
					respuesta = SQLStatics.doUpdate(con, sbQuery.toString(), nitTec, AGUtiles.get(arrFolio, 0));
				}
				if(!respuesta.startsWith("OK"))
				   respuesta = "Error en Proceso Actualización";
				else
				   respuesta="OK";
			   
				logger.logInf(HDR,".ActPrioridad()_ ",respuesta);
				   
		   }else{
			   logger.logInf(HDR,".ActPrioridad()_ Error de Conexion_: Sin Conexión a la Base de Datos"); 
		   }//cierra el else de la conexion.
		   
		}catch (Exception ex) {
			logger.logInf(HDR,".ActPrioridad()_ Exception_:", ex);
		} finally {
			if (con != null)
				conMngr.closeConexion(con);
		}
		
		return respuesta;
	}// Cierra el método.
	
	/**
	 * Método para darle formato a las fechas.
	 * @param String fecha es una fecha tipo string.
	 * @return String formato de fecha 'yyyy-MM-dd HH:mm:ss'.
	 */
	public String formatoFecha(String fecha){
	
		String Respuesta = "";
		Date FFCarga = null;
		SimpleDateFormat sdfFecha = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
		SimpleDateFormat fechalargaDB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		try {
			FFCarga = sdfFecha.parse(fecha);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
		Respuesta = fechalargaDB.format(FFCarga);
				
		return Respuesta;
	}// Cierra el método.

	/**
	 * Método para consultar si se encuentra ya deshabilitado el estado de invalidar.
	 * @param: N/A.
	 * @return String valor dependiendo si se encuentra deshabilitado o no.
	 */
    public String getConfigInvalidar(){
    	
    	String resp="";
	    Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
	   
		try{
			con = conMngr.getConnection();
			if(con != null){
				StringBuffer sbQuery = new StringBuffer();
				StringBuffer sbContenedor = new StringBuffer();
				
				// Query para verificar si se encuentra deshabilitado el estado de INVALIDAR.
				sbQuery.append("SELECT WFCODREG FROM ")
				       .append(db2).append(".WFRCATGEN ")
				       .append("WHERE WFTIPREG=?");
				
				SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor, true, "INVALIDAR");
				resp = sbContenedor.toString();

			}else{
				logger.logInf(HDR,".getConfigInvalidar()_ Error de Conexion_: Sin Conexión a la Base de Datos");	
			}
		}catch (Exception ex) {
			logger.logInf(HDR,".getConfigInvalidar()_ Exception_:", ex);
		} finally {
			if (con != null)
				conMngr.closeConexion(con);
		}
		
		logger.logInf(HDR,"Respuesta :",resp);
		return resp;
    }//Cierra el método.
	
    /**
	 * Método para obtener la lista de los técnicos.
	 * @return ArrayList con el nir, el id y el nombre completo de cada técnico.
	 */
	public ArrayList getTecnicos(){
		
		ArrayList  arrContenedor = new ArrayList();
	    Connection con = null;
		
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		
		
		try{
			con = conMngr.getConnection();
			if(con != null){
				StringBuffer sbQuery= new StringBuffer();
				
			    sbQuery.append("SELECT WFTCMPONIR, WFTECTID, CONCAT(CONCAT(CONCAT(WFTECNOM,' '), CONCAT(WFTECAPP,' ')) , WFTECAPM) FROM ")
			          .append(db2).append(".WFECTECN ORDER BY WFTECTID");
				
				SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true);
				
			}else{
				logger.logInf(HDR,".getTecnicos()_ Error de Conexion_: Sin Conexión a la Base de Datos");	
			}
			
		}catch (Exception ex) {
			logger.logInf(HDR,".getTecnicos()_ Exception_:", ex);
	   	} finally {
			if (con != null)
				conMngr.closeConexion(con);
		}		
		
		return arrContenedor;
	}
    
    /**
     * Método para validar que el usuario ya cuente con una configuración de grid.
     * @param usuario String con el usuario.
     * @param req petición con el nombre de la configuración.
     * @return int con el número de configuraciones encontradas.
     */
       private int  validaConfUsr(String usuario, HttpServletRequest req){
       
       	
   	    Connection con = null;
   		IConnManager conMngr  = ModuloWEB.getConnMngrInstance();
   		String  db2 = conMngr.getEsquemaDB2();
   		int tamConsulta =0;
   		String nombreCFG = AGUtiles.getParam(req, "hnombreCFG");
   		try{
   			StringBuffer sbwhere = new StringBuffer();
   			ArrayList arrParams = new ArrayList();
   			sbwhere.append("WHERE WFCFTCGFUS = ? AND WFCFTNMCFG = ? AND WFCFTADIC1 = ? ");
   			arrParams.add(usuario.toUpperCase().trim());
   			arrParams.add(nombreCFG.toUpperCase().trim());
   			arrParams.add("V2");
   			
   			
   			con = conMngr.getConnection();
   			if(con != null){
   		
   			    StringBuffer sbQuery = new StringBuffer();
   			    StringBuffer sbContenedor= new StringBuffer();
   			    
   				
   			    sbQuery.append("SELECT COUNT(WFCFTNIR) FROM ")
   			    	   .append(db2).append(".WFRCFGGRID ")
   			    	   .append(sbwhere);
   			    SQLStatics.doQueryMain(con,sbQuery.toString(),sbContenedor,true,arrParams);  
   			    logger.logInf(HDR,".validaConfUsr() Query: ",sbQuery.toString());	
   			    logger.logInf(HDR,".validaConfUsr() Parametros: ",arrParams);
   			    logger.logInf(HDR,".validaConfUsr() EXISTE USUARIO: ",sbContenedor.toString());	
   			    
   			    if(AGDatosPag.isEntero(sbContenedor.toString()))
   			    	tamConsulta = Integer.parseInt(sbContenedor.toString());   
   			    
   			}else{
   				logger.logInf(HDR,".validaClave()_ Error de Conexion_: Sin Conexión a la Base de Datos");	
   			}
   			
   			
   			
   		}catch (Exception ex) {
   			logger.logInf(HDR,".validaClave()_ Exception_:", ex);
   	   	} finally {
   			if (con != null)
   				conMngr.closeConexion(con);
   		}
   		return tamConsulta;
       
    }
    
       public HashMap insConfigGrid(String usuario,HttpServletRequest req){
    	   HashMap respuesta = new HashMap();
    	   Connection con = null;
    	   IConnManager conMngr = ModuloWEB.getConnMngrInstance();
    	   String db2 = conMngr.getEsquemaDB2();
    	   String resp ="";
    	   String search = AGUtiles.getParam(req,"hsearch");
    	   String sidx = AGUtiles.getParam(req, "sidx");
    	   String sord = AGUtiles.getParam(req, "sord");
    	   String filters = AGUtiles.getParam(req, "filters");
    	   String renglones = AGUtiles.getParam(req, "renglones");
    	   String page = AGUtiles.getParam(req, "pagina");
    	   String permutation = AGUtiles.getParam(req, "permutation");
    	   String statusColumnas  = AGUtiles.getParam(req, "statusColumnas");
    	   String nombreCFG = AGUtiles.getParam(req, "hnombreCFG");
    	   
    	   	try{
    	   		con = conMngr.getConnection();
    		
    	   		if(con != null){
    	   			
    	   			StringBuffer sbQuery = new StringBuffer();
    	   			ArrayList arrParams = new ArrayList();
    	   			
    	   			//Query que inserta la configuración del grid del usuario.
    	   			sbQuery.append("INSERT INTO ").append(db2).append(".WFRCFGGRID (WFCFTCGFUS,WFCFTSEARH,WFCFTSIDX,WFCFTSORD,WFCFTFILTR,WFCFTROWS,WFCFTPAGE,WFCFTPERMU,WFCFTSTSCM,WFCFTNMCFG,WFCFTUSUAR,WFCFTFECHA,WFCFTADIC1) ")
    	   			       .append("VALUES(?,?,?,?,?,?,?,?,?,?,?,CURRENT TIMESTAMP,?) ");
    	   			
    	   			arrParams.add(usuario.toUpperCase().trim());
    	   			arrParams.add(search);
    	   			arrParams.add(sidx);
    	   			arrParams.add(sord);
    	   			arrParams.add(filters);
    	   			arrParams.add(renglones);
    	   			arrParams.add(page);
    	   			arrParams.add(permutation);
    	   			arrParams.add(statusColumnas);
    	   			arrParams.add(nombreCFG.toUpperCase().trim());
    	   			arrParams.add(usuario.toUpperCase().trim());
    	   			arrParams.add("V2");
    	   			
    	   			resp = SQLStatics_sql.doUpdateMain(con, sbQuery.toString(), arrParams);
    	   			logger.logInf(HDR,".insConfigGrid() valores: ",arrParams);
    	   			logger.logInf(HDR,".insConfigGrid() resp: ",resp);
    	   			
    	   			if(!resp.startsWith("OK")){// si sucedio algún error.

    	   				String[] respcod = resp.split(":");
    	   				int codigo = Integer.parseInt(respcod[1]);
    	   				if (codigo<0)
    	   					codigo = (-1)*codigo; //Cambio de signo para poder usar como clave.
    	   				String scodigo = String.valueOf(codigo);
    	   				MensajesBD mensajes = new MensajesBD();
    	   				HashMap mapa = mensajes.consultaMensajesMap("3");// 3 de porque es el tipo de descripcion error BD.

    	   				if(mapa.containsKey(scodigo)){// busca el código para obtener el mensaje.
    	   					respuesta.put("respuesta", resp);
    	   					respuesta.put("mensaje", mapa.get(scodigo));	
    	   				}	    
    	   				else{
    	   					//Si no tuvimos match, entonces buscamos el codigo 0 para describir generico.
    	   					respuesta.put("respuesta", resp);
    	   					respuesta.put("mensaje", mapa.get("0"));
    	   				}
    	   			}
    	   			else{
    	   				
    	   				MensajesBD mensajes = new MensajesBD();
    	   				HashMap mapa = mensajes.consultaMensajesMap("1");//para indicar el número global del mensaje.
    	   				
    	   				respuesta.put("respuesta", resp);
    	   				respuesta.put("mensaje", mapa.get("1004"));
    	   				
    	   			}
    	   			 
    	   		   
    	   		}else{
    	   			logger.logInf(HDR,".insConfigGrid()_ Error de Conexion_: Sin Conexión a la Base de Datos");	
    	   		}
    	   		
    	   	}catch (Exception ex) {
    			
    			logger.logInf(HDR,".insConfigGrid()_ Exception_: ",ex);
    			ex.printStackTrace();
    		} finally {
    			if (con != null)
    				conMngr.closeConexion(con);
    		}
    	   	
		return respuesta;
    	   
       }//Cierra el método para insertar la configuración del grid.
	
	
}
