/*
 * Looks up a technician's task by resolving a folio, building a request XML and running a host
 * program through RPGManager. It returns that program's text, or a string starting with "ERROR".
 * despacho_API drives the flow: it opens a log row through ApiGenerico, takes a connection for the
 * given library from the shared connection manager, and resolves the folio. armaXML then builds
 * the payload, and ejecutaRPG and EjecutaPrograma send it. The manager's schema, IP and credential
 * getters are read only after getConnToBD returns a connection. The log row is closed with the
 * outcome both on normal completion and after a caught exception.
 */
package dalrivel;

import com.ibm.as400.access.ProgramParameter;

import java.sql.Connection;
import java.util.ArrayList;

import org.json.XML;

public class ApiConsultaTarea{

    /**
     * Log header made of "B_" plus the text after the last dot of the qualified class name, so
     * here it is "B_ApiConsultaTarea".
     */
    private static final String HDR = "B_" + 
    ApiConsultaTarea.class.getName().
    substring(ApiConsultaTarea.class.getName().lastIndexOf(".") + 1);
    private static LoggerAdapter logger = Logger.getInstanceGrp();
    public ApiConsultaTarea() {
        super();
    }

    /**
     * Returns the host answer or an "ERROR: ..." message, and callers can tell the two apart only
     * by that prefix. A given folioPPlex is used as is. Otherwise folioPisa is mapped to one, and
     * if that still yields nothing, the technician's dispatched order is looked up by expediente.
     * A null libreria is dereferenced inside the try, so it ends as the generic error message.
     */
    public String despacho_API(String folioPPlex, String folioPisa, String expediente, String libreria, String canal, String usuario) {
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        String esquemaDB2 = "";
        String esquemaDDS = "";
        String ip = "";
        String usr = "";
        String password = "";
        String idTecnico = expediente;
        String xmlRespuesta = "";
        StringBuffer xmlEntrada = new StringBuffer();
        ApiGenerico generico = new ApiGenerico();
        String idPeticion = "";
        String estatusApi = "";
       
        // The row is written as ENPROCESO before any validation, so rejected calls are recorded
        // too. The id read next is sent to the host as IdUnico and later used to close the row.
        generico.guardaBitApis("ApiConsTar", canal, libreria, folioPPlex, folioPisa, expediente, "", usuario, "", "", "", "", "ENPROCESO");
        idPeticion = generico.get_idPeticion();
      
        try {
            //if folio viene vacio se hará la búsqueda por el idTecnico
            if(!libreria.equals("")) {
              // The connection is released in the finally block once the whole request is done.
              con = conMngr.getConnToBD(libreria);
              if(con != null){
                esquemaDB2 = conMngr.getEsquemaDB2();
                esquemaDDS = conMngr.getEsquemaDDS();
                ip = conMngr.getIPAddr();
                usr = conMngr.getUser();
                password = conMngr.getPassword();
                
                // Only an empty folioPPlex with a non-empty folioPisa is translated. A
                // RuntimeException from a failed query lands in the catch below.
                if(folioPPlex.equals("") && !folioPisa.equals("")){
                  folioPPlex = getFolioPPlex(con, esquemaDB2, folioPisa, libreria);
                }
               
                // Reached also when the folioPisa mapping returned empty, so the technician's
                // dispatched order is the last source of a folio.
                if(folioPPlex.equals("")){
                  //si viene vacio usar idTecnico para obtener el folio
                  folioPPlex = getFolioPPlexDespachado(con, esquemaDB2, libreria, idTecnico);
                }
                
                if(!folioPPlex.equals("")){
                 if(!canal.equals("")){
                    if(!idTecnico.equals("")){
                      // The channel text is replaced by the key from getClvCanal before it goes
                      // into the XML.
                      canal = generico.getClvCanal(con, esquemaDB2, canal);
                      xmlEntrada =  armaXML(con, esquemaDB2, idTecnico, folioPPlex, canal, idPeticion);
                      logger.logInf(HDR, new StringBuffer("xmlEntrada ").append(xmlEntrada).toString());
                      if(!xmlEntrada.equals("")){
                         xmlRespuesta = ejecutaRPG(con, esquemaDB2, esquemaDDS, ip, usr, password, xmlEntrada.toString(), libreria).toString();
                         // The list's toString form is compared. "[]" means EjecutaPrograma added
                         // no entry: the session or parameter setup failed, or an exception
                         // escaped. The other text is the single entry added when the program did
                         // not run. Both become the generic error.
                         if(xmlRespuesta.equals("[]") || xmlRespuesta.equals("[ NO PUDO REALIZAR CAMBIO DE ESTADO]")){
                           xmlRespuesta = "ERROR: Ocurrio un error, Contacte al Administrador.";
                         }
                      }else{
                        xmlRespuesta = "ERROR: Error al armar XML de Entrada.";
                      }
                    }else{
                      xmlRespuesta = "ERROR: Expediente del Técnico no recibido.";
                    }
                 }else{
                   xmlRespuesta = "ERROR: Canal no recibido.";
                 }
                }else{
                  xmlRespuesta = "ERROR: Técnico no tiene OT Despachada.";
                }
               }else {
                 xmlRespuesta = new StringBuffer("ERROR: Librería no obtuvo conexión: ").append(libreria).toString();
              }
             }else {
              xmlRespuesta = "ERROR: Librería viene vacío.";
            }
            }catch (Exception ex) {
              logger.logInf(HDR, ".ejecutaRPG()_ Exception_:", ex);
              xmlRespuesta = "ERROR: Ocurrio un error, Contacte al Administrador.";
            } finally  {
              if(con != null){
                conMngr.closeConexion(con);
              }
            }
            
        // Any host answer that itself starts with "ERROR" is recorded as ERROR as well.
        if(xmlRespuesta.startsWith("ERROR")){
          estatusApi = "ERROR";
        }else{
          estatusApi = "EXITO";
        }
 
        // la bitacora guarda a lo mas 198 caracteres de la respuesta
        String xmlRespuestaBD = xmlRespuesta;              
        // For example, a 250-character answer is stored as its first 198 characters, while the
        // caller still receives all 250.
        if(xmlRespuesta.length() > 198){
          xmlRespuestaBD = xmlRespuesta.substring(0, 198);
        }
        generico.actualizaBitApis(idPeticion, 
                                  xmlRespuestaBD, 
                                  estatusApi, libreria);  
                                  
        generico = null;
        logger.logInf(HDR, new StringBuffer("xmlRespuesta ").append(xmlRespuesta).toString());
        return xmlRespuesta;
    }
    
