/*
 * Dispatches a work order for a technician by validating request fields, checking the channel and
 * technician against the client library's database, and then calling the AS400 program PX0236CL
 * with the request values. despachoGeoRef records the request in the API log as ENPROCESO, runs
 * the checks, calls ejecutaRPG, and finally updates the same log entry with the outcome.
 * ejecutaRPG collects the library's schemas, address and credentials from the connection manager.
 * It hands them, with an ordered parameter list, to EjecutaPrograma, which sets up the program
 * call and returns a list of zero, two or four strings. The caller relies on that list's
 * positions: folio, Pisa folio, distance and message.
 */
package dalrivel;

import com.ibm.as400.access.ProgramParameter;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * ApiDespachoGR - Servicio que realiza la
 *                   lógica de Servicios Web ApiDespachoGR
 **/
public class ApiDespachoGR
{
  /**
   * Shared static logger used by the three working methods for info and error output.
   */
  private static LoggerAdapter _log = Logger.getInstanceGrp();
	

	/**
	 * despachoGeoRef - Servicio que se conecta a la libreria y ejecuta el programa PX0236CL para realizar el despacho
	 * de la peticion de un cliente en el servicio GeoReferenciado.
	 *
	 * @param expediente - Expediente del Tecnico al cual se le realiza el Despacho
	 * @param escenario - Escenario del despacho
	 * @param radio - Obligatorio para el Escenario 2, maximo 8 posiciones
	 * @param libreria - Es el nombre del Cliente con el cual se conectara a la base correspondiente.
	 * @param canal - Es el nombre del Canal Origen con el cual se despachara la Orden de trabajo
	 * @param usuario - Usuario que realiza la peticion
	 * @return Texto de respuesta con el folio de la OT generada, Folio Pisa y Distancia, o el mensaje de error
	 */
  public String despachoGeoRef(String expediente, String escenario, String radio, String libreria, String canal, String usuario)
  { 
    HashMap hmResult = null;
    Connection con = null;
    StringBuffer resp = new StringBuffer();
    ArrayList ejecRPG = new ArrayList();
    ApiGenerico generico = new ApiGenerico();
    IConnManager conMngr = ModuloWEB.getConnMngrInstance();
    hmResult = new HashMap();
    String folioPPlex = "";
    String folioPisa = "";
    String Tecnico = "";
    String valCanal = "";
    String db2 = "";
    String idPeticion = "";
    String estatusApi = "";
    String mensaje = "";
    String observacion = "Actualizado desde ApiDespachoGR";
    // The request is logged before any validation, so even rejected calls leave an entry; the id
    // read next is what actualizaBitApis uses to close that same entry.
    generico.guardaBitApis("ApiDespachoGR", canal, libreria,"", "", expediente, "", usuario,"","","","","ENPROCESO");
	idPeticion = generico.get_idPeticion();
    String respTemp = "";
    try
    {
      // Checks run in a fixed order (library, connection, channel, expediente, escenario, then
      // radio) and only the first failing one writes its error; Bandera becomes "0" only when
      // every check passes.
      if (!libreria.equals("")) {
        con = conMngr.getConnToBD(libreria);
        db2 = conMngr.getEsquemaDB2();

        if (con != null) {
          if (!canal.equals("")) {
			if(!expediente.equals("")){
				if(!escenario.equals("")) {
					// Radio is required only for escenario "2", and any non-empty radio over 8
					// characters is rejected whatever the escenario, matching the 8-character text
					// parameter it is later sent as; for example escenario "1" with an empty radio
					// passes, while escenario "2" with an empty radio fails.
					if((radio.equals("") && escenario.equals("2"))){
						resp.append("ERROR: Radio no recibido.");
						hmResult.put("Bandera", "1");
				        hmResult.put("Mensaje", "Radio No Recibido");
					} else if(!radio.equals("") && radio.length()>8){
						resp.append("ERROR: Radio no debe de ser mayor a 8 posiciones.");
						hmResult.put("Bandera", "1");
				        hmResult.put("Mensaje", "Radio No Recibido");
					} else{
						hmResult.put("Bandera", "0");
						hmResult.put("Mensaje", "Operación Exitosa");
					}
				} else{
					resp.append("ERROR: Escenario no recibido.");
				    hmResult.put("Bandera", "1");
				    hmResult.put("Mensaje", "Escenario No Recibido");
				}
			} else{
				resp.append("ERROR: Expediente del Técnico no recibido.");
			    hmResult.put("Bandera", "1");
			    hmResult.put("Mensaje", "Expediente del Técnico No Recibido");
			}
          } else {
            resp.append("ERROR: Canal no recibido.");
            hmResult.put("Bandera", "1");
            hmResult.put("Mensaje", "Canal No Recibido");
          }

        } else {
          resp.append(new StringBuffer("ERROR: Librería no obtuvo conexión: ").append(libreria).toString());
          hmResult.put("Bandera", "1");
          hmResult.put("Mensaje", "Libreria no obtuvo conexion");
        }

      } else {
        resp.append("ERROR: Librería no recibida.");
        hmResult.put("Bandera", "1");
        hmResult.put("Mensaje", "Libreria no Recibida");
      }
      
      // Dispatch proceeds only when validation set Bandera to "0"; the non-empty result of
      // validaFuenteCanal is what gets passed to the program as canal, not the raw canal argument.
      if (hmResult.containsKey("Bandera") && hmResult.get("Bandera").equals("0")) {
      	LOGICADESP logica = new LOGICADESP();
      	valCanal = logica.validaFuenteCanal(canal, libreria);
      	if(!"".equals(valCanal)){
        	Tecnico = logica.obtieneNirTecnico(expediente, libreria);
        	// The technician value is only tested for being non-empty; the program receives the
        	// expediente, not this value.
        	if(!"".equals(Tecnico)){
            	ejecRPG = this.ejecutaRPG(escenario, radio, expediente, valCanal, libreria, observacion, usuario);
              	// A successful run yields four entries and a failed run only two, so a list of
              	// size 2 or 0 falls to the generic dispatch error; index 3 holds the program's
              	// message, and only the exact text "EXITO" is treated as a dispatch.
              	if(ejecRPG.size()>3){
              		mensaje = AGUtiles.get(ejecRPG,3);
              		if(mensaje.equals("EXITO")){
              			folioPPlex = AGUtiles.get(ejecRPG,0);
              			folioPisa = AGUtiles.get(ejecRPG,1);
              			resp.append(new StringBuffer("EXITO: OT Despachada con FolioPPlex: ").append(folioPPlex).toString());
          				resp.append(new StringBuffer(", FolioPisa: ").append(folioPisa).toString());
          				resp.append(new StringBuffer(", Distancia:").append(AGUtiles.get(ejecRPG,2)).toString());              			
          			} else {
          				// The program's own message is returned as is, and the status below counts
          				// it as EXITO unless it starts with "ERROR".
          				resp.append(mensaje);
          			}              		             		
              	} else{
              		resp.append("ERROR: No Realizó el Despacho, Contacte al Administrador.");
              	}
            } else {
            	resp.append("ERROR: Técnico no existe en PISAPLEXV10.");
            }
        } else {
        	resp.append("ERROR: Canal no existe en PISAPLEXV10.");
        }
      }
      
    } catch (Exception e)
    {
      _log.logErr("Ocurrio un error al intentar obtener la conexion_ApiPeligro_Principal()_ ", e);
      // Clearing the buffer drops any partial text, so the reply is just the generic error, which
      // also makes the status ERROR.
      resp.setLength(0);
      resp.append("ERROR: Ocurrio un error, Contacte al Administrador.");
    } finally { if (con != null) conMngr.closeConexion(con);
    }
    // The status comes only from the prefix of the reply text, e.g. "ERROR: Canal no recibido."
    // gives ERROR and "EXITO: OT Despachada..." gives EXITO.
    if (resp.toString().startsWith("ERROR"))
      estatusApi = "ERROR";
    else {
      estatusApi = "EXITO";
    }

    respTemp = resp.toString();

    // The log entry stores at most 150 characters; a 180-character reply is cut to its first 150,
    // while the caller still gets the full text.
    if (respTemp.length() > 150) {
      respTemp = respTemp.substring(0, 150);
    }

    generico.actualizaBitApis(idPeticion, respTemp, estatusApi, libreria, folioPPlex, folioPisa);
    generico = null;

    return resp.toString();
  }

