/*
 * Liquidates a work order for a third-party technician and returns a message that starts with
 * "ERROR" or "EXITO". LiqTerceros logs the request, turns a PISA folio into a PisaPlex folio when
 * needed and checks the input with validaDatosEntrada. ejecutaLiq then checks the order, channel
 * and catalogs and inserts a WFTLIQUIDA row through insertaLiq, and ejecutaValyRPG runs the host
 * program PX0197CL through ejecutaRPG and EjecutaPrograma. When the program succeeds, a history
 * row goes into WFHESTAOT; when it fails, the WFTLIQUIDA row is deleted. Steps pass HashMaps keyed
 * "Bandera" and "Mensaje", and only Bandera "0" from validation lets the flow go on.
 */
package dalrivel;

import com.ibm.as400.access.ProgramParameter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no state of its own besides the shared logger, and builds a fresh result map on each call.
 * Several helpers open and close their own connection from the connection manager for the given
 * library, while the main flow reuses one connection it opened itself.
 */
public class ApiLiquidaTerceros{
 
	/**
	 * One static logger shared by every instance and by the static helpers.
	 */
	private static LoggerAdapter _log = Logger.getInstanceGrp();
	
	/**
	 * Returns the final Mensaje, or an empty string when no step set one. Its "ERROR" prefix
	 * decides the status written back to the request log before returning.
	 */
	public String LiqTerceros(String folioPPlex, String folioPisa,String expediente,String tipoTecnico,String TipFalla,String CodCausa,String AccTomada,String CodLiq,String Canal,String libreria, String usuario)
	{
		
		HashMap hmResult = new HashMap();
		String respuesta = "";
		String bandera = "";
		String folioPPlexTemp = "";
		// Starts true so that a call carrying only one of the two folios passes the folio-match
		// check below.
		boolean boolBand = true; 
		// The expediente received is used as the technician id through the rest of the flow.
		String idTecnico = expediente;
		
		String db2 = "";
       
       	Connection con = null;
       	
 		IConnManager conMngr    = ModuloWEB.getConnMngrInstance();
 		LOGICALIQ logica = new LOGICALIQ();
 		
 		
		
		ApiGenerico bitacora = new ApiGenerico();
		String idPeticion = "";
		String estatusApi = "";
	
		// Writes the request log row as ENPROCESO before any check, so rejected calls are logged
		// too. The idPeticion read next lets the same row be updated at the end.
		bitacora.guardaBitApis("ApiLiquidaTerceros",Canal,libreria,folioPPlex,folioPisa,expediente,"",usuario,TipFalla,CodCausa,AccTomada,CodLiq,"ENPROCESO");
		idPeticion = bitacora.get_idPeticion();
		
		try{
			// A null tipoTecnico or libreria throws here, and the catch below turns that into the
			// generic error message.
			if (tipoTecnico.equals("TERCEROS"))
			{
				if(!libreria.equals(""))
				{
	
		       		con = conMngr.getConnToBD(libreria);
		       		// The schema name is read from the manager after the connection is taken. It
		       		// is passed on to ejecutaLiq for the delete and history statements.
		       		db2 = conMngr.getEsquemaDB2();
		
		       		if(con != null)
		       		{ 
				
						// With only a PISA folio, the PisaPlex folio is looked up. The "OK" mark
						// records that a lookup was tried, so an empty result reports "Folio PISA
						// no existe" instead of "Folio No Enviado".
						if(folioPPlex.equals("") && !folioPisa.equals("")) 
						{
							folioPPlex = getFolioPPlex(folioPisa,libreria);
							bandera = "OK";
						}
						
						// Also runs right after the lookup above, because folioPPlex may now be
						// filled. The sent folio and the looked-up one are compared as integers,
						// so "00123" and "123" match and the looked-up form replaces the sent one.
						// Non-numeric values count as a mismatch.
						if(!folioPPlex.equals("") && !folioPisa.equals("")) 
						{
							folioPPlexTemp = getFolioPPlex(folioPisa,libreria);
							if (AGUtiles.isNumerico(folioPPlex) &&  AGUtiles.isNumerico(folioPPlexTemp)&&  Integer.parseInt(folioPPlex) == Integer.parseInt(folioPPlexTemp)){
								
								folioPPlex = folioPPlexTemp;
								boolBand = true;
							}
							else
							boolBand = false;
							
						}
					
						if(!folioPPlex.equals(""))
						{
							if (boolBand)
							{		
								hmResult = validaDatosEntrada(folioPPlex, folioPisa, TipFalla, CodCausa,  AccTomada, Canal, CodLiq, idTecnico, usuario, logica, libreria);							
							}	
							else
							{
								hmResult.put("Bandera","6");
								hmResult.put("Mensaje","ERROR: ID Tarea enviado no concuerda con el ID Tarea del Folio");
						 	}
						}
						else if (bandera.equals("OK"))	
						{
							hmResult.put("Bandera","6");
							hmResult.put("Mensaje","ERROR: Folio PISA no existe en PISAPLEX");
						}
						else 
						{
							hmResult.put("Bandera","6");
							hmResult.put("Mensaje","ERROR: Folio No Enviado");
						}
												
					}else{
		                hmResult.put("Bandera","1");
		                hmResult.put("Mensaje",new StringBuffer("ERROR: Libreria no obtuvo conexion: ").append(libreria).toString());	
				 	}	
				}else{
					
					hmResult.put("Bandera","1");
					hmResult.put("Mensaje","ERROR: Libreria no Recibida");
				 }
			}else{
				
				hmResult.put("Bandera","4");
				hmResult.put("Mensaje","ERROR: Tipo de Tecnico debe de ser TERCEROS");
			}	
			// A validation that passes sets only Bandera "0" and no Mensaje, so respuesta stays
			// empty until ejecutaLiq answers.
			if(!hmResult.isEmpty() && hmResult.containsKey("Mensaje"))
			{
				respuesta = AGUtiles.get(hmResult, "Mensaje");
				
			}
			// Liquidation runs only when validation returned Bandera "0". Every other branch above
			// leaves a nonzero Bandera, and the error message is already in respuesta.
			if(hmResult.containsKey("Bandera") && hmResult.get("Bandera").equals("0"))
			{
				// Turns the channel description into its key from WFTFUETCAN. validaDatosEntrada
				// did the same lookup only to test that it exists, because its reassignment of
				// Canal stays local.
				Canal = getClvCanal(Canal,libreria);
				
				// Reuses the connection opened above; the finally block closes it after
				// liquidation ends.
				hmResult = ejecutaLiq(con,db2, folioPPlex, TipFalla, CodCausa,  AccTomada, Canal, CodLiq, idTecnico, usuario, logica, libreria);
				
				if(!hmResult.isEmpty() && hmResult.containsKey("Mensaje"))
					respuesta = AGUtiles.get(hmResult, "Mensaje");
			}
		}catch(Exception e){
			 _log.logErr("Ocurrio un error al intentar obtener la conexion: ",e);
			 respuesta = "ERROR: Ocurrio un error, Contacte al Administrador.";
		             
		}finally{
			if(con != null){
				conMngr.closeConexion(con);}
		}
		
		// Any answer without the "ERROR" prefix is logged as EXITO, including an empty one.
		if(respuesta.startsWith("ERROR")){
			estatusApi = "ERROR";
		}else{
			estatusApi = "EXITO";
		}
		
		bitacora.actualizaBitApis(idPeticion, respuesta, estatusApi, libreria);
		bitacora = null;
		
		return respuesta;
		
	}
	/**
	 * Returns WFFUTCLAVE for the row whose WFFUTDESC equals the description given. Callers treat
	 * an empty string as a channel that does not exist. It opens and closes its own connection,
	 * and a negative doQuery result or any exception is logged and rethrown unchecked.
	 */
	public static String getClvCanal(String Canal, String libreria){	
		StringBuffer sbResp = new StringBuffer();	
		StringBuffer sbQuery = null;
		String db2 = "";
		
		Connection con = null;
		IConnManager conMngr   = ModuloWEB.getConnMngrInstance();
		
		try {
			con = conMngr.getConnToBD(libreria);
	       	db2 = conMngr.getEsquemaDB2();
			sbQuery = new StringBuffer("SELECT WFFUTCLAVE FROM ")
							.append(db2).append(".WFTFUETCAN ")
							.append("WHERE WFFUTDESC = ?");
	
			if(SQLStatics.doQuery(con, sbQuery.toString(), sbResp, true, Canal) < 0){
				throw new SQLException("No se consulto la clave del canal");
			}
		}
		catch(Exception e) {			
			_log.logErr("Ocurrio un error al intentar obtener la conexion_getClvCanal: ",e);
			throw new RuntimeException(e);
		}
		finally{ 
			if(con != null){
				conMngr.closeConexion(con);
			}
		}
	
		return sbResp.toString();		
	}
	