    /**
     * con is only checked for null here. The host call opens its own session with the given IP and
     * credentials. The returned list holds at most one entry: the program output, the no-run
     * message, or the connection error.
     */
    public ArrayList ejecutaRPG(Connection con, String esquemaDB2, String esquemaDDS, String ip, String usr, String password, String xmlEntrada, String libreria){
        ArrayList respuesta = new ArrayList();
        String programa = "PX0076_API";
        if(con != null){
          respuesta = EjecutaPrograma(programa, xmlEntrada, esquemaDB2, esquemaDDS, ip, usr, password);
        }else{
          respuesta.add(new StringBuffer("ERROR: Librería no obtuvo conexión: ").append(libreria).toString());
        }
        logger.logInf(HDR, new StringBuffer(".-------------RESPUESTA PRG----------------- ").append(respuesta).toString());
        return respuesta;
    }
    
    /**
     * Opens a separate host session, registers the DB2 and DDS schemas as libraries, and passes
     * xmlEntrada as the only text parameter. Returns a list with the output when runPrograma
     * reports success, the no-run message when it does not, and an empty list when connecting or
     * loading the parameter fails or an exception escapes.
     */
    public ArrayList EjecutaPrograma(String programa, String xmlEntrada, String db2, String dds, String ip, String user, String pass) {
        RPGManager beanRPG = null;
        boolean bResp = false;
        boolean bParmsOK = true;
        String respuesta = "";
        ArrayList arrResp = new ArrayList();
        
      try {
        beanRPG = new RPGManager(ip, user, pass);
        beanRPG.addLibreria(db2); 
        beanRPG.addLibreria(dds); 
        logger.logInf(HDR, new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(ip).toString());

      } catch (Exception e) {
        logger.logInf(HDR, new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(e).toString());}
      try {
         if (beanRPG.openConexion400()) {
            // set up the program parameters
            ProgramParameter[] pLista = new ProgramParameter[1];
            // With &=, bParmsOK stays false once any parameter fails to load.
            bParmsOK &= beanRPG.addParametroTxt(pLista, xmlEntrada, 6000);
            if (bParmsOK) {
               try {
                  logger.logInf(HDR, new StringBuffer(".EjecutaPrograma()_ Ejecutando programa: ").
                                                      append(programa).toString());
                  bResp = beanRPG.runPrograma(programa, pLista);
                  // The answer is read back from the same parameter slot that carried the request.
                  respuesta = beanRPG.as400TextToString(pLista[0]);
               } catch (Exception e) {
                  logger.logInf(HDR, new StringBuffer(".EjecutaPrograma()_  Error RPG: ").
                                                      append(e).toString());
               } finally {
                  // Closes the session right after the call, whether or not it threw.
                  beanRPG.closeConexion400();
               }
               // If runPrograma threw, bResp is still false, so the no-run message is returned.
               if (!bResp) {
                  logger.logInf(HDR, new StringBuffer(" PROGRAMA {").append(programa).
                                                      append("} NO CORRIO").toString());
                  arrResp.add(" NO PUDO REALIZAR CAMBIO DE ESTADO");
               } else {
                  arrResp.add(respuesta);
                  }
            }else {
                logger.logInf(HDR,  " NO SE PUDO CARGAR LOS PARAMETROS");
              }
              beanRPG.closeConexion400();
         } else {
              logger.logInf(HDR,  " NO SE PUDO CONECTAR A SISTEMA { " +
                                   beanRPG.getInfo() + "}");
           }
        }
        catch (Exception e) {
            logger.logInf(HDR, new StringBuffer(".EjecutaPrograma() ").
                                                 append(e).toString());
           }
       return arrResp;
  }
    
