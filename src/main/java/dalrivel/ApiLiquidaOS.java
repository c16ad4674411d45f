/*
 * Liquidates a work order identified by a PisaPlex folio, a PISA folio or both, and returns a
 * single text answer that starts with "ERROR" or "EXITO". liquidacionOS opens a request log entry,
 * resolves and cross-checks the folios, and calls validaDatosEntrada to check the inputs. When
 * validation passes, ejecutaLiq runs a chain of existence and state checks through LOGICALIQ,
 * records the state change, and hands off to ejecutaValyRPG for the final batch run and
 * observation update. Results move between the steps as a HashMap with a "Bandera" code, where "0"
 * means continue, and a "Mensaje" text. The lookup helpers each open and close their own
 * connection, separate from the one liquidacionOS holds for the whole request.
 */
package dalrivel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class ApiLiquidaOS
{
    /**
     * Shared by every method here to log exceptions before they are turned into error messages or
     * rethrown.
     */
    private static LoggerAdapter _log = Logger.getInstanceGrp();

    /**
     * Returns the final message text; any exception raised inside the main try, including the
     * RuntimeException thrown by the lookup helpers, is logged and replaced by a generic error
     * message, so callers only ever see a text answer from that part.
     */
    public static String liquidacionOS(String folioPPlex, String folioPisa, String Canal, String CalificadorEstado, String expediente, String usuario, String libreria)
    {
        HashMap hmResult = new HashMap();
        String respuesta = "";
        String bandera = "";
        String folioPPlexTemp = "";
        boolean boolBand = true;
        // The file number (expediente) doubles as the liquidating technician's id, and it is also
        // passed on separately as expediente to ejecutaLiq.
        String TecnicoLiquida = expediente;
        Connection con = null;
        String db2 = "";
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        
        ApiGenerico bitacora = new ApiGenerico();
        String idPeticion = "";
        String estatusApi = "";
        // The log entry is opened as ENPROCESO before any validation, so rejected requests are
        // also recorded; its id is read right away so the same entry can be updated at the end.
        bitacora.guardaBitApis("ApiLiquidaOS", Canal, libreria, folioPPlex, folioPisa, expediente, "", usuario, "", "", "", "", "ENPROCESO");
        idPeticion = bitacora.get_idPeticion();
        
        LOGICALIQ logica = new LOGICALIQ();
        try
        {
            // A null libreria makes this call throw inside the try, so it ends as the generic
            // error rather than "Libreria no Recibida".
            if (!libreria.equals(""))
            {
                // This connection stays open for the whole request because ejecutaValyRPG later
                // uses it to write the observation; it is closed only in the finally block.
                con = conMngr.getConnToBD(libreria);
                db2 = conMngr.getEsquemaDB2();
                if (con != null)
                {
                    // Only the PISA folio was sent, so the PisaPlex folio is looked up; bandera
                    // records that a lookup happened, so an empty result can later be reported as
                    // "Folio PISA no existe" instead of "Folio No Enviado".
                    if (folioPPlex.equals("") && !folioPisa.equals(""))
                    {
                        folioPPlex = getFolioPPlex(folioPisa, libreria);
                        bandera = "OK";
                    }
                    
                    // This block also runs right after the lookup above, since folioPPlex is then
                    // filled. The two folios are compared as integers, so "0012" and "12" match
                    // and the looked-up form is kept; a non-numeric value on either side counts as
                    // a mismatch, and a number too large for int makes parseInt throw into the
                    // outer catch.
                    if (!folioPPlex.equals("") && !folioPisa.equals(""))
                    {
                        folioPPlexTemp = getFolioPPlex(folioPisa, libreria);
                        if (AGUtiles.isNumerico(folioPPlex) && AGUtiles.isNumerico(folioPPlexTemp))
                        {
                            if (Integer.parseInt(folioPPlex) == Integer.parseInt(folioPPlexTemp))
                            {
                                folioPPlex = folioPPlexTemp;
                                boolBand = true;
                            }
                            else
                            {
                                boolBand = false;
                            }
                        }
                        else
                        {
                            boolBand = false;
                        }
                    }
                    
                    // The error checks run in a fixed order: a folio mismatch first, then a PISA
                    // folio that resolved to nothing, and finally no folio at all.
                    if (!folioPPlex.equals(""))
                    {
                        if (boolBand)
                        {
                            hmResult = validaDatosEntrada(folioPPlex, folioPisa, Canal, CalificadorEstado, TecnicoLiquida, usuario, logica, libreria);
                        }
                        else
                        {
                            hmResult.put("Bandera", "6");
                            hmResult.put("Mensaje", "ERROR: ID Tarea enviado no concuerda con el ID Tarea del Folio");
                        }
                    }
                    else if (bandera.equals("OK"))
                    {
                        hmResult.put("Bandera", "6");
                        hmResult.put("Mensaje", "ERROR: Folio PISA no existe en PISAPLEX");
                    }
                    else
                    {
                        hmResult.put("Bandera", "6");
                        hmResult.put("Mensaje", "ERROR: Folio No Enviado");
                    }
                }
                else
                {
                    hmResult.put("Bandera", "1");
                    hmResult.put("Mensaje", new StringBuffer("ERROR: Libreria no obtuvo conexion: ").append(libreria).toString());
                }
            }
            else
            {
                hmResult.put("Bandera", "1");
                hmResult.put("Mensaje", "ERROR: Libreria no Recibida");
            }
            
            // After validation fails, respuesta takes the error text; a passing validation sets
            // only Bandera "0" with no Mensaje, so respuesta stays empty until ejecutaLiq answers.
            if (!hmResult.isEmpty() && hmResult.containsKey("Mensaje"))
            {
                respuesta = AGUtiles.get(hmResult, "Mensaje");
            }
            
            if (hmResult.containsKey("Bandera"))
            {
                // Only Bandera "0" moves on to the liquidation; every other code has already
                // placed its error in respuesta.
                if (hmResult.get("Bandera").equals("0"))
                {
                    WFTLIQTRAB liquidacion = new WFTLIQTRAB();
                    AGTABSUP bolsa = new AGTABSUP();
                    // The folio is wrapped in a one-item list because insertaEstados and
                    // ejecutaRPG take a list of folios.
                    ArrayList arrfolio = new ArrayList();
                    arrfolio.add(folioPPlex);
                    // hmResult is replaced here; if ejecutaLiq returns an empty map, which happens
                    // when the order type is not "O", respuesta stays empty.
                    hmResult = ejecutaLiq(con, db2, folioPPlex, Canal, CalificadorEstado, TecnicoLiquida, usuario, logica, liquidacion, bolsa, arrfolio, libreria, expediente);
                    
                    if (!hmResult.isEmpty() && hmResult.containsKey("Mensaje"))
                    {
                        respuesta = AGUtiles.get(hmResult, "Mensaje");
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, from the connection manager, a lookup helper or a LOGICALIQ call, ends
            // up here with the same generic message.
            _log.logErr("Ocurrio un error al intentar obtener la conexion_ejecutaValyRPG: ", e);
            respuesta = "ERROR: Ocurrio un error, Contacte al Administrador.";
        }
        finally
        {
            // The connection is closed even after an exception, and only when it was actually
            // obtained.
            if (con != null)
            {
                conMngr.closeConexion(con);
            }
        }
                    
        // The log status depends only on the text prefix, so an empty respuesta is logged as
        // EXITO, like the "EXITO: OT ..." message.
        if (respuesta.startsWith("ERROR"))
        {
            estatusApi = "ERROR";
        }
        else
        {
            estatusApi = "EXITO";
        }
        
        // This updates the entry opened at the start, using the id captured right after
        // guardaBitApis.
        bitacora.actualizaBitApis(idPeticion, respuesta, estatusApi, libreria);
        bitacora = null;
            
        return respuesta;
    }

    /**
     * Runs the checks in order and stops at the first failure: unknown folio gives Bandera "1",
     * non-order type "7", a missing technician, state qualifier or channel "5", an unknown channel
     * "2", and all checks passing gives "0" with no message. The resolved channel key is used only
     * for the check here; ejecutaLiq resolves it again. If getClvCanal fails, its RuntimeException
     * travels up to liquidacionOS.
     */
    public static HashMap validaDatosEntrada(String folioPPlex, String folioPisa, String Canal, String CalificadorEstado, String TecnicoLiquida, String usuario, LOGICALIQ logica, String libreria)
    {
        HashMap hmResult = new HashMap();
        String orden = "";
        // An empty result is reported as a nonexistent folio; any value other than "O" is reported
        // as not being an order.
        orden = logica.validaTPOT(folioPPlex, libreria);
        
        if (!orden.equals(""))
        {
            if (orden.equals("O"))
            {
                if (!TecnicoLiquida.equals(""))
                {
                    if (!CalificadorEstado.equals(""))
                    {
                        if (!Canal.equals(""))
                        {
                            Canal = getClvCanal(Canal, libreria);
                            if (Canal.equals(""))
                            {
                                hmResult.put("Bandera", "2");
                                hmResult.put("Mensaje", "ERROR: Canal no Existe en PisaPlex");
                            }
                            else
                            {
                                hmResult.put("Bandera", "0");
                            }
                        }
                        else
                        {
                            hmResult.put("Bandera", "5");
                            hmResult.put("Mensaje", "ERROR: Canal No Enviado");
                        }
                    }
                    else
                    {
                        hmResult.put("Bandera", "5");
                        hmResult.put("Mensaje", "ERROR: Calificador de Estado No Enviado");
                    }
                }
                else
                {
                    hmResult.put("Bandera", "5");
                    hmResult.put("Mensaje", "ERROR: Tecnico Liquida No Enviado");
                }
            }
            else
            {
                hmResult.put("Bandera", "7");
                hmResult.put("Mensaje", "ERROR: No es una Orden");
            }
        }
        else
        {
            hmResult.put("Bandera", "1");
            hmResult.put("Mensaje", "ERROR: Folio PisaPLEX no Existe");
        }
        
        return hmResult;
    }

    /**
     * The order type is checked again and split into two branches: a COMPLETADA qualifier first
     * inserts a liquidation record through insertaLiq, and any other qualifier skips that step.
     * Both branches then run the same checks in the same order: channel, order existence,
     * technician, technician assignment, qualifier, and dispatched state. If the type is not "O",
     * neither branch runs and an empty map comes back. The failure cause, failure code, action and
     * settlement code are always passed as empty strings.
     */
    public static HashMap ejecutaLiq(Connection con, String db2, String folioPPlex, String Canal, String CalificadorEstado, String TecnicoLiquida, String usuario, LOGICALIQ logica, WFTLIQTRAB liquidacion, AGTABSUP bolsa, ArrayList arrfolio, String libreria, String expediente)
    {
        HashMap hmResult = new HashMap();
        String orden = "";
        String NirTecnicoLiquida = "";
        String valDatos = "";
        String TipFalla = "";
        String CodCausa = "";
        String AccTomada = "";
        String CodLiq = "";
        orden = logica.validaTPOT(folioPPlex, libreria);
        // An empty NIR means the technician is unknown; the check happens only after the channel
        // and order checks have passed.
        NirTecnicoLiquida = logica.obtieneNirTecnico(TecnicoLiquida, libreria);
        // Canal is rebound to the channel key, so every later call, including the state inserts
        // and the batch run, gets the key and not the description sent in.
        Canal = ApiLiquidaOS.getClvCanal(Canal, libreria);
        if (orden.equals("O") && CalificadorEstado.equals("COMPLETADA"))
        {
            if (!"".equals(logica.validaFuenteCanal(Canal, libreria)))
            {
                if (logica.ExisOT(folioPPlex, libreria))
                {
                    if (!"".equals(NirTecnicoLiquida))
                    {
                        if (logica.ExisTecLiq(folioPPlex, NirTecnicoLiquida, libreria))
                        {
                            if (logica.ExisCalifEst(CalificadorEstado, libreria))
                            {
                                if (logica.validaOTDES(folioPPlex, libreria))
                                {
                                    // Only the exact answer "OK:1" counts as success; the
                                    // technician id is passed for both technician arguments, with
                                    // the fixed status "COMPLETE".
                                    if (liquidacion.insertaLiq(folioPPlex, TipFalla, CodCausa, AccTomada, CodLiq, TecnicoLiquida, TecnicoLiquida, "COMPLETE", CalificadorEstado, libreria).equals("OK:1"))
                                    {
                                        // The data is turned into text, and a text of at most two
                                        // characters, such as "[]" if ObtDatos returns an empty
                                        // Java collection, is taken to mean the state change is
                                        // not allowed.
                                        valDatos = logica.ObtDatos(folioPPlex, CalificadorEstado, libreria).toString();
                                        if (valDatos.length() > 2)
                                        {
                                            // A non-empty result from insertaEstados is needed
                                            // before the batch run; an empty one is reported as
                                            // "No Inserto Datos".
                                            if (logica.insertaEstados(valDatos, arrfolio, usuario, Canal, libreria).size() > 0)
                                            {
                                                hmResult = ApiLiquidaOS.ejecutaValyRPG(con, db2, arrfolio, folioPPlex, Canal, bolsa, logica, libreria, usuario, expediente);
                                            }
                                            else
                                            {
                                                hmResult.put("Bandera", "1");
                                                hmResult.put("Mensaje", "ERROR: No Inserto Datos");
                                            }
                                        }
                                        else
                                        {
                                            hmResult.put("Bandera", "1");
                                            hmResult.put("Mensaje", "ERROR: Cambio de Estado No Permitido en PISAPLEXV10");
                                        }
                                    }
                                    else
                                    {
                                        hmResult.put("Bandera", "1");
                                        hmResult.put("Mensaje", "ERROR: No se Realizo el Cambio de Estado");
                                    }
                                }
                                else
                                {
                                    hmResult.put("Bandera", "6");
                                    hmResult.put("Mensaje", "ERROR: No Existe OT en Estado DESPACHADA");
                                }
                            }
                            else
                            {
                                hmResult.put("Bandera", "5");
                                hmResult.put("Mensaje", "ERROR: Calificador de Estado No Valido");
                            }
                        }
                        else
                        {
                            hmResult.put("Bandera", "5");
                            hmResult.put("Mensaje", "ERROR: Técnico Liquidación sin OT en Estado DESPACHADA");
                        }
                    }
                    else
                    {
                        hmResult.put("Bandera", "5");
                        hmResult.put("Mensaje", "ERROR: Técnico Liquidación no existe en PISAPLEXV10");
                    }
                }
                else
                {
                    hmResult.put("Bandera", "1");
                    hmResult.put("Mensaje", "ERROR: No Existe OT en PISAPLEXV10");
                }
            }
            else
            {
                hmResult.put("Bandera", "1");
                hmResult.put("Mensaje", "ERROR: No Existe Canal en PISAPLEXV10");
            }
        }
        else if (orden.equals("O") && !CalificadorEstado.equals("COMPLETADA"))
        {     
            if (!"".equals(logica.validaFuenteCanal(Canal, libreria)))
            {
                if (logica.ExisOT(folioPPlex, libreria))
                {
                    if (!"".equals(NirTecnicoLiquida))
                    {
                        if (logica.ExisTecLiq(folioPPlex, NirTecnicoLiquida, libreria))
                        {
                            if (logica.ExisCalifEst(CalificadorEstado, libreria))
                            {
                                if (logica.validaOTDES(folioPPlex, libreria))
                                {
                                    valDatos = logica.ObtDatos(folioPPlex, CalificadorEstado, libreria).toString();
                                    if (valDatos.length() > 2)
                                    {
                                        if (logica.insertaEstados(valDatos, arrfolio, usuario, Canal, libreria).size() > 0)
                                        {
                                            hmResult = ApiLiquidaOS.ejecutaValyRPG(con, db2, arrfolio, folioPPlex, Canal, bolsa, logica, libreria, usuario, expediente);
                                        }
                                        else
                                        {
                                            hmResult.put("Bandera", "1");
                                            hmResult.put("Mensaje", "ERROR: No Inserto Datos");
                                        }
                                    }
                                    else
                                    {
                                        hmResult.put("Bandera", "1");
                                        hmResult.put("Mensaje", "ERROR: Cambio de Estado No Permitido en PISAPLEXV10");
                                    }
                                }
                                else
                                {
                                    hmResult.put("Bandera", "6");
                                    hmResult.put("Mensaje", "ERROR: No Existe OT en Estado DESPACHADA");
                                }
                            }
                            else
                            {
                                hmResult.put("Bandera", "5");
                                hmResult.put("Mensaje", "ERROR: Calificador de Estado No Valido");
                            }
                        }
                        else
                        {
                            hmResult.put("Bandera", "5");
                            hmResult.put("Mensaje", "ERROR: Técnico Liquidación sin OT en Estado DESPACHADA");
                        }
                    }
                    else
                    {
                        hmResult.put("Bandera", "5");
                        hmResult.put("Mensaje", "ERROR: Técnico Liquidación no existe en PISAPLEXV10");
                    }
                }
                else
                {
                    hmResult.put("Bandera", "1");
                    hmResult.put("Mensaje", "ERROR: No Existe OT en PISAPLEXV10");
                }
            }
            else
            {
                hmResult.put("Bandera", "1");
                hmResult.put("Mensaje", "ERROR: No Existe Canal en PISAPLEXV10");
            }
        }
        // Empty when the order type was not "O", since neither branch ran.
        return hmResult;
    }

    /**
     * Runs the batch liquidation with a fixed observation text, reads the date and error text from
     * its result, and only when the error is blank writes the observation with status "COMPLETE"
     * through the connection passed in from liquidacionOS.
     */
    public static HashMap ejecutaValyRPG(Connection con, String db2, ArrayList arrfolio, String folioPPlex, String Canal, AGTABSUP bolsa, LOGICALIQ logica, String libreria, String usuario, String expediente)
    {
        HashMap hmResult = new HashMap();
        ArrayList ejecRPG = new ArrayList();
        String val2 = "";
        String[] res;
        String fecha = "";
        ApiGenerico generico = new ApiGenerico();
        String observacion = "Actualizado desde ApiLiquidaOS";
        ejecRPG = bolsa.ejecutaRPG(arrfolio, libreria, expediente, observacion, Canal, usuario);
        if (ejecRPG.size() > 0)
        {
            // Result list text "[fecha, error]": first item is the date, second the error text (blank on success)
            res = ejecRPG.toString().split(",");
            // For example, a result printing as "[F, ]" splits into "[F" and " ]"; dropping the
            // bracket gives fecha "F", and cutting at "]" gives val2 " ", which trims to blank and
            // counts as success. A result with only one item gives no res[1], and indexing it
            // raises an exception that nothing in this method catches.
            fecha = res[0].substring(1, res[0].length());
            val2 = res[1].substring(0, res[1].indexOf("]"));
            if (val2.trim().equals(""))
            {
                // fecha is trimmed before use; only the exact answer "OK" counts as success.
                if (generico.actObservacion(con, db2, folioPPlex, fecha.trim(), "COMPLETE", observacion, usuario, Canal).equals("OK"))
                {
                    hmResult.put("Bandera", "0");
                    hmResult.put("Mensaje", new StringBuffer("EXITO: OT ").append(folioPPlex).append(" Liquidada con Exito").toString());
                }
                else
                {
                    hmResult.put("Bandera", "1");
                    hmResult.put("Mensaje", "ERROR: al Insertar Observaciones");
                }
            }
            else
            {
                // A non-blank error text from the batch run and an empty result list both produce
                // this same message.
                hmResult.put("Bandera", "1");
                hmResult.put("Mensaje", "ERROR: No se pudo realizar la Liquidación, Contacte al Administrador");
            }
        }
        else
        {
            hmResult.put("Bandera", "1");
            hmResult.put("Mensaje", "ERROR: No se pudo realizar la Liquidación, Contacte al Administrador");
        }
        return hmResult;
    }

    /**
     * Looks up the channel key (WFFUTCLAVE) whose description matches Canal, binding the value as
     * a query parameter and using a connection of its own. Callers treat an empty answer as an
     * unknown channel.
     */
    public static String getClvCanal(String Canal, String libreria)
    {
        StringBuffer sbResp = new StringBuffer();
        StringBuffer sbQuery = null;
        String db2 = "";
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();

        try
        {
            con = conMngr.getConnToBD(libreria);
            db2 = conMngr.getEsquemaDB2();
            sbQuery = new StringBuffer("SELECT ").append("WFFUTCLAVE").append(" FROM ").append(db2).append(".WFTFUETCAN").append(" WHERE WFFUTDESC = ?");
            // A negative count from doQuery means the query failed, and it is turned into an
            // exception so the catch below handles it.
            if (SQLStatics.doQuery(con, sbQuery.toString(), sbResp, true, Canal) < 0)
            {
                throw new SQLException("No se consulto la clave del canal");
            }
        }
        catch (Exception e)
        {
            _log.logErr("Ocurrio un error al intentar obtener la conexion_getClvCanal: ", e);
            // The exception is wrapped unchecked so it reaches liquidacionOS's catch and ends as
            // the generic error message.
            throw new RuntimeException(e);
        }
        finally
        {
            if (con != null)
            {
                conMngr.closeConexion(con);
            }
        }

        return sbResp.toString();
    }

    /**
     * Looks up the PisaPlex folio (WFINGFOLIO) for a PISA folio stored in WFINGFOLRE, on its own
     * connection; liquidacionOS treats an empty answer as a PISA folio that does not exist in
     * PisaPlex.
     */
    public static String getFolioPPlex(String folioPisa, String libreria)
    {
        StringBuffer folioPPlex = new StringBuffer();
        StringBuffer sbQuery = null;
        String db2 = "";
        Connection con = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();

        try
        {
            con = conMngr.getConnToBD(libreria);
            db2 = conMngr.getEsquemaDB2();
            sbQuery = new StringBuffer("SELECT WFINGFOLIO FROM ").append(db2).append(".WFTAGINFGR ").append(" WHERE WFINGFOLRE = ?");
            // As in getClvCanal, a negative count is treated as a failed query and rethrown
            // unchecked after being logged.
            if (SQLStatics.doQuery(con, sbQuery.toString(), folioPPlex, true, folioPisa) < 0)
            {
                throw new SQLException("No se consulto el folio PisaPlex");
            }
        }
        catch (Exception e)
        {
            _log.logErr("Ocurrio un error al intentar obtener la conexion getFolioPPlex(): ", e);
            throw new RuntimeException(e);
        }
        finally
        {
            if (con != null)
            {
                conMngr.closeConexion(con);
            }
        }

        // Holds whatever doQuery appended to the buffer; if nothing was appended, the caller
        // receives an empty string.
        return folioPPlex.toString();
    }
    public static void main(String[] args)
    {
    }
}