	/**
	 * Checks required fields by order type from validaTPOT. Type "Q" needs failure type, cause,
	 * action, liquidation code, technician and channel. Type "O" needs only technician and
	 * channel. Any other value means the folio was not found. Checks run in a fixed order and only
	 * the first gap is reported: a "Q" order missing both TipFalla and CodCausa gets "Tipo de
	 * Falla No Enviado".
	 */
	public static HashMap validaDatosEntrada(String folioPPlex, String folioPisa,String TipFalla,String CodCausa,String AccTomada,String Canal,String CodLiq, String idTecnico, String usuario, LOGICALIQ logica, String libreria)
	{
		
		HashMap hmResult = new HashMap();
		String orden = "";
		orden = logica.validaTPOT(folioPPlex,libreria);
			
		if(orden.equals("Q"))
		{
			if(!TipFalla.equals(""))
			{
				if(!CodCausa.equals(""))
			    {
					if(!AccTomada.equals(""))
					{			
						if(!CodLiq.equals(""))
			     		{		
							if(!idTecnico.equals(""))
						    {
								if(!Canal.equals(""))
								{			
									// The channel must also resolve to a key in WFTFUETCAN; an
									// empty key gives Bandera "2".
									Canal = getClvCanal(Canal, libreria);
									if(Canal.equals(""))
									{
										hmResult.put("Bandera","2");
										hmResult.put("Mensaje","ERROR: Canal no Existe en PisaPlex");
									}
									else
									{
										hmResult.put("Bandera","0");
									}
							
									
								}else{
					            	hmResult.put("Bandera","5");
					            	hmResult.put("Mensaje","ERROR: Canal No Enviado");	
					            }
						    }else{
				            	hmResult.put("Bandera","5");
				            	hmResult.put("Mensaje","ERROR: Id del Tecnico No Enviado");	
				            }
						}else{
		            	hmResult.put("Bandera","5");
		            	hmResult.put("Mensaje","ERROR: Codigo de Liquidacion No Enviado");	
		            }
					}else{
		            	hmResult.put("Bandera","5");
		            	hmResult.put("Mensaje","ERROR: Accion Tomada No Enviado");	
		            }
				}else{
	            	hmResult.put("Bandera","5");
	            	hmResult.put("Mensaje","ERROR: Codigo de Causa No Enviado");	
	            }
			}else{
            	hmResult.put("Bandera","5");
            	hmResult.put("Mensaje","ERROR: Tipo de Falla No Enviado");	
            }
		}
		else if(orden.equals("O"))
		{
			if(!idTecnico.equals(""))
		    {
				if(!Canal.equals(""))
				{			
					Canal = getClvCanal(Canal, libreria);
					if(Canal.equals(""))
					{
						hmResult.put("Bandera","2");
						hmResult.put("Mensaje","ERROR: Canal no Existe en PisaPlex");
					}
					else
					{
						hmResult.put("Bandera","0");
					}
			
					
				}else{
	            	hmResult.put("Bandera","5");
	            	hmResult.put("Mensaje","ERROR: Canal No Enviado");	
	            }
		    }else{
            	hmResult.put("Bandera","5");
            	hmResult.put("Mensaje","ERROR: Id del Tecnico No Enviado");	
            }
		}
		else
		{
			hmResult.put("Bandera","1");
			hmResult.put("Mensaje","ERROR: Folio PisaPLEX no Existe");
		}
		return hmResult;
	}
	