	/**
	* ejecutaRPG - Obtiene los datos de conexion de la libreria y ejecuta el programa de despacho.
	* 
	* @return ArrayList con resultado del despacho.
	*/
  public ArrayList ejecutaRPG(String escenario, String radio, String expediente, String canal, String libreria, 
  String observacion, String usuario)
  {
    Connection con = null;
    IConnManager conMngr = ModuloWEB.getConnMngrInstance();
    String esquemaDB2 = "";
    String esquemaDDS = "";
    String ip = "";
    String usr = "";
    String password = "";
    ArrayList respuesta = new ArrayList();
    String programa = "PX0236CL";
    ArrayList arrParams = new ArrayList();
    try {
      // The connection is opened for libreria and the schemas, address, user and password are read
      // from the manager right after it; the connection itself is only closed in the finally
      // block.
      con = conMngr.getConnToBD(libreria);
      esquemaDB2 = conMngr.getEsquemaDB2();
      esquemaDDS = conMngr.getEsquemaDDS();
      ip = conMngr.getIPAddr();
      usr = conMngr.getUser();
      password = conMngr.getPassword();
	  // The order of these six values is a contract with EjecutaPrograma, which reads them back by
	  // position 0 to 5.
	  arrParams.add(escenario);
      arrParams.add(radio);
      arrParams.add(expediente);
      arrParams.add(libreria);
      arrParams.add(canal);
      arrParams.add(usuario);
      
      _log.logInf(" ejecutaRPG()---programa--- ", programa);
      _log.logInf(" ejecutaRPG()---arrParams--- ", arrParams);
      respuesta = EjecutaPrograma(arrParams, programa, esquemaDB2, esquemaDDS, ip, usr, password);
    } catch (Exception ex) {
      // Exceptions are logged and whatever list is held, empty if EjecutaPrograma was not reached,
      // is returned, which the caller reports as a failed dispatch.
      _log.logInf(".ejecutaRPG()_ Exception_:", ex); }
    finally {
      if (con != null) conMngr.closeConexion(con);
    }
    _log.logInf(new StringBuffer(".-------------RESPUESTA PRG-----------------").append(respuesta).toString());
    return respuesta;
  }

