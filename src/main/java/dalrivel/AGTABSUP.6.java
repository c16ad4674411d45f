package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public class AGTABSUP implements IBeanModel
{
	private static final String HDR;
	private static LoggerAdapter logger;
  

	public String Actualizar(String CamFjo,String nirTarea, String tarea, 
			String fechaCarga,  String horaICarga, String horaFCarga, String fechaAgen,String horaIAgen, String horaFAgen,String fechaCita, String horaCita, String folio, String Distrito)  {

		logger.logInf(HDR, new StringBuffer(".CamFjo = ").append(CamFjo).toString()) ;
		logger.logInf(HDR, new StringBuffer(".nirTarea = ").append(nirTarea).toString()) ;
		logger.logInf(HDR, new StringBuffer(".tarea = ").append(tarea).toString()) ;
		logger.logInf(HDR, new StringBuffer(".fecha carga = ").append(fechaCarga).toString()) ;
		logger.logInf(HDR, new StringBuffer(".horaI carga = ").append(horaICarga).toString()) ;
		logger.logInf(HDR, new StringBuffer(".horaF carga = ").append(horaFCarga).toString()) ;
		logger.logInf(HDR, new StringBuffer(".fecha Agenda = ").append(fechaAgen).toString()) ;
		logger.logInf(HDR, new StringBuffer(".horaI Agenda = ").append(horaIAgen).toString()) ;
		logger.logInf(HDR, new StringBuffer(".horaF Agenda = ").append(horaFAgen).toString()) ;
		logger.logInf(HDR, new StringBuffer(".fechaCita = ").append(fechaCita).toString()) ;
		logger.logInf(HDR, new StringBuffer(".horaCita = ").append(horaCita).toString()) ;
		logger.logInf(HDR, new StringBuffer(".folio = ").append(folio).toString()) ;
		logger.logInf(HDR, new StringBuffer(".Distrito = ").append(Distrito).toString()) ;
		
		ArrayList arrParam = new ArrayList () ;
		StringBuffer sbQuery = new StringBuffer ();
		Connection con = null ;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance () ;
		String db2 = conMngr.getEsquemaDB2() ;
String respuesta="",estado="NUEVO",FFCarga="",FFAgenda="",FFCita="";
		StringBuffer idTarea = new StringBuffer();	
		
		if (fechaCarga.equals("")==false)
		{
			FFCarga=formatoFecha(new StringBuffer(fechaCarga).append("-").append(horaICarga).append(".000").toString());
		}
		if (fechaAgen.equals("")==false)
		{
			FFAgenda=formatoFecha(new StringBuffer(fechaAgen).append("-").append(horaIAgen).append(".000").toString());
		}
		if (fechaCita.equals("")==false)
		{
			FFCita=formatoFecha(new StringBuffer(fechaCita).append("-").append(horaCita).append(".000").toString());
		}
		
		try
		{
			con = conMngr.getConnection() ;
			if (con != null)
			{
				if(nirTarea.equals(""))
				{
					
					sbQuery.append("SELECT WFINGTTARE FROM  ").append(db2).append(".WFTAGINFGR ").append ("WHERE WFINGFOLIO = ? ");
					SQLStatics.doQuery(con, sbQuery.toString (), idTarea, true, new Object [] { folio });
					nirTarea=idTarea.toString();
				}
				
			
				if (CamFjo.equals("Y"))
				{
					
					sbQuery.setLength (0) ;
					sbQuery.append("UPDATE ").append(db2).append(".WFTAGINFGR SET WFINGTTARE = ? , WFTIPTAREA = ?, ")
				  .append("WFINGFCOMP = ?,  WFINGHCOMP = ?, WFINGFCITA = ?, WFINGHCITA = ?, WFINGFHAGE = ?, ")			
				  .append("WFINGSTATU = ?, WFINGCALIF = ?, WFINGELPPL= ?, WFINGAZONA = ?, WFINGCNTRO = ? ").append (" WHERE WFINGFOLIO = ? ");
					// asigna valores al query
	
					 arrParam.add(nirTarea);
					 arrParam.add(tarea);
					 if (fechaCarga.equals("")==false){
					 arrParam.add(FFCarga);
					 }else{
					 arrParam.add("0001-01-01 00:00:00.000000");	 
					 }
					 
					 arrParam.add(horaFCarga);
					 if (fechaAgen.equals("")==false){
					 arrParam.add(FFAgenda);
					 }else{
					 arrParam.add("0001-01-01 00:00:00.000000");	 
					 }	
					
					 arrParam.add(horaFAgen);					 
					 if (fechaCita.equals("")==false){
					 arrParam.add(FFCita);
					 }else{
					 arrParam.add("0001-01-01 00:00:00.000000");	 
					 }	
					 
					 arrParam.add("NUEVO");
					 arrParam.add("");
					 arrParam.add(Distrito);					 
					 arrParam.add("");
					 arrParam.add("");
					 arrParam.add(folio);					 
					 
					 // actualiza
					 respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString (), arrParam) ;
					 if (respuesta.startsWith("OK")) 
					 {
						 respuesta = "OK" ;						 
					 }
					 else
						 respuesta="Error al Actualizar";
					 			
					 
					 arrParam.clear();	    
					 sbQuery.setLength (0) ;
						
					 if (respuesta=="OK"){

						 sbQuery.append(" INSERT INTO ").append (db2).append(".WFHESTAOT ");
						 sbQuery.append(" (WFFOLINT, WFFOLPADRE, WFFOLCARGA, WFTIPTAREA, WFESTAUS, WFFECINS, WFFECACT) ");
						 sbQuery.append(" SELECT ");
						 sbQuery.append(" WFINGFOLIO, WFINGFOLPA,WFINGFFOLC,WFTIPTAREA,'").append(estado).append("',CURRENT TIMESTAMP,CURRENT TIMESTAMP") ;
						 sbQuery.append(" FROM ").append (db2).append(".WFTAGINFGR ");
						 sbQuery.append(" WHERE  WFINGFOLIO = ? ");
						 arrParam.add(folio);	
						 
						 respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString (), arrParam) ;						 						 
					 }
                
					
				}
				else if (CamFjo.equals("N")) {	
					
					sbQuery.setLength (0) ;
					arrParam.clear();
					sbQuery.append("UPDATE ").append(db2).append(".WFTAGINFGR SET WFINGTTARE = ? , WFTIPTAREA = ?, ").append ("WFINGFCOMP = ?,  WFINGHCOMP = ?, WFINGFCITA = ?, WFINGHCITA = ?, WFINGFHAGE = ?, WFINGELPPL= ? WHERE WFINGFOLIO = ? ");
					// asigna valores al query	
					 arrParam.add(nirTarea);
					 arrParam.add(tarea);
					 if (fechaCarga.equals("")==false){
					 arrParam.add(FFCarga);
					 }else{
					 arrParam.add("0001-01-01 00:00:00.000000");	 
					 }
					 arrParam.add(horaFCarga);
					 if (fechaAgen.equals("")==false){
					 arrParam.add(FFAgenda);
					 }else{
					 arrParam.add("0001-01-01 00:00:00.000000");	 
					 }	
					 arrParam.add(horaFAgen);					 
					 if (fechaCita.equals("")==false){
					 arrParam.add(FFCita);
					 }else{
					 arrParam.add("0001-01-01 00:00:00.000000");	 
					 }	 
					 arrParam.add(Distrito);
					 arrParam.add(folio);		      
					 
					 // actualiza
					 respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString (), arrParam) ;                   
				}
								
			    if ( respuesta.startsWith("OK"))
			       respuesta = "OK" ;
			    else
			       respuesta = "Error al Actualizar Estado";
				
				logger.logInf(HDR, ".Actualizar()_ ", respuesta);
	        }
			else
			{
				logger.logInf(HDR, ".Actualizar()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}      	
			
 		}
		catch(Exception ex)
		{
			logger.logInf(HDR, ".Actualizar()_ Exception_:", ex);
		}
		finally
		{
			if ( con != null )
				conMngr.closeConexion(con);
		}
		
		return respuesta ;
	}
	
	/* **************** INSERTA REGITROS A LA TABLA ASIGNADOS *************************** */
	public String InsertAsigFue(String nitTec,String centro, String zona, String distrito, String folio, String folioRef, String puntos, String empresa, String estado, String calificador, String modulo, String perfil, String usuario, String libreria)
	{
		logger.logInf(HDR, new StringBuffer(".nitTec = ").append(nitTec)
				.append(".centro = ").append(centro).append(".zona = ").append(zona)
				.append(".distrito = ").append(distrito).append(".folio = ").append(folio)
				.append(".folioRef = ").append(folioRef).append(".puntos = ").append(puntos)
				.append(".empresa = ").append(empresa).append(".estado = ").append(estado)
				.append(".calificador = ").append(calificador).append(".modulo = ").append(modulo)
				.append(".perfil = ").append(perfil).toString()) ;
		
		ArrayList arrParam = new ArrayList() ;
		StringBuffer sbQuery = new StringBuffer () ;
		Connection con = null ;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance () ;
		String db2 = conMngr.getEsquemaDB2() ;
		String respuesta = "" ;
		int x=0;
		ArrayList arrFolio=new ArrayList();
		
		ArrayList arrEstado = new ArrayList();
		ArrayList auxdatos = new ArrayList();
		ArrayList arrInsEst = new ArrayList ();
		ArrayList arrRPG=new ArrayList ();
		
		String tipoMov="",estCamb="",calCamb="",secuencia="",fecha="",error="",observacion="Asignado por Fuego";
		HashMap mapData = new HashMap();
		int i=0;
		
		try
		{
			con = conMngr.getConnection() ;
			if (con != null)
			{
				
				sbQuery.append("SELECT MIN(WFPATPRIOR) AS PRIORIDAD FROM ").append(db2)
				.append(".WFTASIGINI WHERE WFPATNIRTE = ? AND WFPATFHCOM = CURRENT_DATE ") ;
			    SQLStatics.doQuery (con, sbQuery.toString (), mapData, true, new Object [] {nitTec});
				if(AGUtiles.get (mapData, "PRIORIDAD").length()>0)
				{
					sbQuery.setLength (0) ;
					arrParam.clear();	    
					
					int ptosTraTab = Integer.parseInt(AGUtiles.get (mapData, "PRIORIDAD"));
				    
			        sbQuery.append(" INSERT INTO ").append (db2).append(".WFTASIGINI ");
			        sbQuery.append(" (WFPATNIRTE, WFPATCENTR, WFPATZONA, WFPATDISTO, WFPATFOLOT, WFPATFOLRE, WFPATPUNTO, WFPATPRIOR, WFPATSECUE, WFPATFHCOM ) ");
			        sbQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,CURRENT_DATE ) ");
				                                           
			        // asigna valores al query
			        arrParam.add(nitTec) ;
			        arrParam.add(centro);	
			        arrParam.add(zona);
			        arrParam.add(distrito);
			        arrParam.add(folio);	
			        arrParam.add(folioRef);
			        arrParam.add(puntos);
			        arrParam.add(String.valueOf(ptosTraTab));
			        arrParam.add(String.valueOf(ptosTraTab));				        
				        
			        respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString (), arrParam) ;
			        
			        if(respuesta.startsWith("OK"))
			        {
			        	sbQuery.setLength (0) ;
			        	arrParam.clear();
			        	sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI SET WFPATPRIOR = WFPATPRIOR+1, WFPATSECUE = WFPATSECUE+1 WHERE WFPATNIRTE= ?  ")
			        	.append(" AND WFPATFHCOM = CURRENT_DATE AND  WFPATFOLOT <> ?") ;
			        	
			        	respuesta = SQLStatics.doUpdate(con, sbQuery.toString(), nitTec,folio);
			        	
			        	if(respuesta.startsWith("OK"))
		            	{
		            		arrFolio.add(folio);
		            			arrEstado = getEstadosAsig(estado, calificador, modulo, empresa, perfil,"");
		            		
		            			if(arrEstado.size() > 0){
		            			for(i=0;i<arrEstado.size();i++){
		            				auxdatos = (ArrayList) arrEstado.get(i);
		            				tipoMov = AGUtiles.get (auxdatos, 0);
		            				estCamb = AGUtiles.get (auxdatos, 1);
		            				calCamb = AGUtiles.get (auxdatos, 2);
		            				empresa = AGUtiles.get (auxdatos, 3);
		            				perfil = AGUtiles.get (auxdatos, 4);
		            				modulo = AGUtiles.get (auxdatos, 5);
		            				secuencia = AGUtiles.get (auxdatos, 6);
		            	        }
		            			arrInsEst = insertaEstadosAsig(modulo, tipoMov, estado, calificador, arrFolio, empresa, perfil, secuencia,"");
		            			
		            			if(arrInsEst.size() > 0){
		                			
		            				arrRPG = ejecutaRPG(arrInsEst, libreria, "", "", "", "");
		                			
		            				if(arrRPG.size()>0){
		            					fecha = AGUtiles.get(arrRPG, 0).trim();
		                					error= AGUtiles.get(arrRPG, 1).trim();
		                					if(fecha.length()>0){
		                						actObservacion(arrFolio, fecha, estCamb, calCamb, observacion, usuario,libreria);
		                					}else if(error.length()>0){
		                						respuesta=error;
		                					}		                				
		            					}
		                			
		            			}
		            		}
		            	
		            }
			        }
			        
				}
				else
				{
					sbQuery.setLength (0) ;
					arrParam.clear();

					sbQuery.append(" INSERT INTO ").append (db2).append(".WFTASIGINI ");
					sbQuery.append(" (WFPATNIRTE, WFPATCENTR, WFPATZONA, WFPATDISTO, WFPATFOLOT, WFPATFOLRE, WFPATPUNTO, WFPATPRIOR, WFPATSECUE, WFPATFHCOM ) ");
					sbQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,CURRENT_DATE ) ");
			                 
			 
			        // asigna valores al query
			        arrParam.add(nitTec) ;
			        arrParam.add(centro);	
			        arrParam.add(zona);
			        arrParam.add(distrito);
			        arrParam.add(folio);	
			        arrParam.add(folioRef);
			        arrParam.add(puntos);
			        arrParam.add(String.valueOf(x+1));
			        arrParam.add(String.valueOf(x+1));				        
				        
			        respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString (), arrParam) ;
		            if(respuesta.startsWith("OK"))
		            {
		            	arrFolio.add(folio);
		            	arrEstado = getEstadosAsig(estado, calificador, modulo, empresa, perfil,"");
		    		
		            	if(arrEstado.size() > 0){
		            		for(i=0;i<arrEstado.size();i++){
		            			auxdatos = (ArrayList) arrEstado.get(i);
		            			tipoMov = AGUtiles.get (auxdatos, 0);
		            			estCamb = AGUtiles.get (auxdatos, 1);
		            			calCamb = AGUtiles.get (auxdatos, 2);
		            			empresa = AGUtiles.get (auxdatos, 3);
		            			perfil = AGUtiles.get (auxdatos, 4);
		            			modulo = AGUtiles.get (auxdatos, 5);
		            			secuencia = AGUtiles.get (auxdatos, 6);
		            		}
		            		arrInsEst = insertaEstadosAsig(modulo, tipoMov, estado, calificador, arrFolio, empresa, perfil, secuencia,"");
		            			
		            		if(arrInsEst.size() > 0){
                			
		            			arrRPG = ejecutaRPG(arrInsEst, libreria, "", "", "", "");
                			
		            			if(arrRPG.size()>0){
		            				fecha = AGUtiles.get(arrRPG, 0).trim();
		            				error= AGUtiles.get(arrRPG, 1).trim();
		            				if(fecha.length()>0){
		            					actObservacion(arrFolio, fecha, estCamb, calCamb, observacion, usuario,libreria);
		            				}else if(error.length()>0){
		            					respuesta=error;
		            				}		                				
		            			}
                			
		            		}
		            	}
			        }
				}		      
	            
			   if ( respuesta.startsWith("OK"))
			      respuesta = "OK" ;
			   else
			      respuesta = "Error en Proceso de Asignar Técnico";
				
				logger.logInf(HDR, ".InsertAsigFue()_ ", respuesta);
			}
			else
			{
				logger.logInf(HDR, ".InsertAsigFue()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}  
		}
		catch(Exception ex)
		{
			logger.logInf(HDR, ".InsertAsig()_ Exception_:", ex);
		}
		finally
		{
			if ( con != null )
				conMngr.closeConexion(con);
		}
		
		return respuesta ;
	}
	/* **************** INSERTA REGITROS A LA TABLA ASIGNADOS FUEGO *************************** */
	
	/* **************** ACTUALIZA REGITROS DE LA TABLA ASIGNADOS FUEGO *************************** */
	public String ActAsigFue(String nitTec, String folio, String puntos)
	{
		logger.logInf(HDR, new StringBuffer(".nitTec = ").append(nitTec).toString()) ;
		logger.logInf(HDR, new StringBuffer(".folio = ").append(folio).toString()) ;
		logger.logInf(HDR, new StringBuffer(".puntos = ").append(puntos).toString()) ;
		ArrayList arrParam = new ArrayList() ;
		StringBuffer sbQuery = new StringBuffer () ;
		Connection con = null ;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance () ;
		String db2 = conMngr.getEsquemaDB2() ;
		String respuesta = "" ;
		
		ArrayList arrFolio=new ArrayList();
		HashMap mapData = new HashMap();
		
		try
		{
			con = conMngr.getConnection() ;
			if (con != null)
			{
				sbQuery.append("SELECT WFPATPRIOR FROM ").append(db2)
				.append(".WFTASIGINI WHERE WFPATNIRTE = ? AND WFPATFOLOT= ? ");
				SQLStatics.doQuery(con, sbQuery.toString(), arrFolio, true, new Object[]{nitTec, folio});
				logger.logInf(new StringBuffer("arrFolio ").append(arrFolio).toString()) ;
				
				if ( !arrFolio.isEmpty() )
				{

					sbQuery.setLength (0) ;
					arrParam.clear();	    

					sbQuery.append("SELECT MIN(WFPATPRIOR) AS PRIORIDAD FROM ").append(db2)
					.append(".WFTASIGINI WHERE WFPATNIRTE = ? AND WFPATFHCOM = CURRENT_DATE ") ;
					SQLStatics.doQuery (con, sbQuery.toString (), mapData, true, new Object[] {nitTec});
					logger.logInf(new StringBuffer("mapData ").append(mapData).toString()) ;
					
					if(AGUtiles.get (mapData, "PRIORIDAD").length()>0)
					{
						sbQuery.setLength (0) ;
						arrParam.clear();	    
						int ptosTraTab = Integer.parseInt(AGUtiles.get (mapData, "PRIORIDAD"));

						sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI SET WFPATPUNTO = ?, WFPATPRIOR = ?,  WFPATSECUE = ? ")
						.append(" WHERE WFPATNIRTE= ? AND WFPATFOLOT = ? ") ;
					
						
					
						if( (AGUtiles.isNumerico(AGUtiles.get (arrFolio, 0))) && (ptosTraTab+1 > Integer.parseInt(AGUtiles.get (arrFolio, 0))) )
						{
							respuesta = SQLStatics.doUpdate (con, sbQuery.toString (), puntos,String.valueOf(ptosTraTab),String.valueOf(ptosTraTab),nitTec,folio);
						}
						else{
							respuesta = SQLStatics.doUpdate (con, sbQuery.toString (), puntos,String.valueOf(ptosTraTab),String.valueOf(ptosTraTab),nitTec,folio);
						}
						
						logger.logInf(new StringBuffer("respuesta update 1 ").append(respuesta).toString()) ;
						
						if(respuesta.startsWith("OK"))
						{
							sbQuery.setLength (0) ;
							arrParam.clear();	    

							sbQuery.append("UPDATE ").append(db2).append(" .WFTASIGINI SET WFPATPRIOR = WFPATPRIOR+1, WFPATSECUE = WFPATSECUE+1 WHERE WFPATNIRTE= ?")
							.append(" AND WFPATFHCOM = CURRENT_DATE  AND WFPATPRIOR<? AND WFPATFOLOT <> ? ") ;
						
							respuesta = SQLStatics.doUpdate (con, sbQuery.toString (), nitTec,AGUtiles.get (arrFolio, 0),folio);
							
							logger.logInf(new StringBuffer("respuesta update 2 ").append(respuesta).toString()) ;
							
							if(!respuesta.startsWith("OK"))
							{
								respuesta="OK";
							}
						}

					}
					else
					{
						sbQuery.setLength (0) ;
						arrParam.clear();	    

						sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI SET WFPATPUNTO = ?, WFPATPRIOR = ?,  WFPATSECUE = ?  WHERE WFPATNIRTE= ?  ")
						.append(" AND WFPATFOLOT = ? ") ;

						respuesta = SQLStatics.doUpdate (con, sbQuery.toString (), puntos,"1","1",nitTec, folio);
						
						if(respuesta.startsWith("OK"))
						{
							sbQuery.setLength (0) ;
							arrParam.clear();	    

							sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI SET WFPATPRIOR = WFPATPRIOR+1, WFPATSECUE = WFPATSECUE+1 WHERE WFPATNIRTE= ?  ")
							.append(" AND WFPATFHCOM = CURRENT_DATE AND WFPATHRCOM >CURRENT_TIME ") ;
							
							SQLStatics.doUpdate (con, sbQuery.toString (), nitTec);
							
						}
					}
					
				}
	            
			   if ( respuesta.startsWith("OK"))
			      respuesta = "OK" ;
			   else
			      respuesta = "Error en Proceso Actualización";
				
				logger.logInf(HDR, ".ActAsigFue()_ ", respuesta);
			}
			else
			{
				logger.logInf(HDR, ".ActAsigFue()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}  
		}
		catch(Exception ex)
		{
			logger.logInf(HDR, ".ActAsigFue()_ Exception_:", ex);
		}
		finally
		{
			if ( con != null )
				conMngr.closeConexion(con);
		}
		
		return respuesta ;
	}
	/* **************** ACTUALIZA REGITROS DE LA TABLA ASIGNADOS FUEGO *************************** */
	
}