	/**
	 * Looks up the order type again and walks a chain of checks. Each failing check puts its own
	 * Bandera and Mensaje. Only when all pass are the row inserted and the host program run, and
	 * that result map is returned instead.
	 */
	public HashMap ejecutaLiq(  Connection con,String db2, String folioPPlex,String TipFalla,String CodCausa,String AccTomada,String Canal,String CodLiq, String idTecnico, String usuario, LOGICALIQ logica, String libreria)
	{	
		
		HashMap hmResult = new HashMap();
		String orden = "";
		String NirTecnico="";
		String insLiq = "";
		String estado = "";
		orden = logica.validaTPOT(folioPPlex,libreria);
		// The technician's NIR is looked up once up front. An empty value later means the
		// technician does not exist.
		NirTecnico = logica.obtieneNirTecnico(idTecnico,libreria);
		// Passed as the first parameter of the host program by ejecutaValyRPG and ejecutaRPG.
		String bandera = "L";
		_log.logInf(new StringBuffer("Canal ").append(Canal).toString());
		if(orden.equals("Q"))
		{
			// Canal here is already the key produced in LiqTerceros, so this checks the key and
			// not the description.
			if(!"".equals(logica.validaFuenteCanal(Canal,libreria)))
			{
				// estado is the WFINGSTATU of the order, and empty means no such order. It is also
				// passed to actObservacion, where it decides whether the technician is looked up.
				estado = ExisOT(folioPPlex,libreria);
				if(!estado.equals(""))
				{		
					// Each catalog check must pass in turn: failure, cause, action, then
					// liquidation code.
					if(logica.ExisFalla(TipFalla,libreria)||"O".equals(orden))
					{
	                    if(logica.ExisCausa(CodCausa,libreria)|| "O".equals(orden))
		                {
		                    if(logica.ExisAccion(AccTomada,libreria) || "O".equals(orden))
		                    {
		                        if(logica.ExisLiq(CodLiq,libreria) || "O".equals(orden))
		                        {
		                            if(!"".equals(NirTecnico))
		                            {
		                                // The same technician id is sent as both expediente
		                                // arguments, with the fixed COMPLETE and COMPLETADA values
		                                // for the state and qualifier.
		                                insLiq = insertaLiq(folioPPlex,TipFalla, CodCausa,AccTomada,CodLiq, idTecnico, idTecnico,"COMPLETE","COMPLETADA",libreria,Canal);
		                                // insertaLiq answers with an "OK" prefix only when both
		                                // the insert and the completion-date update succeeded.
		                                // Only then is the host program called.
		                                if(insLiq.startsWith("OK"))
		                                {
		                                	hmResult = ejecutaValyRPG( con, db2,  folioPPlex,  idTecnico,  bandera,  Canal,  libreria,  usuario,  estado);
		                                }
		                                else
		                                {
		                                	hmResult.put("Bandera","5");
		                					hmResult.put("Mensaje","ERROR: Error al insertar en WFTLIQUIDA.");
		                                }
				                	}
		                            else
		                            {  
		                            	hmResult.put("Bandera","5");
		            					hmResult.put("Mensaje","ERROR: Técnico no existe en PISAPLEXV10");                							
		                		  
		                			}             							            							
		                        }
		                        else
		                        {	
		                        	hmResult.put("Bandera","5");
		        					hmResult.put("Mensaje","ERROR: Codigo de Liquidación No Valido");					                    	      	                             
		                        }
		                		 
		                    }
		                    else
		                    {	
		                    	hmResult.put("Bandera","5");
	        					hmResult.put("Mensaje","ERROR: Codigo de Accion No Valido");		                
		                    }
		                }
		                else
		                { 
		                	hmResult.put("Bandera","5");
        					hmResult.put("Mensaje","ERROR: Codigo de Causa No Valido");					                	
		            	}
					}
					else
					{
						hmResult.put("Bandera","5");
    					hmResult.put("Mensaje","ERROR: Codigo de Falla No Valido");			            	
					}
				}
				else
				{
					hmResult.put("Bandera","1");
					hmResult.put("Mensaje","ERROR: No Existe OT en PISAPLEXV10");
				
				}
			}
			else
			{
				hmResult.put("Bandera","1");
				hmResult.put("Mensaje","ERROR: No Existe Canal en PISAPLEXV10");				
	
	        }
		}
		else if(orden.equals("O"))
		{
			if(!"".equals(logica.validaFuenteCanal(Canal,libreria)))
			{
				estado = ExisOT(folioPPlex,libreria);
				if(!estado.equals(""))
				{
					if(!"".equals(NirTecnico))
		            {
		                // Type "O" orders skip the catalog checks and store empty codes.
		                insLiq = insertaLiq(folioPPlex,"","","", "", idTecnico, idTecnico,"COMPLETE","COMPLETADA",libreria,Canal);
		                if(insLiq.startsWith("OK"))
                        {
		                	hmResult = ejecutaValyRPG( con, db2,  folioPPlex,  idTecnico,  bandera,  Canal,  libreria,  usuario,  estado);
                        }
		                else
                        {
		                	hmResult.put("Bandera","5");
                            hmResult.put("Mensaje","ERROR: Error al insertar en WFTLIQUIDA.");
                        }
                	}
		            else
                    {
		            	hmResult.put("Bandera","5");
                        hmResult.put("Mensaje","ERROR: Técnico no existe en PISAPLEXV10");
            		}
				}
				else
				{
					hmResult.put("Bandera","1");
					hmResult.put("Mensaje","ERROR: No Existe OT en PISAPLEXV10");
					
				}
			}
			else
			{
				hmResult.put("Bandera","1");
				hmResult.put("Mensaje","ERROR: No Existe Canal en PISAPLEXV10");				
	
			}
		}

		return hmResult;	
	}
	/**
	 * Runs the host program and reads its reply from the list's toString form. For
	 * ["OK:Liquidado"] the string is "[OK:Liquidado]"; splitting on ":" gives val2 "Liquidado"
	 * once ']' is blanked and the string trimmed. For the failed-run list ["", " NO PUDO REALIZAR
	 * CAMBIO DE ESTADO"] there is no colon, so val2 comes from the last element.
	 */
	public HashMap ejecutaValyRPG(Connection con,String db2, String folioPPlex, String idTecnico, String bandera, String Canal, 
			String libreria, String usuario, String estado)
	{	
		
		HashMap hmResult = new HashMap();
		ArrayList ejecRPG = new ArrayList();
		String val2 = "";
		String resRPG;
		String insLiq = "";
		String observacion = "Actualizado desde ApiLiquidaTerceros";	
		ejecRPG = ejecutaRPG(folioPPlex, idTecnico, Canal, bandera, libreria, observacion,usuario);
		if (ejecRPG.size() > 0) 
        {
         	resRPG = ejecRPG.toString();
            _log.logInf(new StringBuffer("resRPG: ").append(resRPG).toString());
            String [] resRPGmensaje;
            resRPGmensaje = resRPG.split(":");
            val2 = (resRPGmensaje.length > 1 ? resRPGmensaje[1] : ejecRPG.get(ejecRPG.size() - 1).toString()).replace(']', ' ').trim();    
            _log.logInf(new StringBuffer("val2: ").append(val2).toString());
		
           
            // Success is decided only by "OK:" appearing anywhere in the reply text.
            if(resRPG.indexOf("OK:")>-1)
            {
            	// The history row is written on the caller's connection, with the order state
            	// found earlier.
            	insLiq = actObservacion(con, db2, folioPPlex, "CURRENT TIMESTAMP", estado, observacion, usuario,Canal);
                if(insLiq.startsWith("OK"))
                {
                	hmResult.put("Bandera","0");
    				hmResult.put("Mensaje",new StringBuffer("EXITO: OT ").append(folioPPlex).append(" Liquidada con Exito").toString());
                }
                else
                {
                	hmResult.put("Bandera","1");
					hmResult.put("Mensaje","ERROR: Al Insertar Observaciones");				               		 	
                }
            }
            else
            {
            	hmResult.put("Bandera","1");
				hmResult.put("Mensaje",new StringBuffer("ERROR: ").append(val2).toString());
				// When the program does not answer OK, the WFTLIQUIDA rows for the folio are
				// deleted, so the liquidation inserted earlier does not stay behind.
				deleteLiquidacion( con, db2,  folioPPlex);           		            		        		    
            }
            
        }
		else
		 {
			// An empty list means the program was never run: connecting, building parameters or an
			// exception in ejecutaRPG stopped it.
			hmResult.put("Bandera","1");
			hmResult.put("Mensaje","ERROR: No se pudo Realizar la Liquidación, Contacte al Administrador");

		 }
		
		return hmResult;
		
	}
	/**
	 * Deletes every WFTLIQUIDA row whose WFLITFOLOT matches the folio, using the connection given.
	 */
	public static void deleteLiquidacion(Connection con,String db2,String folioPPlex) 
	{
		StringBuffer sbQuery = null;
		sbQuery = new StringBuffer("DELETE FROM ")
				.append(db2).append(".WFTLIQUIDA ")
				.append(" WHERE WFLITFOLOT = ?");
		SQLStatics.doUpdate(con,sbQuery.toString(),folioPPlex);
	}

