/*
 * Reads and updates work-order and technician data in a DB2 schema for a dispatch flow: it looks
 * up a technician's NIR, checks which order is assigned or dispatched to a technician, resolves a
 * channel key, reads an order's status and state-transition data, writes a channel update and
 * inserts state-response rows. Each public method stands alone: it asks the shared connection
 * manager from ModuloWEB for a connection to the given library, prefixes every table with the
 * schema name the manager reports, runs its statement through SQLStatics and closes the connection
 * in finally. Apart from the static logger, no state is kept between calls, so the methods carry
 * no required call order.
 */
package dalrivel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class LOGICADESP {
    /**
     * Static logger shared by every instance; all methods report missing connections and
     * exceptions through it.
     */
    private static LoggerAdapter _log = Logger.getInstanceGrp();
    
    /*Lee el NIR del tecnico*/
    public String obtieneNirTecnico(String idTecnico, String libreria) {
        // The result is the text doQuery leaves in the buffer, or an empty string when no
        // connection was obtained; a query failure is logged and rethrown as a RuntimeException,
        // so callers see an exception rather than an empty string for query errors.
        String resp      = "";
        Connection con   = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        try {
            con = conMngr.getConnToBD(libreria);
            String db2 = conMngr.getEsquemaDB2();
            if(con != null) {
                StringBuffer sbQuery = new StringBuffer(50);
                StringBuffer sbContenedor = new StringBuffer();                
                sbQuery.append("SELECT WFTCMPONIR FROM ").append(db2).append(".WFECTECN WHERE WFTECTID =?");
                // doQuery signals failure with a negative return; turning that into an
                // SQLException sends it down the same log-and-rethrow path as driver errors.
                if (SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor,true, idTecnico) < 0) {
                    throw new SQLException("No se consulto el NIR del tecnico");
                }
                resp = sbContenedor.toString();
            }else {
                _log.logInf(".obtieneNirTecnico()_ Error de Conexion_: Sin Conexión a la Base de Datos");
            }
        }catch(Exception ex) {
            _log.logInf("obtieneNirTecnico()_ Exception_:", ex);
            throw new RuntimeException(ex);
        }finally
        {
            // Closing only a non-null connection covers the case where getConnToBD returned null;
            // the close still runs when the query threw.
            if(con != null) conMngr.closeConexion(con);
        }//try
        return resp;
    }
    
    /*Valida la asignación de la OT por Técnico*/
    public String validaAsig(String folio, String tecnico, String libreria) {
        // Looks for an order in ASIGNADA status linked to the technician in WFTASIGINI, joining
        // the two tables on folio; the result is the buffered folio text or an empty string.
        String resp      = "";
        Connection con   = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        // Both branches sort by WFPATPRIOR ascending, so when several assignments match, the row
        // with the smallest priority value comes first.
        String ordenar = " ORDER BY WFPATPRIOR ";
        try {
            con = conMngr.getConnToBD(libreria);
            String db2 = conMngr.getEsquemaDB2();
            if(con != null) {
                StringBuffer sbQuery = new StringBuffer(50);
                StringBuffer sbContenedor = new StringBuffer();                
                // Only an exactly empty folio selects the second branch, which looks for any
                // ASIGNADA order of the technician with WFPATFHCOM equal to today and keeps just
                // the first row; a null folio is not equal to "" and so takes the first branch,
                // with null bound as the folio.
                if(!"".equals(folio)){                
                    sbQuery.append("SELECT WFPATFOLOT FROM ").append(db2).append(".WFTASIGINI, ").append(db2).append(".WFTAGINFGR ")
                    .append("WHERE WFPATNIRTE =? AND WFINGFOLIO= ? AND WFPATFOLOT = WFINGFOLIO AND WFINGSTATU = 'ASIGNADA' ")
                    .append(ordenar);
                    if (SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor,true, tecnico, folio) < 0) {
                        throw new SQLException("No se consulto la asignacion de la OT");
                    }
                }else{
                    sbQuery.append("SELECT WFPATFOLOT FROM ").append(db2).append(".WFTASIGINI, ").append(db2).append(".WFTAGINFGR ")
                    .append("WHERE WFPATNIRTE =? AND ");
                    sbQuery.append(" WFPATFOLOT = WFINGFOLIO AND WFINGSTATU = 'ASIGNADA' AND WFPATFHCOM = CURRENT DATE ").append(ordenar)
                    .append(" FETCH FIRST ROW ONLY");
                    if (SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor,true,tecnico) < 0) {
                        throw new SQLException("No se consulto la asignacion de la OT");
                    }
                }
                resp = sbContenedor.toString();
            }else {
                _log.logInf(".validaAsig()_ Error de Conexion_: Sin Conexión a la Base de Datos");
            }
        }catch(Exception ex) {
            _log.logInf("validaAsig()_ Exception_:", ex);
            throw new RuntimeException(ex);
        }finally
        {
            if(con != null) conMngr.closeConexion(con);
        }//try
        return resp;
    }
    
    /**
     * Resolves a channel description to its WFFUTCLAVE key in WFTFUETCAN; the result is whatever
     * doQuery placed in the buffer, or an empty string without a connection.
     */
    public String validaFuenteCanal(String canal, String libreria){
        String resp      = "";
        Connection con   = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        try {
            con = conMngr.getConnToBD(libreria);
            String db2 = conMngr.getEsquemaDB2();
            if(con != null) {
                StringBuffer sbQuery = new StringBuffer(50);
                StringBuffer sbContenedor = new StringBuffer();                
                sbQuery.append("SELECT WFFUTCLAVE FROM ").append(db2).append(".WFTFUETCAN ")
                .append( " WHERE WFFUTDESC = ? ");
                if (SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor,true, canal) < 0) {
                    throw new SQLException("No se consulto la clave del canal");
                }
                resp = sbContenedor.toString();
            }else {
                _log.logInf(".validaOTDES()_ Error de Conexion_: Sin Conexión a la Base de Datos");
            }
        }catch(Exception ex) {
            _log.logInf("validaOTDES()_ Exception_:", ex);
            throw new RuntimeException(ex);
        }finally
        {
            if(con != null) conMngr.closeConexion(con);
        }//try
        // Logging sits after finally, so the returned value is recorded whether it came from the
        // query or stayed empty for lack of a connection.
        _log.logInf(new StringBuffer("resp: ").append(resp).toString());
        return resp;
    }
    
    /**
     * Returns the WFINGSTATU text of the order whose WFINGFOLIO equals the folio.
     */
    public String validaOT(String folio, String libreria){
        String resp      = "";
        Connection con   = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        try {
            con = conMngr.getConnToBD(libreria);
            String db2 = conMngr.getEsquemaDB2();
            // The folio must be non-null, non-empty and pass AGUtiles.isNumerico before any query
            // runs; a folio such as "A12" or "" falls into the else branch, which logs the
            // connection message and returns "" even though a connection may be open, and finally
            // still closes it.
            if(con != null && folio!=null && folio.length()>0 && AGUtiles.isNumerico(folio) ) {
                StringBuffer sbQuery = new StringBuffer(50);
                StringBuffer sbContenedor = new StringBuffer();                
                sbQuery.append("SELECT WFINGSTATU FROM ").append(db2).append(".WFTAGINFGR ")
                .append( " WHERE WFINGFOLIO = ? ");
                if (SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor,true, folio) < 0) {
                    throw new SQLException("No se consulto el estado de la OT");
                }
                resp = sbContenedor.toString();
            }else {
                _log.logInf(".validaOTDES()_ Error de Conexion_: Sin Conexión a la Base de Datos");
            }
        }catch(Exception ex) {
            _log.logInf("validaOTDES()_ Exception_:", ex);
            throw new RuntimeException(ex);
        }finally
        {
            if(con != null) conMngr.closeConexion(con);
        }//try
        _log.logInf(new StringBuffer("resp: ").append(resp).toString());
        return resp;
    }
    
    /**
     * Finds the folio of an order in DESPACHADA status linked to the technician through
     * WFTASIGINI.
     */
    public String validaOTDES(String tecnico, String libreria) {
        String resp      = "";
        Connection con   = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        try {
            con = conMngr.getConnToBD(libreria);
            String db2 = conMngr.getEsquemaDB2();
            if(con != null) {
                StringBuffer sbQuery = new StringBuffer(120);
                StringBuffer sbContenedor = new StringBuffer();                
                sbQuery.append("SELECT WFINGFOLIO FROM ").append(db2).append(".WFTAGINFGR, ").append(db2).append(".WFTASIGINI")
                .append( " WHERE WFINGFOLIO = WFPATFOLOT AND WFINGSTATU = 'DESPACHADA' AND WFPATNIRTE = ? ");               
                // The SQL text and the bound technician are written to the log before execution on
                // every call.
                _log.logInf(new StringBuffer("SbQuery: ").append(sbQuery).toString());
                _log.logInf(new StringBuffer("Tecnico: ").append(tecnico).toString());
                if (SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor,true, tecnico) < 0) {
                    throw new SQLException("No se consulto la OT despachada del tecnico");
                }
                resp = sbContenedor.toString();
            }else {
                _log.logInf(".validaOTDES()_ Error de Conexion_: Sin Conexión a la Base de Datos");
            }
        }catch(Exception ex) {
            _log.logInf("validaOTDES()_ Exception_:", ex);
            throw new RuntimeException(ex);
        }finally
        {
            if(con != null) conMngr.closeConexion(con);
        }//try
        _log.logInf(new StringBuffer("resp: ").append(resp).toString());
        return resp;
    }

    /**
     * Reads the state-flow rows for the folio's order: it joins WFTAGINFGR to WFESTAFJO on
     * company, requires the flow module to equal the WFMOTNIR that WFTMODULOS maps from the
     * order's WFCANAL, and filters on the current and target state columns.
     */
    public ArrayList ObtDatos(String folio, String libreria) {

        ArrayList arrContenedor = new ArrayList();
        Connection con      = null;  
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        
        try {
            con = conMngr.getConnToBD(libreria);
            String db2 = conMngr.getEsquemaDB2();
            
            if(con != null)
            {
                StringBuffer sbQuery = null;
                sbQuery = new StringBuffer("SELECT WFINGEMPRE, WFMODULO, WFPERFIL, WFTIPMOV, WFEDOACTUA, WFCALIFACT, WFSECUENC FROM ")
                .append(db2).append(".WFTAGINFGR, ").append(db2).append(".WFESTAFJO ")
                .append("WHERE WFINGFOLIO =?  AND WFINGEMPRE=WFEMPRESA AND ") 
                .append("WFMODULO = (SELECT WFMOTNIR FROM ").append(db2).append(".WFTMODULOS WHERE WFMOTMODUL=WFCANAL ) AND ")
                .append("WFEDOACTUA=? AND WFEDOCAMB =? ");
                
                // Bound values fill the placeholders in order: folio, then "ASIGNADA" as
                // WFEDOACTUA and "DESPACHADA" as WFEDOCAMB, so only the ASIGNADA-to-DESPACHADA
                // transition is read; arrContenedor stays empty when there is no connection.
                if (SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor,true, folio, "ASIGNADA", "DESPACHADA") < 0) {
                    throw new SQLException("No se consultaron los datos del cambio de estado");
                }
                
            }else
            {
                _log.logInf("ObtDatos()_ Error de Conexion_: Sin Conexión a la Base de Datos");
            }
        }
        catch(Exception ex)
        {
            _log.logInf("ObtDatos()_ Exception_:", ex);
            throw new RuntimeException(ex);
        }
        finally
        {
            if(con != null) conMngr.closeConexion(con);
        }//try

        return arrContenedor;
    }
    
    /**
     * Writes the channel into WFDETADI1 of the WFHESTAOT rows whose WFFOLINT equals the folio,
     * returning "OK", a fixed error text, or "" when nothing ran.
     */
    public String actualizarCanal(String folio, String canal, String libreria) {
        
        ArrayList arrParam    = new ArrayList();
        StringBuffer sbQuery  = new StringBuffer(100);
        Connection con        = null;
        IConnManager conMngr  = ModuloWEB.getConnMngrInstance();
        String respuesta      = "";
    
        try {
            con = conMngr.getConnToBD(libreria);
            String db2 = conMngr.getEsquemaDB2();
            if(con != null)
            {
                arrParam = new ArrayList();
                // Parameters follow placeholder order, channel for the SET value and folio for the
                // WHERE clause; reversing them would set WFDETADI1 to the folio on rows whose
                // WFFOLINT equals the channel.
                arrParam.add(canal);
                arrParam.add(folio);             
                        
                sbQuery.append(" UPDATE ").append(db2).append(".WFHESTAOT SET WFDETADI1 = ? WHERE WFFOLINT = ? ");

                respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);
                // Any doUpdateMain response starting with "OK" collapses to plain "OK", and
                // anything else becomes one fixed error text, so the driver's own message never
                // reaches the caller.
                if( ! respuesta.startsWith("OK"))
                {
                    respuesta = "Error en Proceso de Actualizar Canal";
                }else
                {
                    respuesta = "OK";
                }

                _log.logInf("actualizarCanal()_ ", respuesta);
            }else
            {
                _log.logInf("actualizarCanal()_ Error de Conexion_: Sin Conexión a la Base de Datos");
            }
        }
        catch(Exception ex)
        {
            // Unlike the query methods, this catch does not rethrow: the exception is only logged
            // and respuesta is returned, still "" when the failure came before doUpdateMain
            // returned.
            _log.logInf("insertaEstados()_ Exception_:", ex);
            
        }finally
        {
            if(con != null) conMngr.closeConexion(con);
        }//try
        
        return respuesta;
    }
    //Inserta estados
    public ArrayList insertaEstados(String valDatos, ArrayList folioInt, String libreria) {
        // Inserts one WFESTARESP row per internal folio in folioInt, all sharing the company,
        // module, profile, movement type, state, rating and sequence parsed from valDatos, and
        // returns only the folios whose insert reported OK.
        ArrayList arrParam    = new ArrayList();
        ArrayList arrFol = new ArrayList();
        StringBuffer sbQuery  = new StringBuffer(100);
        Connection con        = null;
        IConnManager conMngr  = ModuloWEB.getConnMngrInstance();
        String respuesta      = "";
        String empresa = "", modulo ="", perfil ="", tipoMov ="", estAct = "", calAct = "", secuencia = "";
        int x = 0;
    
        try {
            con = conMngr.getConnToBD(libreria);
            String db2 = conMngr.getEsquemaDB2();
            if(con != null)
            {
                // valDatos must hold at least seven comma-separated fields; fewer raise
                // ArrayIndexOutOfBoundsException, which the catch below logs, leaving an empty
                // list as the result.
                String[] cod = valDatos.split(",");
                // Only the first field loses its first two characters and only the last is cut at
                // the first "]", and neither is trimmed: for "[[E1, MOD, P1, T, A, C, 5]]" empresa
                // is "E1", modulo "MOD" and secuencia " 5" with its leading space; a last field
                // with no "]" makes indexOf return -1 and substring throw.
                if(!cod[0].equals("")) empresa = cod[0].substring(2,cod[0].length());
                if(!cod[1].equals("")) modulo = cod[1].trim();
                if(!cod[2].equals("")) perfil = cod[2].trim();
                if(!cod[3].equals("")) tipoMov = cod[3].trim();
                if(!cod[4].equals("")) estAct = cod[4].trim();
                if(!cod[5].equals("")) calAct = cod[5].trim();
                if(!cod[6].equals("")) secuencia = cod[6].substring(0,cod[6].indexOf("]"));
                                
                // The statement text is built once before the loop and reused for every folio;
                // only the parameter list changes per row.
                sbQuery.append(" INSERT INTO ").append(db2).append(".WFESTARESP ");
                sbQuery.append(" (WFEMPRESA, WFPERFIL, WFSTSRESP, WFMODULO, WFTIPMOV, WFESTAACTU, WFCALIFICA, WFFOLIOINT, WFSTSREG, WFSECUENCI, WFFECHAINS ) ");
                sbQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,CURRENT TIMESTAMP) ");
                
                // An empty folioInt inserts nothing and returns an empty list.
                for(x = 0; x < folioInt.size(); x++){
                    arrParam = new ArrayList();
                    arrParam.add(empresa);
                    arrParam.add(perfil);
                    // Fixed values per row are "0" for WFSTSRESP and "M" for WFSTSREG; WFFECHAINS
                    // comes from CURRENT TIMESTAMP in the statement itself.
                    arrParam.add("0");
                    arrParam.add(modulo);
                    arrParam.add(tipoMov);
                    arrParam.add(estAct);
                    arrParam.add(calAct);
                    arrParam.add(folioInt.get(x).toString());
                    arrParam.add("M");
                    arrParam.add(secuencia);
                    
                    respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);
                    // A failed insert does not stop the loop; that folio is just left out of
                    // arrFol, so comparing the returned list with folioInt shows which rows were
                    // written.
                    if( ! respuesta.startsWith("OK"))
                    {
                        respuesta = "Error en Proceso de Cambio de Estado";
                    }else
                    {
                        respuesta = "OK";
                        arrFol.add(folioInt.get(x).toString());
                    }
                }
                // respuesta holds the outcome of the last folio only, so this log line does not
                // reveal earlier failures.
                _log.logInf("insertaEstados()_ ", respuesta);
            }else
            {
                _log.logInf("insertaEstados()_ Error de Conexion_: Sin Conexión a la Base de Datos");
            }
        }
        catch(Exception ex)
        {
            // The exception is swallowed and arrFol is returned holding the folios that reported
            // OK before the failure.
            _log.logInf("insertaEstados()_ Exception_:", ex);
            
        }finally
        {
            if(con != null) conMngr.closeConexion(con);
        }//try
        
        return arrFol;
    }
        
    //obtiene datos finales
    public ArrayList ObtDatosFin(String folio, String libreria) {

        // Reads six columns of the WFTAGINFGR row for the folio into the returned list; as in
        // ObtDatos, the list stays empty without a connection and query errors are rethrown.
        ArrayList arrContenedor = new ArrayList();
        Connection con      = null;  
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        
        try {
            con = conMngr.getConnToBD(libreria);
            String db2 = conMngr.getEsquemaDB2();
            
            if(con != null)
            {
                StringBuffer sbQuery = null;
                sbQuery = new StringBuffer("SELECT WFINGFOLIO, WFINGSTATU, WFTIPTAREA, WFINGDURAC, WFCANAL, WFINGELPPL  FROM ")
                .append(db2).append(".WFTAGINFGR ")
                .append("WHERE WFINGFOLIO =? ");
                
                if (SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor,true, folio) < 0) {
                    throw new SQLException("No se consultaron los datos de la OT");
                }
                
            }else
            {
                _log.logInf("ObtDatosFin()_ Error de Conexion_: Sin Conexión a la Base de Datos");
            }
        }
        catch(Exception ex)
        {
            _log.logInf("ObtDatosFin()_ Exception_:", ex);
            throw new RuntimeException(ex);
        }
        finally
        {
            if(con != null) conMngr.closeConexion(con);
        }//try

        return arrContenedor;
    }
            
}
