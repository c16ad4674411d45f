/*
 * Checks and updates work-order data in a relational database through a shared connection manager.
 * Most methods check one value against a table and return a boolean or the text they looked up,
 * and a few insert or update rows. Every method follows the same steps: get a connection (by
 * library name, except insertaTecnicoLiquida), read a schema name, prefix table names with it,
 * bind values as ? parameters, run the statement through SQLStatics and close the connection in
 * finally. Caught exceptions are logged and turned into an empty string, false or an empty list,
 * except in ExisOT, which rethrows them. Apart from the static logger, calls share no state;
 * insertaEstados parses a seven-field list text in the same column order that ObtDatos selects.
 */
package dalrivel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class LOGICALIQ 
{    
    /**
     * Static logger shared by all instances; methods record queries, results and caught exceptions
     * here.
     */
    private static LoggerAdapter _log = Logger.getInstanceGrp();

    public LOGICALIQ(){
    }

    //VALIDA SI FOLIO ES SERVICIO CREADO POR TABLET (GALAXY)
    public String validaTPOT(String Folio, String libreria ) 
    {
        // The result stays empty when the connection is null, the folio has no row or an exception
        // is caught, so the return value alone cannot tell these cases apart.
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        String db2 = "";;
        StringBuffer sbQry = new StringBuffer();
        ArrayList arrContenido = new ArrayList();
        String respuesta = "";
        try {
            con = conMngr.getConnToBD(libreria);
            db2 = conMngr.getEsquemaDB2();
            if( con != null )
            {                   
                //Se procede a validar el tipo de folio que llega
                sbQry.append ( "SELECT WFINGIDMOV FROM " ).append( db2 ).append( ".WFTAGINFGR " );
                sbQry.append ( "WHERE WFINGFOLIO = ?" );
                // The folio is bound to the single placeholder; if the helper puts several entries
                // in arrContenido, only the text of the first is returned.
                SQLStatics.doQuery( con, sbQry.toString(), arrContenido, true, Folio );     
                _log.logInf("validaTPOT()_ sbQry: ", sbQry);
                if ( arrContenido.size() > 0 )//EXISTE REGISTRO
                    respuesta = arrContenido.get(0).toString();
                
                _log.logInf("validaTPOT()_ respuesta: ", respuesta);
            }
            else
                _log.logInf( ".validaTPOT()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" );
        } catch (Exception ex)
        {
            _log.logInf("validaTPOT()_ Exception_:", ex );
        } finally
        {
            // Closing in finally runs on success and on failure alike; the null check skips it
            // when no connection was obtained.
            if( con != null )
                conMngr.closeConexion( con );
        }
        return respuesta;
    }//Fin de validaTPOT

    /**
     * Looks up WFTCMPONIR for a technician id in WFECTECN; the StringBuffer form of doQuery writes
     * into sbContenedor, whose text is returned, so an unknown id, a null connection or a caught
     * exception all give an empty string.
     */
    public String obtieneNirTecnico(String idTecnico, String libreria ) 
    {
        String resp="";
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        String db2 = "";
        try {
            con = conMngr.getConnToBD(libreria);
            db2 = conMngr.getEsquemaDB2();
            if( con != null )
            {                                        
                StringBuffer sbQuery=new StringBuffer();
                StringBuffer sbContenedor=new StringBuffer();
                sbQuery.append("SELECT WFTCMPONIR FROM ").append(db2).append(".WFECTECN WHERE WFTECTID =?");

                SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor, true, idTecnico );
                resp=sbContenedor.toString();
            }
            else
                _log.logInf( ".obtieneNirTecnico()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" );
        } catch (Exception ex)
        {
            _log.logInf("obtieneNirTecnico()_ Exception_:", ex );
        } finally
        {
            if( con != null )
                conMngr.closeConexion( con );
        }
        return resp;
    }//Fin de obtieneNirTecnico

    /**
     * Inserts one WFTTINFLIQ row holding only the technician id and returns the status text from
     * SQLStatics.doUpdate, or an empty string when there is no connection or an exception is
     * caught. It takes no library and uses the manager's getConnection instead.
     */
    public String insertaTecnicoLiquida(String idTecnico)
    {
        String resp="";
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        // The schema is read here and again after connecting; the value used in the statement
        // comes from the second read.
        String db2 = conMngr.getEsquemaDB2();
        try {
            con = conMngr.getConnection();
            db2 = conMngr.getEsquemaDB2();
            if( con != null )
            {                                        
                StringBuffer sbQuery=new StringBuffer();
                sbQuery.append("INSERT INTO ").append(db2).append(".WFTTINFLIQ (WFTECTID) VALUES (?)");
                
                resp=SQLStatics.doUpdate(con, sbQuery.toString(), idTecnico );
            }
            else
                _log.logInf( ".obtieneNirTecnico()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" );
        } catch (Exception ex)
        {
            _log.logInf("obtieneNirTecnico()_ Exception_:", ex );
        } finally
        {
            if( con != null )
                conMngr.closeConexion( con );
        }
        return resp;
    }//Fin de insertaTecnicoLiquida

    //Valida si existe el folio de la OT
    public boolean ExisOT(String Folio, String libreria ) 
    {
        // Returns true when WFTAGINFGR has at least one row with this folio; a null connection
        // only logs and returns false.
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        String db2 = "";;
        StringBuffer sbQry = new StringBuffer();
        ArrayList arrContenido = new ArrayList();
        boolean resp = false;
        try {
            con = conMngr.getConnToBD(libreria);
            db2 = conMngr.getEsquemaDB2();
            if( con != null )
            {                                           
                sbQry.append ( "SELECT WFINGFOLIO FROM " ).append( db2 ).append( ".WFTAGINFGR WHERE " );
                sbQry.append("WFINGFOLIO = ?  ");
                // A negative return from doQuery is treated as a failed query and raised as
                // SQLException, so a failed query is kept apart from an absent folio.
                if ( SQLStatics.doQuery( con, sbQry.toString(), arrContenido, true, Folio ) < 0 )
                {
                    throw new SQLException("No se consulto la OT");
                }
                _log.logInf("ExisOT()_ sbQry: ", sbQry);
                if ( !arrContenido.isEmpty() )
                   resp = true;                     
            }
            else
                _log.logInf( ".ExisOT()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" );
        } catch (Exception ex)
        {
            _log.logInf("ExisOT()_ Exception_:", ex );
            // Every caught exception, the negative-count case included, is logged and rethrown
            // unchecked, so callers see a failure as an exception rather than as false; the
            // finally block still closes the connection before it propagates.
            throw new RuntimeException(ex);
        } finally
        {
            if( con != null )
                conMngr.closeConexion( con );
        }
        return resp;
    }
    
    //Valida si existe el tipo de falla en liq
    public boolean ExisFalla(String TipFalla, String libreria ) 
    {
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        StringBuffer sbQry = new StringBuffer();
        ArrayList arrContenido = new ArrayList();
        boolean resp = false;
        try {
            con = conMngr.getConnToBD(libreria);
            // Prefixes the table with the DDS schema instead of the DB2 one; ExisCausa, ExisAccion
            // and ExisLiq repeat this pattern against DBTRCC, DBTRAT and DBTRCS.
            String dds = conMngr.getEsquemaDDS();
            if( con != null )
            {                                           
                sbQry.append ( "SELECT TFCFCD FROM " ).append( dds ).append( ".DBTRFC WHERE " );
                sbQry.append("TFCFCD = ?  ");
                SQLStatics.doQuery( con, sbQry.toString(), arrContenido, true, TipFalla );     
                _log.logInf("ExisFalla()_ sbQry: ", sbQry);
                // The answer depends only on whether the list received any entry: one or more
                // gives true, while no match, a null connection or a caught exception all give
                // false.
                if ( !arrContenido.isEmpty() )
                   resp = true;                     
            }
            else
                _log.logInf( ".ExisFalla()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" );
        } catch (Exception ex)
        {
            _log.logInf("ExisFalla()_ Exception_:", ex );
        } finally
        {
            if( con != null )
                conMngr.closeConexion( con );
        }
        return resp;
    }//Fin de ExisFalla

    //Verifica si la causa es valida
    public boolean ExisCausa(String CodCausa, String libreria) 
    {
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        StringBuffer sbQry = new StringBuffer();
        ArrayList arrContenido = new ArrayList();
        boolean resp = false;
        try {
            con = conMngr.getConnToBD(libreria);
            // Same existence check as ExisFalla, keyed on TCCCCD in DBTRCC; true only when at
            // least one entry comes back.
            String dds = conMngr.getEsquemaDDS();
            if( con != null )
            {                                           
                sbQry.append ( "SELECT TCCCCD FROM " ).append( dds ).append( ".DBTRCC WHERE " );
                sbQry.append("TCCCCD = ?  ");
                SQLStatics.doQuery( con, sbQry.toString(), arrContenido, true, CodCausa );     
                _log.logInf("ExisCausa()_ sbQry: ", sbQry);
                if ( !arrContenido.isEmpty() )
                   resp = true;                     
            }
            else
                _log.logInf( ".ExisCausa()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" );
        } catch (Exception ex)
        {
            _log.logInf("ExisCausa()_ Exception_:", ex );
        } finally
        {
            if( con != null )
                conMngr.closeConexion( con );
        }
        return resp;
    }//Fin de ExisCausa
    
    //Verifica si la acci\u00f3n tomada es v\u00e1lida
    public boolean ExisAccion(String AccTomada, String libreria) 
    {
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        StringBuffer sbQry = new StringBuffer();
        ArrayList arrContenido = new ArrayList();
        boolean resp = false;
        try {
            con = conMngr.getConnToBD(libreria);
            // Same existence check, keyed on TATATC in DBTRAT.
            String dds = conMngr.getEsquemaDDS();
            if( con != null )
            {                                           
                sbQry.append ( "SELECT TATATC FROM " ).append( dds ).append( ".DBTRAT WHERE " );
                sbQry.append("TATATC = ?  ");
                SQLStatics.doQuery( con, sbQry.toString(), arrContenido, true, AccTomada);     
                _log.logInf("ExisAccion()_ sbQry: ", sbQry);
                if ( !arrContenido.isEmpty() )
                   resp = true;                     
            }
            else
                _log.logInf( ".ExisAccion()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" );
        } catch (Exception ex)
        {
            _log.logInf("ExisAccion()_ Exception_:", ex );
        } finally
        {
            if( con != null )
                conMngr.closeConexion( con );
        }
        return resp;
    }//Fin de ExisAccion
        
    //Verifica si la liquidaci\u00f3n tomada es v\u00e1lida
    public boolean ExisLiq(String CodLiq, String libreria) 
    {
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        StringBuffer sbQry = new StringBuffer();
        ArrayList arrContenido = new ArrayList();
        boolean resp = false;
        try {
            con = conMngr.getConnToBD(libreria);
            // Same existence check, keyed on TCSCCD in DBTRCS.
            String dds = conMngr.getEsquemaDDS();
            if( con != null )
            {                                           
                sbQry.append ( "SELECT TCSCCD FROM " ).append( dds ).append( ".DBTRCS WHERE " );
                sbQry.append("TCSCCD = ?  ");
                SQLStatics.doQuery( con, sbQry.toString(), arrContenido, true, CodLiq );     
                _log.logInf("ExisAccion()_ sbQry: ", sbQry);
                if ( !arrContenido.isEmpty() )
                   resp = true;                     
            }
            else
                _log.logInf( ".ExisAccion()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" );
        } catch (Exception ex)
        {
            _log.logInf("ExisAccion()_ Exception_:", ex );
        } finally
        {
            if( con != null )
                conMngr.closeConexion( con );
        }
        return resp;
    }//Fin de ExisLiq
    
    //Valida si la nir de tecnico corresponde al tecnico asignado
    public boolean ExisTecLiq(String Folio, String TecnicoLiquida, String libreria) 
    {
        // True when the folio is assigned to the given technician NIR and its general-info row has
        // the status DESPACHADA.
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        String db2 = "";;
        String ordenar = " ORDER BY WFPATPRIOR ";
        StringBuffer sbQry=new StringBuffer();
        ArrayList arrContenido =new ArrayList();
        boolean resp=false;
        try {
            con = conMngr.getConnToBD(libreria);
            db2 = conMngr.getEsquemaDB2();
            if( con != null )
            {                                           
                sbQry.append("SELECT WFPATFOLOT FROM ").append(db2).append(".WFTASIGINI, ").append(db2).append(".WFTAGINFGR ");
                // The join pairs WFPATFOLOT with WFINGFOLIO; the ORDER BY only sorts rows and has
                // no effect on the boolean result.
                sbQry.append("WHERE WFPATNIRTE =? AND WFINGFOLIO= ? AND WFPATFOLOT = WFINGFOLIO AND WFINGSTATU = 'DESPACHADA' ").append(ordenar);
                // The query text also goes to standard error, besides the logger call below.
                System.err.println(new StringBuffer("Query: ").append(sbQry).toString());
                // Bind order follows the placeholders: TecnicoLiquida fills WFPATNIRTE and Folio
                // fills WFINGFOLIO, so swapping the arguments compares each value with the wrong
                // column.
                SQLStatics.doQuery(con, sbQry.toString(), arrContenido, true, TecnicoLiquida, Folio);
                _log.logInf("ExisTecLiq()_ sbQry: ", sbQry);
                if (!arrContenido.isEmpty()) {
                    resp = true;
                }
                
            }
            else
                _log.logInf( ".ExisTecLiq()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" );
        } catch (Exception ex)
        {
            _log.logInf("ExisTecLiq()_ Exception_:", ex );
        } finally
        {
            if( con != null )
                conMngr.closeConexion( con );
        }
        return resp;
    }//Fin de ExisTecLiq

    //Valida que el calificador sea tipo COMPLETE
    public boolean ExisCalifEst(String CalificadorEstado, String libreria) 
    {
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        String db2 = "";;
        StringBuffer sbQry=new StringBuffer();
        ArrayList arrContenido =new ArrayList();
        boolean resp=false;
        try {
            con = conMngr.getConnToBD(libreria);
            db2 = conMngr.getEsquemaDB2();
            if( con != null )
            {                   
                //calificador y estado
                sbQry.append("SELECT WFCALIFIC FROM ").append(db2).append(".WFESTCALI WHERE WFESTADO =  ");
                // Both inner selects are scalar subqueries: the state id comes from the fixed name
                // COMPLETE and the qualifier id from the name passed in. If a lookup finds no row,
                // the comparison is with NULL and nothing matches, so the result is false. For
                // example, a qualifier name absent from WFCALIFICA gives false even if WFESTCALI
                // has COMPLETE rows. If a lookup returns several rows, the database raises an
                // error, which the catch also turns into false.
                sbQry.append("(SELECT WFESTADNIR FROM ").append(db2).append(".WFESTADO WHERE WFESTADO = 'COMPLETE') AND ");
                sbQry.append("WFCALIFIC = (SELECT WFCALIFNIR FROM ").append(db2).append(".WFCALIFICA WHERE WFCALIFICA = ?)");
                SQLStatics.doQuery( con, sbQry.toString(), arrContenido, true, CalificadorEstado );     
                _log.logInf("ExisAccion()_ sbQry: ", sbQry);
                if ( !arrContenido.isEmpty() )
                   resp = true;                     
            }
            else
                _log.logInf( ".ExisAccion()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" );
        } catch (Exception ex)
        {
            _log.logInf("ExisAccion()_ Exception_:", ex );
        } finally
        {
            if( con != null )
                conMngr.closeConexion( con );
        }
        return resp;
    }//Fin de ExisCalifEst
    
    //verifica que la OT corresponda a un estado DESPACHADO
    public boolean validaOTDES(String folio, String libreria) 
    {
        boolean resp          = false;
        Connection con        = null;
        IConnManager conMngr  = ModuloWEB.getConnMngrInstance();
        String db2            = conMngr.getEsquemaDB2();
        StringBuffer sbQuery  = new StringBuffer();
        ArrayList sbContenedor= new ArrayList();
        try {
            con = conMngr.getConnToBD(libreria);
            db2 = conMngr.getEsquemaDB2();
            if( con != null )
            {                                        
                sbQuery.append("SELECT WFINGSTATU FROM ").append(db2).append(".WFTAGINFGR ");
                sbQuery.append("WHERE WFINGFOLIO =? AND WFINGSTATU =? ");
                // The status is bound as a parameter here, while ExisTecLiq writes the same
                // DESPACHADA literal into its SQL; both need the stored status to equal that
                // value.
                SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor, true, folio, "DESPACHADA" );
                if(!sbContenedor.isEmpty())
                    resp=true;
            }
            else
                _log.logInf( ".validaOTDES()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" );
        } catch (Exception ex)
        {
            _log.logInf("validaOTDES()_ Exception_:", ex );
        } finally
        {
            if( con != null )
                conMngr.closeConexion( con );
        }
        return resp;
    }//Fin de validaOTDES

    //obtiene informaci\u00f3n para inserci\u00f3n
    public ArrayList ObtDatos(String folio, String CalificadorEstado, String libreria) 
    {
        ArrayList arrContenedor = new ArrayList();
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        String db2 = "";;
        ArrayList params = new ArrayList();
        try {
            con = conMngr.getConnToBD(libreria);
            db2 = conMngr.getEsquemaDB2();
            if( con != null )
            {                 

                // Values are added in placeholder order: folio for WFINGFOLIO, DESPACHADA for
                // WFEDOACTUA, COMPLETE for WFEDOCAMB and the qualifier for WFCALCAMB. Any change
                // to the SQL must keep this list in step with it.
                params.add(folio);
                params.add("DESPACHADA");
                params.add("COMPLETE");
                params.add(CalificadorEstado);
                StringBuffer sbQuery = null;
                // Joins general-info rows to state-flow rows by company and finds the module
                // through a correlated subquery that maps WFCANAL to WFMOTNIR in WFTMODULOS. The
                // seven selected columns are in the same order as the seven fields insertaEstados
                // reads.
                sbQuery = new StringBuffer("SELECT WFINGEMPRE, WFMODULO, WFPERFIL, WFTIPMOV, WFEDOACTUA, WFCALIFACT, WFSECUENC FROM ")
                                         .append(db2).append(".WFTAGINFGR, ").append(db2).append(".WFESTAFJO ")
                                         .append("WHERE WFINGFOLIO =?  AND WFINGEMPRE=WFEMPRESA AND ")
                                         .append("WFMODULO = (SELECT WFMOTNIR FROM ").append(db2).append(".WFTMODULOS WHERE WFMOTMODUL=WFCANAL ) AND ")
                                         .append("WFEDOACTUA=? AND WFEDOCAMB =? AND WFCALCAMB=? ");
                SQLStatics.doQueryMain(con, sbQuery.toString(), arrContenedor, true, params);
            }
            else
                _log.logInf( "ObtDatos()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" );
        } catch (Exception ex)
        {
            _log.logInf("ObtDatos()_ Exception_:", ex );
        } finally
        {
            if( con != null )
                conMngr.closeConexion( con );
        }
        // On a null connection or a caught exception, the returned list is empty, not null.
        return arrContenedor;
    }//Fin de ObtDatos
       
    //Inserta estados a la tabla WFESTARESP
    public ArrayList insertaEstados(String valDatos, ArrayList folioInt, String usuario, String canal,  String libreria)  
    {   
        ArrayList arrParam      = new ArrayList();
        ArrayList arrFol        = new ArrayList();
        StringBuffer sbQuery    = new StringBuffer();
        Connection con          = null;
        IConnManager conMngr    = ModuloWEB.getConnMngrInstance();
        String db2              = "";
        String respuesta        = "";
        String empresa          = "";
        String modulo           = "";
        String perfil           = "";
        String tipoMov          = "";
        String estAct           = "";
        String calAct           = "";
        String secuencia        = "";
        int x                   = 0;
        try {
            con = conMngr.getConnToBD(libreria);
            db2 = conMngr.getEsquemaDB2();
            if( con != null )
            {     
               //valDatos es el texto de una lista: se quitan los corchetes del primer y ultimo valor
               String [] cod =valDatos.split(",");
               // Splitting on commas must give at least seven pieces; fewer throws an index
               // exception, which is caught below, and the method returns an empty list. Example:
               // "[[E1, M2, P3, T4, A5, C6, S7]]" splits into "[[E1", " M2" and so on up to "
               // S7]]". substring(2) turns the first piece into "E1", trim gives "M2", and cutting
               // the last piece at its first ']' gives " S7" with its leading space kept. A field
               // that itself contains a comma shifts every later field.
               if(!cod[0].equals(""))
                    empresa=cod[0].substring(2,cod[0].length());
               if(!cod[1].equals(""))
                    modulo=cod[1].trim();
               if(!cod[2].equals(""))
                    perfil=cod[2].trim();
               if(!cod[3].equals(""))
                    tipoMov=cod[3].trim();
               if(!cod[4].equals(""))
                    estAct=cod[4].trim();
               if(!cod[5].equals(""))
                    calAct=cod[5].trim();
               if(!cod[6].equals(""))
                    secuencia=cod[6].substring(0,cod[6].indexOf("]"));

               // The statement text is built once and reused for every folio; WFFECHAINS comes
               // from CURRENT TIMESTAMP, so ten values are bound per row.
               sbQuery.append(" INSERT INTO ").append(db2).append(".WFESTARESP ");
               sbQuery.append(" (WFEMPRESA, WFPERFIL, WFSTSRESP, WFMODULO, WFTIPMOV, WFESTAACTU, WFCALIFICA, WFFOLIOINT, WFSTSREG, WFSECUENCI, WFFECHAINS ) ");
               sbQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,CURRENT TIMESTAMP) ");

               // One INSERT per internal folio, each with the same parsed fields, "0" for
               // WFSTSRESP and "M" for WFSTSREG; the order of additions must follow the column
               // list.
               for(x=0;x<folioInt.size();x++)
               {   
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

                   // Each insert is judged on its own: a folio is added to the result only when
                   // the reply starts with OK, and a failure does not stop later folios. Example:
                   // folios A, B and C where B fails returns [A, C].
                   respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);
                   if(!respuesta.startsWith("OK"))
                   {  
                        respuesta = "Error en Proceso de Cambio de Estado";  
                   }
                   else
                   {  
                        respuesta = "OK";
                        arrFol.add(folioInt.get(x).toString());
                   }
               }
            // respuesta holds only the last folio's outcome when it is logged, and it is an empty
            // string when folioInt is empty.
            _log.logInf("insertaEstados()_ ", respuesta);
           }else{  _log.logInf( "insertaEstados()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" ); }            
        } catch (Exception ex)
        {   _log.logInf("insertaEstados()_ Exception_:", ex );  } 
        finally
        {       if( con != null )
                    conMngr.closeConexion( con );
        }
        // Callers get only the folios that were inserted; if an exception stops the loop part-way,
        // folios added before it are still returned.
        return arrFol;
    }//Fin de insertaEstados
    
    /**
     * Returns the WFFUTDESC description for a channel key in WFTFUETCAN, or an empty string when
     * the key is unknown, no connection is obtained or an exception is caught.
     */
    public String validaFuenteCanal(String canal, String libreria ) 
    {
        String resp  = "";
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        String db2 = "";
        try {
            con = conMngr.getConnToBD(libreria);
            db2 = conMngr.getEsquemaDB2();
            if( con != null )
            {                                        
                StringBuffer sbQuery=new StringBuffer();
                StringBuffer sbContenedor=new StringBuffer();

                sbQuery.append("SELECT WFFUTDESC FROM ").append(db2).append(".WFTFUETCAN ")
                       .append(" WHERE WFFUTCLAVE = ? ");
       
                SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor, true, canal ); 

                resp=sbContenedor.toString();
            }
            else
                _log.logInf( ".validaOTDES()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" );
        } catch (Exception ex)
        {
            _log.logInf("validaOTDES()_ Exception_:", ex );
        } finally
        {
            if( con != null )
                conMngr.closeConexion( con );
        }
        // This runs after finally, so it also logs when the lookup failed, showing the empty
        // value.
        _log.logInf(new StringBuffer("resp: ").append(resp).toString());
        return resp;
        
    }//Fin de validaFuenteCanal 

     //ACTUALIZAR CANAL EN LA OT E HISTORICO DE LA OT
    public String actualizarCanal(String folio, String canal, String libreria)  
    {   
        ArrayList arrParam      = new ArrayList();
        StringBuffer sbQuery    = new StringBuffer();
        Connection con          = null;
        IConnManager conMngr    = ModuloWEB.getConnMngrInstance();
        String db2              = "";
        String respuesta        = "";
        try {
            con = conMngr.getConnToBD(libreria);
            db2 = conMngr.getEsquemaDB2();
            if( con != null )
            {     
               // The same two values, canal then folio, are bound to both updates, so each
               // statement must keep the new value first and the folio second.
               arrParam = new ArrayList();
               arrParam.add(canal);
               arrParam.add(folio); 
               sbQuery.append(" UPDATE ").append(db2).append(".WFTLIQUIDA ");
               sbQuery.append(" SET WFLITADI03 = ? WHERE ");
               sbQuery.append(" WFLITFOLOT = ? ");
               respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);
               // The history update runs only after the first update replies OK; the method
               // returns OK only if both succeed, and the same error text if either fails.
               if(!respuesta.startsWith("OK"))
               {  
                    respuesta = "Error en Proceso de Actualizar Canal";  
               }
               else
               {  
                    respuesta = "OK";
                    
                    /*HISTORICO*/
                    sbQuery.setLength(0);
                    // sbQuery was emptied just above, so this text replaces the first statement
                    // instead of being appended to it; WFHESTAOT rows are matched on WFFOLINT with
                    // the same folio.
                    sbQuery.append(" UPDATE ").append(db2).append(".WFHESTAOT SET WFDETADI1 = ? WHERE WFFOLINT = ? ");
                     respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);
                   if(!respuesta.startsWith("OK"))
                   {  
                        respuesta = "Error en Proceso de Actualizar Canal";  
                   }
                   else
                   {  
                        respuesta = "OK";
                        
                   }
               }
            _log.logInf("actualizarCanal()_ ", respuesta); 
           }else{  _log.logInf( "actualizarCanal()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos" ); }            
        } catch (Exception ex)
        {   _log.logInf("insertaEstados()_ Exception_:", ex );  } 
        finally
        {       if( con != null )
                    conMngr.closeConexion( con );
        }
        // An empty string means no connection was obtained or an exception was caught before the
        // first update reply.
        return respuesta;
    }//fin de actualizarCanal
}