	/**
	 * Turns an external PISA folio (WFINGFOLRE) into the internal folio WFINGFOLIO of WFTAGINFGR.
	 * Returns an empty string when no row matches. It opens its own connection and rethrows
	 * failures unchecked, and LiqTerceros catches them.
	 */
	public static String getFolioPPlex(String folioPisa, String libreria)
	{
		
		StringBuffer folioPPlex = new StringBuffer();
		StringBuffer sbQuery = null;
		String db2 = "";
		Connection con = null;
		IConnManager conMgr   = ModuloWEB.getConnMngrInstance();
		
		try {
	       		con = conMgr.getConnToBD(libreria);
	       		db2 = conMgr.getEsquemaDB2();
			
	            sbQuery = new StringBuffer("SELECT WFINGFOLIO FROM ")
	                        .append(db2).append(".WFTAGINFGR ")
	                        .append(" WHERE WFINGFOLRE = ?");
	            if(SQLStatics.doQuery(con, sbQuery.toString(), folioPPlex, true,folioPisa) < 0){
	            	throw new SQLException("No se consulto el folio PisaPlex");
	            }
		}
		catch(Exception e) {
            _log.logErr("Ocurrio un error al intentar obtener la conexion getFolioPPlex(): ",e);
            throw new RuntimeException(e);
		}
		finally{ 
			if(con != null){
				conMgr.closeConexion(con);}
		}
		
		 return folioPPlex.toString(); 
	}
	 