    /**
     * Joins three tables of the db2 schema to find the folio in state DESPACHADA linked to the
     * technician whose id equals tecnico, which is bound as the only parameter. The caller treats
     * an empty result as no dispatched order. A negative doQuery result throws RuntimeException.
     * libreria is not used.
     */
    public static String getFolioPPlexDespachado(Connection con, String db2, String libreria, String tecnico){
        
        String resp = "";
        StringBuffer sbQuery = new StringBuffer(120);
        StringBuffer sbContenedor = new StringBuffer();
        
        sbQuery.append("SELECT WFINGFOLIO FROM ").append(db2).append(".WFTAGINFGR, ").
                append(db2).append(".WFTASIGINI, ").
                append(db2).append(".WFECTECN ").
                append(" WHERE WFINGFOLIO = WFPATFOLOT").
                append(" AND WFINGSTATU = 'DESPACHADA'").
                append(" AND WFPATNIRTE = WFTCMPONIR").
                append(" AND WFTECTID = ?");
        logger.logInf(new StringBuffer("SbQuery: ").append(sbQuery).toString());
        logger.logInf(new StringBuffer("Tecnico: ").append(tecnico).toString());
        
        if(SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor, true, tecnico) < 0){
          throw new RuntimeException("No se consulto la OT despachada del tecnico");
        }
        resp = sbContenedor.toString();
        logger.logInf(new StringBuffer("idTarea: ").append(resp).toString());
       
        return resp;
    }
    
    
    /**
     * Maps an external folio (WFINGFOLRE) to its WFINGFOLIO on the caller's connection, and throws
     * RuntimeException when doQuery returns a negative value. Unlike ApiDespacho.getFolioPPlex, it
     * opens no connection of its own.
     */
    public static String getFolioPPlex(Connection con, String db2, String folio, String libreria){
        StringBuffer folioPPlex = new StringBuffer();
        StringBuffer sbQuery = null;
        
        sbQuery = new StringBuffer("SELECT WFINGFOLIO FROM ").append(db2).append(".WFTAGINFGR ").
                  append(" WHERE WFINGFOLRE = ?");
 
        if(SQLStatics.doQuery(con, sbQuery.toString(), folioPPlex, true, folio) < 0){
          throw new RuntimeException("No se consulto el folio PPlex");
        }
        return folioPPlex.toString();
       
    }
    
   /**
    * Builds the request that EjecutaPrograma sends. The folio goes through AGUtiles.lPadding with
    * width 9 and fill '0'. The folio and technician values are XML-escaped with org.json's
    * XML.escape.
    */
   private static StringBuffer armaXML(Connection con, String db2, String idTecnico, String folioPPlex, String canal, String idPeticion){
    StringBuffer xmlResp = new StringBuffer();
    xmlResp.append("<Solicitud>").append("<ParametrosDeSolicitud>").
            append("<IdUnico>").append(idPeticion).append("</IdUnico>").
            append("<Canal>").append(canal).append("</Canal>").
            append("<Folio>").append(XML.escape(AGUtiles.lPadding(folioPPlex, 9, '0'))).append("</Folio>").
            append("<Tecnico>").append(XML.escape(idTecnico)).append("</Tecnico>").
            append("</ParametrosDeSolicitud>").
            append("</Solicitud>");
    return xmlResp;
  }
 
  
    /**
     * Reads the database's CURRENT TIMESTAMP by selecting it against the first row of WFESTADO.
     * Returns an empty buffer when the connection is null.
     */
    public static StringBuffer getTIMESTAMPHOY(Connection con, String db2) {
            StringBuffer sbQuery = new StringBuffer(100);
            StringBuffer resp = new StringBuffer();
            if(con != null){
              sbQuery.append("SELECT CURRENT TIMESTAMP FROM ").append(db2).append(".WFESTADO FETCH FIRST ROW ONLY");
              SQLStatics.doQuery(con, sbQuery.toString(), resp, true);
              logger.logInf(HDR, new StringBuffer(" == getTIMESTAMPHOY() == ").append(resp).toString());
            } else {
               logger.logInf(HDR, ".getTIMESTAMPHOY_ Errorr: Conexion nula");
            }
        return resp;
       }
    
    public static void main(String[] args) {
        
    }
}
