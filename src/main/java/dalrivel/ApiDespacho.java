/*
 * Dispatches a work order to a technician. Principal checks library, folio, technician and
 * channel, then runs a chain of LOGICADESP checks, inserts state rows, runs the host change
 * through AGTABSUP and records an observation. It returns an "EXITO: ..." summary or an "ERROR:
 * ..." message. hmResult keeps a Bandera code beside each message: "1" for input or processing
 * failures, "2" for mismatches and unknown catalog values, "3" for a technician with no assigned
 * order. Only "0" is read back, to let the dispatch chain run. Each call is logged through
 * ApiGenerico, opened as ENPROCESO and closed with the final text and status. getFolioPPlex opens
 * and closes its own connection.
 */
package dalrivel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ApiDespacho {
    /**
     * _log receives the error entries and logger the informational ones; both come from
     * Logger.getInstanceGrp().
     */
    private static LoggerAdapter _log = Logger.getInstanceGrp();
    private static LoggerAdapter logger = Logger.getInstanceGrp();
    public ApiDespacho() {
        super();
        
    }

    /**
     * folioPPlex may be empty. In that case folio is mapped first, and if neither is given the
     * chain still runs and validaAsig supplies the folio. resp stays empty until either a
     * rejection or the final summary is appended.
     */
    public String Principal(String folioPPlex, String folio, String libreria, String expediente, String Canal, String usuario) {
      
        HashMap hmResult = null; 
        StringBuffer resp = new StringBuffer();
        String idTecnico = expediente;
        ArrayList insArrEstado = new ArrayList();
        String Tecnico = "";
        String ValEdo = "";
        String ValOT = "";
        String valDatos = "";
        String valDatosFin = "";
        String edoFol = "";
        ArrayList ejecRPG = new ArrayList();
        String fecha = "";
        String val2 = "";
        String valCanal = "";
        ApiGenerico generico = new ApiGenerico();
        String folioPPlexTemp = "";
        boolean boolBand = true;
        String observacion = "Actualizado desde ApiDespacho";
        String idPeticion = "";
        String estatusApi = "";

        // The row is written before any validation, so rejected calls are recorded too.
        generico.guardaBitApis("ApiDespacho", Canal, libreria, folioPPlex, folio, expediente, "", usuario, "", "", "", "", "ENPROCESO");
        idPeticion = generico.get_idPeticion();

        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        String db2 = "";
        
        try {
          hmResult = new HashMap();
          
          if(!libreria.equals("")){
            con = conMngr.getConnToBD(libreria);
            // The schema is read right after getConnToBD, before the null check on the connection.
            db2 = conMngr.getEsquemaDB2();
            if(con != null){
                if (folioPPlex.equals("") && !folio.equals("")) {
                    // This lookup uses its own connection, not con. A failed query throws and ends
                    // in the generic error.
                    folioPPlex = getFolioPPlex(folio, libreria);
                }
                // When both ids are present, the one mapped from folio must match numerically. For
                // example, "000123" and "123" both parse to 123 and pass, keeping the mapped form.
                // Non-numeric or different values clear boolBand, which later gives Bandera "2". A
                // number beyond int range throws NumberFormatException and ends in the generic
                // error.
                if(!folioPPlex.equals("") && !folio.equals("")){
                    folioPPlexTemp = generico.getFolioPPlex(con, db2, folio);
                    if((AGUtiles.isNumerico(folioPPlex) && AGUtiles.isNumerico(folioPPlexTemp))){
                        if(Integer.parseInt(folioPPlex) == Integer.parseInt(folioPPlexTemp)){
                            folioPPlex = folioPPlexTemp;
                            boolBand = true;
                        }else{
                            boolBand = false;
                        }
                       }else{
                       boolBand = false;
                       }
                   }
            
              if(!idTecnico.equals("")){
                if(!Canal.equals("")){
                    // Bandera "0" is set only when library, connection, technician and channel are
                    // all present.
                    hmResult.put("Bandera","0");
                    hmResult.put("Mensaje", "Operación Exitosa");
                } else{
                    resp.append("ERROR: Canal no recibido.");
                    hmResult.put("Bandera","1");
                    hmResult.put("Mensaje", "Canal No Recibido");
                }
              }else{
                  resp.append("ERROR: Expediente del Técnico no recibido.");
                  hmResult.put("Bandera","1");
                  hmResult.put("Mensaje", "Expediente del Técnico No Recibido");
              } 
            }else{
              resp.append(new StringBuffer("ERROR: Librería no obtuvo conexión: ").append(libreria).toString());
              hmResult.put("Bandera","1");
              hmResult.put("Mensaje", "Libreria no obtuvo conexion");
          }
         }else{
           resp.append("ERROR: Librería no recibida.");
           hmResult.put("Bandera","1");
           hmResult.put("Mensaje", "Libreria no Recibida");
       }

    if(hmResult.containsKey("Bandera") && hmResult.get("Bandera").equals("0")){   
        LOGICADESP logica = new LOGICADESP();
        AGTABSUP bolsa = new AGTABSUP();
        ArrayList arrfolio = new ArrayList();
        // The channel key returned here is later passed to the host run and the observation. Empty
        // means the channel is unknown.
        valCanal = logica.validaFuenteCanal(Canal,libreria);
        if(!"".equals(valCanal)){
            Tecnico = logica.obtieneNirTecnico(idTecnico, libreria);
            if(!"".equals(Tecnico)){  
           edoFol=logica.validaOT(folioPPlex,libreria);
           // Dispatch goes ahead only from state ASIGNADA, or when no folio is known yet.
           if("ASIGNADA".equals(edoFol) || folioPPlex.length()==0){
               if(boolBand){
              // A non-empty result is an order already dispatched to this technician. The dispatch
              // is then skipped and that order is reported instead.
              ValOT=logica.validaOTDES(Tecnico,libreria);
              if("".equals(ValOT)){
                 // The folio returned here replaces folioPPlex and is the only entry of arrfolio.
                 // Empty gives Bandera "3".
                 ValEdo = logica.validaAsig(folioPPlex,Tecnico, libreria);
                 if(!ValEdo.equals("")){
                    folioPPlex=ValEdo;   
                    arrfolio.add(folioPPlex);
                    valDatos = logica.ObtDatos(folioPPlex, libreria).toString();
                    // A text of two characters or fewer, such as "[]", counts as no data and is
                    // reported as a state change not allowed.
                    if(valDatos.length()>2){  
                     insArrEstado = logica.insertaEstados(valDatos,arrfolio,libreria);  
                        if(insArrEstado.size()>0){ 
                         ejecRPG =  bolsa.ejecutaRPG(arrfolio,libreria,expediente,observacion,valCanal,usuario);
                            if(ejecRPG.size()>0){
                             // The host result is read through its toString and needs at least two
                             // entries. For "[F, ]" the split gives "[F" and " ]", so fecha is "F"
                             // and val2 is " ", which trims to empty and means the change went
                             // through. A single-entry result throws
                             // ArrayIndexOutOfBoundsException and ends in the generic error.
                             String[] resRPG = ejecRPG.toString().split(",");
                             logger.logInf(new StringBuffer("resRPG: ").append(Arrays.toString(resRPG)).toString());
                             fecha=resRPG[0].substring(1,resRPG[0].length());
                             val2=resRPG[1].substring(0,resRPG[1].indexOf("]"));
                             logger.logInf(new StringBuffer("fecha: ").append(fecha).toString());
                             logger.logInf(new StringBuffer("val2: ").append(val2).toString());                           
                                if(val2.trim().equals("")){
                                  // The observation is written with the trimmed fecha and state
                                  // DESPACHADA, and only the return value "OK" lets the summary be
                                  // built.
                                  if((generico.actObservacion(con,db2,folioPPlex,fecha.trim(),"DESPACHADA", observacion, usuario, valCanal)).equals("OK")){
                                   valDatosFin = logica.ObtDatosFin(folioPPlex,libreria).toString();
                                     if(valDatosFin.length()>0){
                                      // The summary takes comma-separated fields 1, 2, 4 and 5 and
                                      // cuts field 5 at "]". The fields keep the leading space
                                      // left by the split. Fewer than six fields throw and end in
                                      // the generic error.
                                      String[] res = valDatosFin.split(",");
                                      resp.append(new StringBuffer("EXITO: OT Despachada,  FolioPPlex: ").append(folioPPlex).toString());
                                      resp.append(new StringBuffer(", Estado: ").append(res[1]).toString());
                                      resp.append(new StringBuffer(", TipoTarea:").append(res[2]).toString());
                                      resp.append(new StringBuffer(", TipoTrabajo: ").append(res[4]).toString());
                                      resp.append(new StringBuffer(", Distrito: ").append(res[5].substring(0,res[5].indexOf("]"))).toString());
                                   }else{
                                       resp.append("ERROR: Error al Obtener Datos.");
                                       hmResult.put("Bandera","1");
                                       hmResult.put("Mensaje", "Error al Obtener Datos");
                                   }
                                 }else{
                                  resp.append("ERROR: Error al Insertar Observaciones.");
                                  hmResult.put("Bandera","1");
                                  hmResult.put("Mensaje", "Error al Insertar Observaciones");
                                 }
                              }else{
                                resp.append("ERROR: No Realizo Cambio de Estado.");
                                hmResult.put("Bandera","1");
                                hmResult.put("Mensaje", "No Realizo Cambio de Estado");                               
                              }
                            }else {
                              resp.append("ERROR: No Realizó el Despacho, Contacte al Administrador.");
                              hmResult.put("Bandera","1");
                              hmResult.put("Mensaje", "No Realizó el Despacho, Contacte al Administrador");
                            
                            }
                          }else {
                              resp.append("ERROR: No Inserto Datos.");
                              hmResult.put("Bandera","1");
                              hmResult.put("Mensaje", "No Inserto Datos");
                              
                        }
                    }else {
                        resp.append("ERROR: Cambio de Estado no Permitido en PISAPLEXV10.");
                        hmResult.put("Bandera","1");
                        hmResult.put("Mensaje", "Cambio de Estado no Permitido en PISAPLEXV10");
                    }
                 }else{
                     resp.append("ERROR: Técnico sin OT Asignada.");
                     hmResult.put("Bandera","3");
                     hmResult.put("Mensaje", "Técnico sin OT Asignada"); 
                   }
                  }else{
                       // The already dispatched order is described from its own data. Field 0
                       // loses its first two characters. Bandera stays "0", but the "ERROR" prefix
                       // still sets the log status.
                       valDatosFin = logica.ObtDatosFin(ValOT,libreria).toString();
                            if(valDatosFin.length()>0){
                                String[] res = valDatosFin.split(",");
                                resp.append(new StringBuffer("ERROR: OT ya Despachada, FolioPPlex: ").append(res[0].substring(2,res[0].length())).toString());
                                resp.append(new StringBuffer(", Estado: ").append(res[1]).toString());
                                resp.append(new StringBuffer(", TipoTarea:").append(res[2]).toString());
                                resp.append(new StringBuffer(", TipoTrabajo:").append(res[4]).toString());
                                resp.append(new StringBuffer(", Distrito:").append(res[5].substring(0,res[5].indexOf("]"))).toString());
                            }else{
                                resp.append("ERROR: Al Obtener Datos.");
                                hmResult.put("Bandera","1");
                                hmResult.put("Mensaje", "Error al Obtener Datos");
                            }
                   }
               }else {
                 resp.append("ERROR: ID Tarea enviado no concuerda con el ID Tarea del Folio.");
                 hmResult.put("Bandera","2");
                 hmResult.put("Mensaje", "ID Tarea enviado no concuerda con el ID Tarea del Folio");                  
                 
               }
              }else {
                 // A known folio in another state names that state. An empty state means the folio
                 // was not found.
                 if(edoFol.length()>0){
                  resp.append(new StringBuffer("ERROR: OT en estado ").append(edoFol).append(" no se permite Despachar.").toString());
                  
                  hmResult.put("Bandera","2");
                  hmResult.put("Mensaje", new StringBuffer("OT en estado ").append(edoFol).append(" no se permite Despachar").toString());
                 }else{ 
                     resp.append("ERROR: Folio no existe en PISAPLEXV10.");
                     hmResult.put("Bandera","2");
                     hmResult.put("Mensaje", "Folio no existe en PISAPLEXV10");
                 }
              } 
           }else{
             resp.append("ERROR: Técnico no existe en PISAPLEXV10.");
             hmResult.put("Bandera","2");
             hmResult.put("Mensaje", "Técnico no existe en PISAPLEXV10");
           }
        }else{
           resp.append("ERROR: Canal no existe en PISAPLEXV10.");
           hmResult.put("Bandera","2");
           hmResult.put("Mensaje", "Canal no existe en PISAPLEXV10");
       }
      }

       } catch (Exception e) {
          
          _log.logErr("Ocurrio un error al intentar obtener la conexion_ApiPeligro_Principal()_ ", e);
          // Text appended before the exception is discarded, so the caller gets only the generic
          // message.
          resp.setLength(0);
          resp.append("ERROR: Ocurrio un error, Contacte al Administrador.");
         } finally {
          if(con != null)
            conMngr.closeConexion(con);
         } 
        // Only the prefix decides the status. A Bandera of "0" with an "ERROR" message is still
        // logged as ERROR.
        if(resp.toString().startsWith("ERROR")){
          estatusApi = "ERROR";
        }else{
            estatusApi = "EXITO";
        }
        
        // The full response is stored here, with no length cut.
        generico.actualizaBitApis(idPeticion, 
                                  resp.toString(), 
                                  estatusApi, libreria);  
                                  
        generico = null;
        return resp.toString();
          
    }
    
    /**
     * Maps an external folio (WFINGFOLRE) to its WFINGFOLIO on a connection opened and closed
     * here. A negative doQuery result or any other failure is logged and rethrown as
     * RuntimeException, which Principal's catch turns into the generic error.
     */
    public static String getFolioPPlex(String folio, String libreria){
        StringBuffer folioPPlex = new StringBuffer();
        StringBuffer sbQuery = null;
        String db2 = "";
        Connection con = null;
        IConnManager conMgr = ModuloWEB.getConnMngrInstance();

        try {
            con = conMgr.getConnToBD(libreria);
            db2 = conMgr.getEsquemaDB2();
            sbQuery = new StringBuffer("SELECT WFINGFOLIO FROM ").append(db2).append(".WFTAGINFGR ").
                      append(" WHERE WFINGFOLRE = ?");
            if (SQLStatics.doQuery(con, sbQuery.toString(), folioPPlex, true, folio) < 0) {
                throw new SQLException("No se consulto el folio PPlex");
            }
        } catch (Exception e) {
            _log.logErr("Ocurrio un error al intentar obtener la conexion getFolioPPlex(): ", e);
            throw new RuntimeException(e);
        }finally{
            if(con != null)
                conMgr.closeConexion(con);
        }
        
        return folioPPlex.toString();
    }

    public static void main(String[] args) {
    }
}