	 /**
	  * Gathers host address, user, password and both schemas from the connection manager, then
	  * looks up the user's expFuente. It builds seven values in the exact order EjecutaPrograma
	  * reads them by index. Any exception is logged and an empty list returned.
	  */
	 public ArrayList ejecutaRPG(String folioPPlex ,String  idTecnico ,String  canal ,String  bandera, String libreria, String observacion, String usuario)
	 {

			Connection con = null;

			IConnManager conMngr   = ModuloWEB.getConnMngrInstance();
			String esquemaDB2 = "";
			String esquemaDDS = "";
			String ip  = "";
			String usr = "";
			String password = "";
			ArrayList respuesta = new ArrayList();
			String programa = "PX0197CL";
			String expFuente = "";
			ArrayList arrParams = new ArrayList();

 		
			try{		
				con = conMngr.getConnToBD(libreria);
       	     	esquemaDB2 = conMngr.getEsquemaDB2();
        	 	esquemaDDS	= conMngr.getEsquemaDDS();
        	 	ip        	= conMngr.getIPAddr();
        	 	usr       	= conMngr.getUser();
        	 	password  	= conMngr.getPassword();
        	 	expFuente  	= getExpFuente(con, esquemaDB2,usuario  );
        	 	_log.logInf(" getExpFuente()---expFuente--- ",expFuente );
				arrParams.add( bandera);							//1
				// Left-pads the folio with zeros to the 9-character program field, so "12345"
				// becomes "000012345".
				arrParams.add( AGUtiles.lPadding(folioPPlex, 9, '0'));	//2		
				arrParams.add( idTecnico);								//3
				arrParams.add( canal);									//4
				arrParams.add( expFuente);								//5
				arrParams.add( usuario);								//6
				arrParams.add( observacion);  							//7
 				
				_log.logInf(" ejecutaRPG()---programa--- ",programa);
				_log.logInf(" ejecutaRPG()---arrParams--- ",arrParams);
				 
				
				respuesta = EjecutaPrograma( arrParams , programa, esquemaDB2,esquemaDDS, ip, usr, password );
				
			}
			catch(Exception ex){
				_log.logInf(".ejecutaRPG()_ Exception_:",ex);
			}
			finally{ 
				if(con != null){
					conMngr.closeConexion(con);
					}
			}
			 _log.logInf(new StringBuffer(".-------------RESPUESTA PRG-----------------").append(respuesta).toString());
			    		 
			return respuesta;		 
	}
	