  /**
   * Ejecuta el programa en el AS400 y devuelve folioPlex, folioPisa, distancia y mensaje.
   */
  public ArrayList EjecutaPrograma(ArrayList arrParams, String programa, String db2, String dds, String ip, String user, String pass)
  {
    RPGManager beanRPG = null;
    boolean bResp = false;
    boolean bParmsOK = true;
    ProgramParameter[] pLista = null;
    ArrayList arrResp = new ArrayList();
    String escenario = AGUtiles.get(arrParams, 0);
    String radio = AGUtiles.get(arrParams, 1);
    String expediente = AGUtiles.get(arrParams, 2);
    String libreria = AGUtiles.get(arrParams, 3);
    String canal = AGUtiles.get(arrParams, 4);
    String usuario = AGUtiles.get(arrParams, 5);
    
    String folioPlex = "";
    String folioPisa = "";
    String distancia = "";
    String mensaje = "";
    	
    try
    {
      // Both schemas are added as libraries for the program run; if this setup throws, the error
      // is only logged and the code continues to the next block.
      beanRPG = new RPGManager(ip, user, pass);
      beanRPG.addLibreria(db2);
      beanRPG.addLibreria(dds);
      _log.logInf(new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(ip).toString());
    }
    catch (Exception e)
    {
      _log.logInf(new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(e).toString());
    }

    try
    {
      // Any exception in this block, including one raised by using a bean that was never created,
      // is caught at the end and leaves the list empty.
      if (beanRPG.openConexion400())
      {
        // Ten slots hold ten parameters added in order; folioPlex, folioPisa, distancia and
        // mensaje are sent empty and read back afterward from slots 5 to 8, so the add order must
        // not change.
        pLista = new ProgramParameter[10];
        // bParmsOK stays true only if every addParametroTxt call succeeds; one failure skips the
        // run and returns an empty list.
        bParmsOK &= beanRPG.addParametroTxt(pLista, expediente, 7);
        bParmsOK &= beanRPG.addParametroTxt(pLista, escenario, 1);
        bParmsOK &= beanRPG.addParametroTxt(pLista, radio, 8);
        bParmsOK &= beanRPG.addParametroTxt(pLista, libreria, 10);
        bParmsOK &= beanRPG.addParametroTxt(pLista, canal, 10);
        bParmsOK &= beanRPG.addParametroTxt(pLista, folioPlex, 9);
        bParmsOK &= beanRPG.addParametroTxt(pLista, folioPisa, 9);
        bParmsOK &= beanRPG.addParametroTxt(pLista, distancia, 8);
        bParmsOK &= beanRPG.addParametroTxt(pLista, mensaje, 150);
        bParmsOK &= beanRPG.addParametroTxt(pLista, usuario, 10);

        _log.logInf(new StringBuffer(" expediente ").append(expediente).toString());
        _log.logInf(new StringBuffer(" escenario ").append(escenario).toString());
        _log.logInf(new StringBuffer(" radio ").append(radio).toString());
        _log.logInf(new StringBuffer(" libreria ").append(libreria).toString());
        _log.logInf(new StringBuffer(" canal ").append(canal).toString());
        _log.logInf(new StringBuffer(" folioPlex ").append(folioPlex).toString());
        _log.logInf(new StringBuffer(" folioPisa ").append(folioPisa).toString());
        _log.logInf(new StringBuffer(" distancia ").append(distancia).toString());
        _log.logInf(new StringBuffer(" mensaje ").append(mensaje).toString());
        _log.logInf(new StringBuffer(" usuario ").append(usuario).toString());

        if (bParmsOK)
        {
          try
          {
            _log.logInf(new StringBuffer(".EjecutaPrograma()_ Ejecutando programa: ").append(programa).toString());
            // If runPrograma throws, bResp stays false and the two-entry failure list is built
            // below; the finally closes the AS400 connection whether or not the run and reads
            // succeed.
            bResp = beanRPG.runPrograma(programa, pLista);
            folioPlex = beanRPG.as400TextToString(pLista[5]);
            folioPisa = beanRPG.as400TextToString(pLista[6]);
            distancia = beanRPG.as400TextToString(pLista[7]);
            mensaje = beanRPG.as400TextToString(pLista[8]);
          }
          catch (Exception e)
          {
            _log.logInf(new StringBuffer(".EjecutaPrograma()_  Error RPG: ").append(e).toString());
          }
          finally
          {
            beanRPG.closeConexion400();
          }

          // On failure the list holds an empty folio and a message at index 1, two entries in all,
          // which despachoGeoRef treats as not dispatched because it needs more than three.
          if (!bResp) {
            _log.logInf(new StringBuffer(" PROGRAMA {").append(programa).append("} NO CORRIO").toString());
            arrResp.add("");
            arrResp.add(" NO PUDO REALIZAR CAMBIO DE ESTADO");
          } else {
            arrResp.add(folioPlex);
            arrResp.add(folioPisa);
            arrResp.add(distancia);
            arrResp.add(mensaje);
          }
        } else {
          _log.logInf(" NO SE PUDO CARGAR LOS PARAMETROS");
        }beanRPG.closeConexion400();
      } else {
        _log.logInf(new StringBuffer(" NO SE PUDO CONECTAR A SISTEMA { ").append(beanRPG.getInfo()).append("}").toString());
      }
    } catch (Exception e) {
      _log.logInf(new StringBuffer(".EjecutaPrograma() ").append(e).toString());
    }
    return arrResp;
  }
  
  public static void main(String[] args)
  {
  }
  
}