	/**
	 * Returns WFUSTCOD from WFRUSUARIO for the user, on the caller's connection. The value is
	 * empty when no row matches.
	 */
	private String getExpFuente(Connection con, String db2, String usuario) 
	{
		
		StringBuffer expFuente = new StringBuffer();
		StringBuffer sbQuery   = new StringBuffer();
		
		sbQuery.append ("SELECT WFUSTCOD FROM ")
			   .append(db2).append(".WFRUSUARIO ")
			   .append("WHERE WFUSTCVEUS = ?");
	
		SQLStatics.doQuery(con, sbQuery.toString(), expFuente, true,usuario);
		
		return expFuente.toString();
	
	}

	/**
	 * Reads the seven values by position 0 to 6 and builds eight text parameters, adding the empty
	 * 100-character response slot as the fifth. Lengths in order are 1, 9, 7, 1, 100, 7, 10 and
	 * 100. The order of the addParametroTxt calls has to follow the program's parameter list,
	 * since the reply is read back from pLista[4].
	 */
	public ArrayList EjecutaPrograma(ArrayList arrParams , String programa,String db2,String dds, String ip, String user, String pass )
	{	

	    RPGManager beanRPG = null;		
		boolean bResp = false;
		// Combined with &= after each add, so one failed parameter stops the program from running.
		boolean bParmsOK = true;//Flag para saber si todos los parametros se cargaron
		ArrayList arrResp = new ArrayList();	
		ProgramParameter[] pLista = null;
		
		String bandera			  = AGUtiles.get( arrParams, 0);	
		String folio			  = AGUtiles.get( arrParams, 1);
		String expediente		  = AGUtiles.get( arrParams, 2);    
		String canal		      = AGUtiles.get( arrParams, 3);
		String respuesta		  = "";
		String expFuente		  = AGUtiles.get( arrParams, 4);
	    String usuario		      = AGUtiles.get( arrParams, 5);
	    String observacion		  = AGUtiles.get( arrParams, 6);
		
	    try
		{
			beanRPG = new RPGManager( ip, user, pass );
			beanRPG.addLibreria( db2);
			beanRPG.addLibreria( dds);
			_log.logInf( new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(ip).toString());
		}
		catch ( Exception e )
		{
			_log.logInf(new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(e).toString());
		}
		try
		{
		  	// If the constructor above threw, beanRPG is null here. The resulting exception is
		  	// caught at the end and an empty list comes back.
		  	if ( beanRPG.openConexion400() )
		  	{
				pLista = new ProgramParameter[ 8 ];
		        bParmsOK &= beanRPG.addParametroTxt( pLista, bandera, 1  );          
		        bParmsOK &= beanRPG.addParametroTxt( pLista, folio, 9  );                  
		        bParmsOK &= beanRPG.addParametroTxt( pLista, expediente, 7  );      
		        bParmsOK &= beanRPG.addParametroTxt( pLista, canal, 1  );          
		        bParmsOK &= beanRPG.addParametroTxt( pLista, respuesta, 100  );
		        bParmsOK &= beanRPG.addParametroTxt( pLista, expFuente, 7 );
		        bParmsOK &= beanRPG.addParametroTxt( pLista, usuario, 10 );
		        bParmsOK &= beanRPG.addParametroTxt( pLista, observacion, 100  );
		        
		        
		        
				_log.logInf( new StringBuffer( " bandera ").append(bandera).toString());
				_log.logInf( new StringBuffer( " folio ").append(folio).toString());
				_log.logInf( new StringBuffer( " expediente ").append(expediente).toString());
				_log.logInf( new StringBuffer( " usuario ").append(usuario).toString());
				_log.logInf( new StringBuffer( " canal ").append(canal).toString());
				_log.logInf( new StringBuffer( " observaciones ").append(observacion).toString());
		        _log.logInf( new StringBuffer( " respuesta ").append(respuesta).toString());
		
		        
		       if ( bParmsOK )
				{
					try
					{
						_log.logInf(new StringBuffer(".EjecutaPrograma()_ Ejecutando programa: ").append(programa).toString());
						// bResp stays false when runPrograma throws, so an exception leads to the
						// "NO CORRIO" answer below.
						bResp = beanRPG.runPrograma( programa, pLista );
						respuesta = beanRPG.as400TextToString(pLista[4]);
					}
					catch ( Exception e )
					{
						_log.logInf(new StringBuffer(".EjecutaPrograma()_  Error RPG: ").append(e).toString());
					}
					finally
					{
						beanRPG.closeConexion400(); 
					}				
	
					// A failed run answers with two elements, an empty one and a message. A
					// successful run answers with one element holding the 100-character reply.
					if ( !bResp )
					{
						_log.logInf(new StringBuffer(" PROGRAMA {").append(programa).append("} NO CORRIO").toString());
						arrResp.add("");
					    arrResp.add(" NO PUDO REALIZAR CAMBIO DE ESTADO");
					}
					else
					{
						arrResp.add(respuesta);	
					}
				} 
				else 
				{
					_log.logInf( " NO SE PUDO CARGAR LOS PARAMETROS" );
				}
				beanRPG.closeConexion400(); 
		}
		else
		{
			_log.logInf(new StringBuffer(" NO SE PUDO CONECTAR A SISTEMA { ").append(beanRPG.getInfo()).append("}").toString() );
		}
	}
	catch( Exception e )
	{
		_log.logInf(new StringBuffer( ".EjecutaPrograma() ").append(e).toString() );
	}
	return arrResp; 
}	

	
/**
 * Inserts the liquidation row and then stamps the order's completion date, both through one
 * connection of its own. Returns the update's answer when the insert succeeded, or the insert's
 * answer when it did not. Returns an empty string when no connection was obtained or an exception
 * happened, and callers treat both as failure because they test for the "OK" prefix.
 */
public static String insertaLiq(String folioot,String codfalla,String codliquidacion, String codcausa,
		String codxxxx,String expDesp,String expTrab,String estado,String calificador,String libreria,String canal) 
{
	
	Connection con = null;
    IConnManager conMngr   = ModuloWEB.getConnMngrInstance();
    String respuesta = "";
  
    try{
    	
    	con = conMngr.getConnToBD(libreria);
    	String db2 = conMngr.getEsquemaDB2();
    	
    	if(con != null)
    	{
    		respuesta = insertaDatos(con, db2, folioot, codliquidacion, codfalla,codcausa,  codxxxx,expDesp,expTrab,estado,calificador,canal);					
			if(respuesta.startsWith("OK"))
			{	
				respuesta = updfechaliquidacion(con,db2,folioot);
            }	
    	}
    	else
    	{
    		_log.logInf(".insertaLiq: Error de Conexion_: Sin Conexión a la Base de Datos");			
    	}
    }
    catch(Exception e)
    {
 	 _log.logInf(new StringBuffer(".insertaLiq:  ").append(e).toString());
	 
    }finally{ 
		if(con != null){
			conMngr.closeConexion(con);
			}
	}	
    
	return respuesta;
}

/**
 * The values are added in the order of the ? placeholders. WFLITFECLI is filled by CURRENT
 * TIMESTAMP in the statement itself, so the list holds ten values for eleven columns.
 */
public static String insertaDatos(Connection con,String esquemaDB2,  String folioot,String codliquidacion, String codfalla, String codcausa,
 String codxxxx, String expDes, String expTrab, String estado,String calificador,String canal) 
{	
	String resp = "";
	StringBuffer sbInsert = new StringBuffer();
	ArrayList arrParams = new ArrayList();
	
	_log.logInf(new StringBuffer(".insertaDatos EXPEDIENTE DESTINO-------> ").append(expTrab).toString());
	sbInsert.append("INSERT INTO ").append(esquemaDB2)
	.append(".WFTLIQUIDA (WFLITFOLOT, WFLITEXDES , WFLITEXTRA" +
			" ,WFLITCOD01, WFLITCOD02, WFLITCOD03, WFLITCOD04, WFLITADI01, WFLITADI02, WFLITFECLI, WFLITADI03) ")
	.append(" VALUES (?,?,?,?,?,?,?,?,?,CURRENT TIMESTAMP,?)");	
    
	arrParams.add(folioot);	
	// Keeps only the last seven characters of a longer expediente, so "ABC1234567" is stored as
	// "1234567".
	if(expDes.length() > 7)
		arrParams.add((!expDes.equals(""))? expDes.substring(expDes.length() - 7, expDes.length()):expDes );	
	else
		arrParams.add(expDes );	
	if(expTrab.length() > 7)
		arrParams.add((!expTrab.equals(""))? expTrab.substring(expTrab.length() - 7, expTrab.length()):expTrab );		
	else
		arrParams.add(expTrab );				
	arrParams.add(codfalla);	
	arrParams.add(codliquidacion);
	arrParams.add(codcausa);
	arrParams.add(codxxxx);
	arrParams.add(estado);
	arrParams.add(calificador);		
	arrParams.add(canal);
	
	resp = SQLStatics.doUpdateMain(con, sbInsert.toString(), arrParams);
	
	_log.logInf(new StringBuffer(".insertaDatos resp--->").append(resp).toString());	
	
	return resp;
	
}
/**
 * Sets WFINGFCOMP to the current timestamp for the order in WFTAGINFGR and returns the reply text
 * from doUpdateMain.
 */
public static String updfechaliquidacion(Connection con,String esquemaDB2,  String folioot) 
{	
	String resp = "";
	StringBuffer sbUpd = new StringBuffer();
	ArrayList arrParams = new ArrayList();
	
	sbUpd.append("UPDATE ").append(esquemaDB2).append(".WFTAGINFGR SET WFINGFCOMP = CURRENT TIMESTAMP")
	.append(" WHERE WFINGFOLIO = ?");

	arrParams.add(folioot);	
	
	resp = SQLStatics.doUpdateMain(con, sbUpd.toString(), arrParams);	
	_log.logInf(new StringBuffer(".updfechaliquidacion resp--->").append(resp).toString());	
	
	return resp;
}

/**
 * Writes one history row to WFHESTAOT and returns "OK" or a fixed error text. That error text has
 * no "OK" prefix, so ejecutaValyRPG reports it as a failure.
 */
public static String actObservacion(Connection con, String db2,String FolioInt,String fecha, String estado , String observacion ,
		   String usuario,String canal)
{  
	   ArrayList arrParam = new ArrayList();
	   StringBuffer sbQuery = new StringBuffer();
	   String respuesta = "";
	   StringBuffer nirTec = new StringBuffer();
	   String IDTecnico = "";
	   String usrfirmado = "";
	   
	   
	   // For states other than PENDIENTE and PELIGRO, the technician is found through the order's
	   // NIR in WFTASIGINI and then getIDTECNICO. For those two states the id stays empty.
	   if (!estado.equals("PENDIENTE")   && !estado.equals("PELIGRO"))
	   {
		   sbQuery.append("SELECT WFPATNIRTE FROM ")
		          .append(db2).append(".WFTASIGINI WHERE WFPATFOLOT = ? ");	   
		   SQLStatics.doQuery(con, sbQuery.toString(), nirTec, true,FolioInt );
		   IDTecnico = getIDTECNICO(con, db2,nirTec.toString());
		 		   
	   }
	   		 
	   // Clears the buffer that held the SELECT, so the INSERT text is not appended after it.
	   sbQuery.setLength(0);
	   
	   
	   sbQuery.append(" INSERT INTO ").append(db2).append(".WFHESTAOT (WFOBSERVA, WFDETADI1, WFDETADI2, WFDETADI3, WFUSUARIO, WFFOLINT, WFESTAUS, WFFECINS) " +
		   	"VALUES (?,?,?,?,?,?,?,CURRENT TIMESTAMP)");
		   	arrParam = new ArrayList();
		   	arrParam.add(observacion);
		   	arrParam.add(canal);
		   	// The same technician id fills both WFDETADI2 and WFDETADI3.
		   	arrParam.add(IDTecnico);
		   	arrParam.add(IDTecnico);
		   	arrParam.add(usuario);
		   	arrParam.add(FolioInt);
		   	arrParam.add(estado);
		   	respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam );	  
		   	
	   if(!respuesta.startsWith("OK"))
	   {
			respuesta = "Error en actualizacion de Observaciones de Cambio de Estado";	   
	   }
	   else
	   {
		   respuesta = "OK";
	   }
	   _log.logInf(".actObservacion()_ ",respuesta);   
	   return respuesta;
}

/**
 * Upper-cases the NIR before matching WFTCMPONIR, so "ab12" and "AB12" find the same row. Returns
 * WFTECTID, or an empty string when nothing matches.
 */
public static String getIDTECNICO(Connection con, String db2, String idTec)
{
	StringBuffer sbQuery = new StringBuffer();
	StringBuffer sbNir   = new StringBuffer();
	
	sbQuery.append ("SELECT WFTECTID  FROM ");
	sbQuery.append(db2);
	sbQuery.append(".WFECTECN WHERE WFTCMPONIR = ? ");	
	
	SQLStatics.doQuery(con, sbQuery.toString(), sbNir, true,idTec.toUpperCase() );	
	
	return sbNir.toString();
}
/**
 * Returns the WFINGSTATU of the first WFTAGINFGR row for the folio. Returns an empty string when
 * no row exists or no connection was obtained. It opens its own connection and rethrows query
 * failures unchecked.
 */
public static String ExisOT(String Folio,String libreria)
{
	
	Connection con = null;
	IConnManager conMngr   = ModuloWEB.getConnMngrInstance();
	String db2 = "";
	StringBuffer sbQry = new StringBuffer();
	ArrayList arrContenido = new ArrayList();
	ArrayList arrTemp = new ArrayList();
	String resp = "";
   	try{
   		con = conMngr.getConnToBD(libreria);
	  
   		db2 = conMngr.getEsquemaDB2();
       	if(con != null)
       	{
       		sbQry.append("SELECT WFINGFOLIO, WFINGSTATU  FROM ")
   			.append(db2).append(".WFTAGINFGR WHERE WFINGFOLIO = ?  ");

   			if(SQLStatics.doQuery(con, sbQry.toString(), arrContenido, true,Folio) < 0){
   				throw new SQLException("No se consulto la OT");
   			}
   			
       		if(!arrContenido.isEmpty())
       		{
       			arrTemp = (ArrayList)arrContenido.get(0);
       			// Index 1 is the second selected column, WFINGSTATU. Index 0 would be the folio
       			// itself.
       			resp = AGUtiles.get(arrTemp,1);
           		_log.logInf("ExisOT()_ resp: ", resp);
       		}
       	}
       	else
       	{
       		_log.logInf(".ExisOT()_ Error de Conexion_: Sin Conexión a la Base de Datos");			
       	}
   	}catch(Exception ex){
   		_log.logInf("ExisOT()_ Exception_:",ex);
   		throw new RuntimeException(ex);
   	}
   	finally{ 
		if(con != null){
			conMngr.closeConexion(con);
		}
	}
	return resp;
}
  
/**
 * Has an empty body, so running the class directly does nothing.
 */
public static void main (String[] args)
{
}}
